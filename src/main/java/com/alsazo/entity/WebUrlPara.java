/*
 * Bundles the settings for opening a web page: the target address, header options, open mode,
 * title, and the refresh, cache and loading-popup flags, plus root-address info. Every field
 * starts with a default, and two getters substitute a value when the stored one is empty or null.
 */
package com.alsazo.entity;

import java.io.Serializable;

public class WebUrlPara implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 3973935754848938723L;
	private String url="http://h5.api.example/sc/index.aspx";//网址
	private String headerSetting="{back,close,share}";//头部的页面选项配置
	private LinkOpenTypeEnum linkOpenType=LinkOpenTypeEnum.Shelf;//链接打开的方式
	private String title="";//当前标题
	private Boolean updateTitleWhenLoad=true;//下一级是否需要更新标题
	private String currentUrl="";//当前网页的真实地址，为空时使用url
	private Boolean isPullDownToRefresh=false;//是否可以下拉刷新
	private Boolean canUseCache=true;//是否可以使用缓存
	private Boolean showLoadingPopUp=false;//是否显示数据加载popup提示
	private RootUrlInfo rootUrl=new RootUrlInfo();
	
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
	/**
	 * Blank and Shelf are the two open modes, and linkOpenType starts as Shelf.
	 */
	public enum LinkOpenTypeEnum{Blank,Shelf}	
	
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setUpdateTitleWhenLoad(Boolean updateTitleWhenLoad) {
		this.updateTitleWhenLoad = updateTitleWhenLoad;
	}
	public Boolean getUpdateTitleWhenLoad() {
		return updateTitleWhenLoad;
	}
	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}
	public String getCurrentUrl() {
		// Only an empty string falls back to url, so with currentUrl "" the default address is
		// returned; a null set through setCurrentUrl throws NullPointerException here.
		return currentUrl.equalsIgnoreCase("")?url:currentUrl;
	}
	public void setIsPullDownToRefresh(Boolean isPullDownToRefresh) {
		this.isPullDownToRefresh = isPullDownToRefresh;
	}
	public Boolean getIsPullDownToRefresh() {
		return isPullDownToRefresh;
	}
	public void setCanUseCache(Boolean canUseCache) {
		this.canUseCache = canUseCache;
	}
	public Boolean getCanUseCache() {
		return canUseCache;
	}
	public void setRootUrl(RootUrlInfo rootUrl) {
		this.rootUrl = rootUrl;
	}
	public RootUrlInfo getRootUrl() {
		// Recreates a default RootUrlInfo when null was set, so this getter never returns null and
		// later calls see that same new instance.
		if(rootUrl==null){rootUrl=new RootUrlInfo();}
		return rootUrl;
	}
	public void setShowLoadingPopUp(Boolean showLoadingPopUp) {
		this.showLoadingPopUp = showLoadingPopUp;
	}
	public Boolean getShowLoadingPopUp() {
		return showLoadingPopUp;
	}

}
