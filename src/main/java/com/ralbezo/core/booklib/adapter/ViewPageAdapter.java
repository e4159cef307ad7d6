/*
 * Backs a tabbed pager from a list of FragmentBean. The page count, each page's fragment and each
 * tab title all come from the same list at the same index, so list order is tab order.
 */
package com.ralbezo.core.booklib.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralbezo.core.booklib.bean.FragmentBean;

import java.util.List;

/**
 * Pages of a tabbed pager: each FragmentBean's fragment under its title.
 */
public class ViewPageAdapter extends FragmentPagerAdapter {
    private List<FragmentBean> beans;

    public ViewPageAdapter(FragmentManager fm, List<FragmentBean> beans) {
        super(fm);
        // Kept by reference; the adapter does not copy the list.
        this.beans = beans;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
        // the bean's own instance is handed over.
        return beans.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return beans.get(position).getTitle();
    }
}
