/*
 * Supplies hot search keywords to a list, giving each row a background taken from eight selector
 * drawables. SetKeywords stores the words and, when they fit within the eight backgrounds,
 * shuffles the background order. getView then assigns colours by position, so rows get distinct
 * colours in a random order, and extra rows wrap round the array.
 */
package com.ralbezo.core.booklib.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 搜索热词adapter
 */
public class BookShelfSearchHotKeywordAdapter extends BaseAdapter {
	private Context ctx;
	private Handler handler;
	private LayoutInflater inflater;
	private List<String> keywords = null;
	/**
	 * Holds eight drawables; doSort replaces this array with a new shuffled one each time it runs.
	 */
	private Integer[] backgroundids=new Integer[]{R.drawable.listview_hotkeyword_1_selector,R.drawable.listview_hotkeyword_2_selector,R.drawable.listview_hotkeyword_3_selector,
			R.drawable.listview_hotkeyword_4_selector,R.drawable.listview_hotkeyword_5_selector,R.drawable.listview_hotkeyword_6_selector,R.drawable.listview_hotkeyword_7_selector
			,R.drawable.listview_hotkeyword_8_selector};
	
	public BookShelfSearchHotKeywordAdapter(Context context,Handler callback) {
		ctx = context;
		handler = callback;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	} 
	
	/**
	 * 随机乱序排列（会清空传入数组）
	 * @param sortArr
	 * @return 乱序后的新数组
	 */
	private Integer[] doSort(Integer[] sortArr) {
		// Each output slot is filled by drawing random indices until one hits a still-unused
		// entry, which is then nulled so it cannot be drawn twice. For backgroundids, which holds
		// no nulls, the last slot may need many draws but always ends, because one entry remains.
		// The input array ends up all null.
		Integer[] tempArr = new Integer[sortArr.length];
		Random r = new Random(new Date().getTime());
		for (int i = 0; i < tempArr.length; i++) {
			while (tempArr[i] == null) {
				int k = r.nextInt(sortArr.length);
				if (sortArr[k] != null) {
					tempArr[i] = sortArr[k];
					sortArr[k] = null;
				}
			}
		}
		return tempArr;
	}
	
	public void SetKeywords(List<String> words){
		// A null list becomes an empty list. Shuffling happens only with at most eight keywords;
		// with nine or more the previous order stays, and position 9 uses backgroundids[9 % 8] =
		// backgroundids[1].
		keywords = words ==null ? new ArrayList<String>() : words;
		//随机乱序
		if(keywords.size()<=backgroundids.length)
			backgroundids = doSort(backgroundids);
	}
	
	@Override
	public int getCount() {
		// SetKeywords must run first, since keywords starts as null.
		return keywords.size();
	}

	@Override
	public Object getItem(int arg0) {
		return keywords.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.listitem_hotkeyword,null);
	        holder = new ViewHolder();  
	        holder.hotkeyword = (LinearLayout) convertView.findViewById(R.id.listview_hotkeyword);
	        holder.text = (TextView) convertView.findViewById(R.id.listview_hotkeyword_text);
	        convertView.setTag(holder);  
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String text = keywords.get(position);
        holder.text.setText(text);
        // Position picks a background from the array, wrapping round when rows outnumber backgrounds.
        holder.hotkeyword.setBackgroundResource(backgroundids[position % backgroundids.length]);
        return convertView;
	}
	
	private class ViewHolder {
		LinearLayout hotkeyword;
		TextView text;
	
	}
}
