/*
 * Pages one IndexSearchResultFragment per RankBean through a FragmentStatePagerAdapter, with each
 * rank name as the page title. Each page gets the shared keyword and readsex plus its own rank
 * type. After setKeyword or setReadsex, a notifyDataSetChanged makes ViewPager re-run
 * instantiateItem, which pushes the new values into existing fragments.
 */
package com.ralbezo.core.booklib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.ralbezo.core.booklib.bean.store.RankBean;
import com.ralbezo.core.booklib.fragment.IndexSearchResultFragment;

import java.util.List;

public class RankListStyle3Adapter extends FragmentStatePagerAdapter {
    private List<RankBean> list;
    private String keyword;
    private String readsex;

    /**
     * Only stored; takes effect on the next getItem or instantiateItem call.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setReadsex(String readsex) {
        this.readsex = readsex;
    }

    public RankListStyle3Adapter(FragmentManager fm,List<RankBean> list,String keyword,String readsex) {
        super(fm);
        this.list=list;
        this.keyword=keyword;
        this.readsex=readsex;
    }

    @Override
    public Fragment getItem(int position) {
        // The base class calls this only when no fragment exists yet for the position. Existing
        // fragments are updated in instantiateItem instead.
        RankBean rankBean=list.get(position);
        Fragment fragment = IndexSearchResultFragment.newInstance(keyword,rankBean.getRanktype(),readsex);
        return fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getRankname();
    }

    /**
     * Empty override, so the base class never removes fragments or saves their state when pages
     * leave the window.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base call returns the existing fragment or a new one from getItem. Either way,
        // updateArguments then applies the current keyword, rank type and readsex.
        IndexSearchResultFragment fragment= (IndexSearchResultFragment) super.instantiateItem(container, position);
        RankBean rankBean=list.get(position);
        fragment.updateArguments(keyword,rankBean.getRanktype(),readsex);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object){
        // POSITION_NONE marks every page as changed, so notifyDataSetChanged rebuilds each visible
        // page through instantiateItem.
        return PagerAdapter.POSITION_NONE;
    }
}
