/*
 * Serializable bundle of options for opening a web page: start URL, header button string, open
 * mode, title, refresh, cache and loading flags, and root URL info, each with a default set at
 * construction.
 */
package com.ralbezo.core.booklib.entity;

import java.io.Serializable;

public class WebUrlPara implements Serializable{
	/**
	 * A fixed serialVersionUID lets stored instances be read back as long as the value stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 3973935754848938723L;
	private String url = "http://h5.api.example/sc/index.aspx";
	private String headerSetting = "{back,close,share}";
	private LinkOpenTypeEnum linkOpenType = LinkOpenTypeEnum.Shelf;
	private String title = "";
	private Boolean updateTitleWhenLoad = true;
	private String currentUrl = "";
	private Boolean isPullDownToRefresh = false;
	//是否可以使用webview缓存
	private Boolean canUseCache = true;
	private RootUrlInfo rootUrl = new RootUrlInfo();
	
	//是否显示loading界面
	private Boolean showLoadingPopUp = false;
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getHeaderSetting() {
		return headerSetting;
	}
	public void setHeaderSetting(String headerSetting) {
		this.headerSetting = headerSetting;
	}
	public LinkOpenTypeEnum getLinkOpenType() {
		return linkOpenType;
	}
	public void setLinkOpenType(LinkOpenTypeEnum linkOpenType) {
		this.linkOpenType = linkOpenType;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return this.title;
	}
	
	public void setUpdateTitleWhenLoad(Boolean updateTitleWhenLoad){
		this.updateTitleWhenLoad = updateTitleWhenLoad;
	}
	public Boolean getUpdateTitleWhenLoad(){
		return this.updateTitleWhenLoad;
	}
	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}
	public String getCurrentUrl() {
		// An empty currentUrl falls back to url, so a new object returns the default address; a
		// null currentUrl would throw NullPointerException here.
		return this.currentUrl.equalsIgnoreCase("")?url:currentUrl;
	}
	public void setIsPullDownToRefresh(Boolean isPullDownToRefresh) {
		this.isPullDownToRefresh = isPullDownToRefresh;
	}
	public Boolean getIsPullDownToRefresh() {
		return this.isPullDownToRefresh;
	}
	public void setCanUseCache(Boolean canUseCache) {
		this.canUseCache = canUseCache;
	}
	public Boolean getCanUseCache() {
		return this.canUseCache;
	}
	public void setRootUrl(RootUrlInfo rootUrl) {
		this.rootUrl = rootUrl;
	}
	public RootUrlInfo getRootUrl() {
		// Replaces a null root, whether from setRootUrl(null) or from deserialized data, with a
		// new default RootUrlInfo, so callers never get null.
		if(this.rootUrl==null){
			this.rootUrl = new RootUrlInfo();
		}
		return this.rootUrl;
	}
	
	public void setShowLoadingPopUp(Boolean showLoadingPopUp) {
		this.showLoadingPopUp = showLoadingPopUp;
	}
	public Boolean getShowLoadingPopUp() {
		return this.showLoadingPopUp;
	}
	/**
	 * The default open type is Shelf, set in the linkOpenType field above.
	 */
	public static enum LinkOpenTypeEnum{
		Blank,
		Shelf
	}
}
