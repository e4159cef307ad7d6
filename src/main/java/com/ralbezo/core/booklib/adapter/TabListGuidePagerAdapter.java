/*
 * Pages a ViewPager through a fixed list of pre-built views, adding a view when its page is
 * created and removing it when the page is destroyed. Init must run before the pager asks for the
 * count.
 */
package com.ralbezo.core.booklib.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class TabListGuidePagerAdapter extends PagerAdapter {
	private List<View> viewPages = null;
	
	public List<View> getViews(){return viewPages;}
	
	/**
	 * Stores the list as given and returns this, so it can be chained after the constructor.
	 */
	public TabListGuidePagerAdapter Init(Context context,List<View> vps){
		viewPages = vps;
		
		
		
		return this;
	}
	
	@Override
	public int getCount() {
		return viewPages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		
		
		((ViewPager)container).removeView(viewPages.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		
		
		((ViewPager)container).addView(viewPages.get(position));

		// The view itself serves as the page key, so the identity check in isViewFromObject
		// matches it.
		return viewPages.get(position);
	}

}
