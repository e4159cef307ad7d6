/*
 * Holds per-tab UI state for a tabbed book list: the tab's PullToRefreshScrollView and
 * RadioButton, its title and type, a page index and two pull-refresh flags. The class has no logic
 * of its own; callers read and set these fields through the accessors.
 */
package com.alsazo.entity.sc;

import android.widget.RadioButton;

import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshScrollView;

public class TabBookListItem {

	private PullToRefreshScrollView scrollView=null;
	private String title="推荐";
	private RadioButton tabRadioButton=null;
	/**
	 * Starts at 1 rather than 0.
	 */
	private Integer pageIndex=1;
	private String tabType="buy";
	/**
	 * Both pull flags start false and change only through their setters.
	 */
	private Boolean isPullDownRefresh=false;
	private Boolean isPullUpRefresh=false;
	
	public PullToRefreshScrollView getScrollView() {
		return scrollView;
	}

	public void setScrollView(PullToRefreshScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public RadioButton getTabRadioButton() {
		return tabRadioButton;
	}

	public void setTabRadioButton(RadioButton tabRadioButton) {
		this.tabRadioButton = tabRadioButton;
	}

	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}

	public Integer getPageIndex() {
		return pageIndex;
	}
	public void setTabType(String tabType) {
		this.tabType = tabType;
	}

	public String getTabType() {
		return tabType;
	}

	public void setIsPullDownRefresh(Boolean isPullDownRefresh)
	{
		this.isPullDownRefresh=isPullDownRefresh;
	}
	public Boolean getIsPullDownRefresh()
	{
		return this.isPullDownRefresh;
	}
	
	public void setIsPullUpRefresh(Boolean isPullUpRefresh)
	{
		this.isPullUpRefresh=isPullUpRefresh;
	}
	public Boolean getIsPullUpRefresh()
	{
		return this.isPullUpRefresh;
	}
	
	public TabBookListItem()
	{
		
	}

}
