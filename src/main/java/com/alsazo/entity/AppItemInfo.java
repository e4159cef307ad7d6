/*
 * Holds one app entry received over SOAP: identity, texts, icon and image addresses, download
 * settings, push type and a nested recommendation. The constructor fills every field with a
 * default. LoadElement then overwrites only the fields whose properties the response carries, so
 * absent properties keep those defaults rather than becoming null.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class AppItemInfo implements ISoapObjectElement, Serializable{
	private static final long serialVersionUID = -3969098976434429718L;

	/**
	 * appRecom is the only field left null. appDownMode starts as the string "0", not a number,
	 * and appCPShowDownPanel starts false.
	 */
	public AppItemInfo(){
		appID = "";
		pushType = 0;
		appName = "";
		appPackageName = "";
		appIntro = "";
		appInfo = "";
		appIcon = "";
		appPushImg = "";
		appURL = "";
		appDownMode = "0";
		appRecom = null;
		appCPShowDownPanel = false;
		appCPTitle = "精彩推荐，不容错过";
		appDownText = "立即下载";
	}
	private String appID;
	public String getAppID() {
		return appID;
	}
	public void setAppID(String appID) {
		this.appID = appID;
	}
	private String appName;  	
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	private String appIntro;	 //App介绍
	public String getAppIntro() {
		return appIntro;
	}
	public void setAppIntro(String appIntro) {
		this.appIntro = appIntro;
	}
	private String appInfo;	 
	public String getAppInfo() {
		return appInfo;
	}
	public void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}
	private String appIcon;	 
	public String getAppIcon() {
		return appIcon;
	}
	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	} 
	private String appPushImg;	 
	public String getAppPushImg() {
		return appPushImg;
	}
	public void setAppPushImg(String appPushImg) {
		this.appPushImg = appPushImg;
	}
	private String appPackageName;	 
	public void setAppPackageName(String appPackageName){
		this.appPackageName = appPackageName;
	}
	public String getAppPackageName(){
		return appPackageName;
	}
	private String appURL;
	public void setAppURL(String appURL){
		this.appURL = appURL;
	}
	public String getAppURL(){
		return appURL;
	}
	private String appDownMode;
	public void setAppDownMode(String appDownMode){
		this.appDownMode = appDownMode;
	}
	public String getAppDownMode(){
		return appDownMode;
	}
	/**
	 * Stays null unless the SOAP response carries an AppRecom property.
	 */
	private BookShelfTopRecom appRecom;
	public void setAppRecom(BookShelfTopRecom appRecom){
		this.appRecom = appRecom;
	}
	public BookShelfTopRecom getAppRecom(){
		return appRecom;
	}
	private Boolean appCPShowDownPanel;
	public void setAppCPShowDownPanel(Boolean appCPShowDownPanel){
		this.appCPShowDownPanel = appCPShowDownPanel;
	}
	public Boolean getAppCPShowDownPanel(){
		return appCPShowDownPanel;
	}
	private String appCPTitle;
	public void setAppCPTitle(String appCPTitle){
		this.appCPTitle = appCPTitle;
	}
	public String getAppCPTitle(){
		return appCPTitle;
	}
	private String appDownText;
	public void setAppDownText(String appDownText){
		this.appDownText = appDownText;
	}
	public String getAppDownText(){
		return appDownText;
	}
	/**
	 * A plain int, so it reads 0 until a PushType property is loaded.
	 */
	private int pushType;
	public void setPushType(int pushType){
		this.pushType = pushType;
	}
	public int getPushType(){
		return pushType;
	}
	/**
	 * Each scalar property is copied as its toString() text, and only when LeDuUtil.CheckSoapValid
	 * accepts it; properties it rejects leave the current value in place. The method returns true
	 * whatever was found.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		if (LeDuUtil.CheckSoapValid(so, "AppID")){
			setAppID(so.getProperty("AppID").toString());
		}
		if (LeDuUtil.CheckSoapValid(so, "AppName")){
			setAppName(so.getProperty("AppName").toString());
		}
		if (LeDuUtil.CheckSoapValid(so, "AppIntro")){
			setAppIntro(so.getProperty("AppIntro").toString());
		}
		if (LeDuUtil.CheckSoapValid(so, "AppInfo")){
			setAppInfo(so.getProperty("AppInfo").toString());
		}
		if (LeDuUtil.CheckSoapValid(so, "AppIcon")){
			setAppIcon(so.getProperty("AppIcon").toString());
		}
		if (LeDuUtil.CheckSoapValid(so, "AppPushImg")){
			setAppPushImg(so.getProperty("AppPushImg").toString());
		}
		if (LeDuUtil.CheckSoapValid(so, "AppPackageName")){
			setAppPackageName(so.getProperty("AppPackageName").toString());
		}
		if (LeDuUtil.CheckSoapValid(so, "AppURL")){
			setAppURL(so.getProperty("AppURL").toString());
		}
		if (LeDuUtil.CheckSoapValid(so, "AppDownMode")){
			setAppDownMode(so.getProperty("AppDownMode").toString());
		}
		if (LeDuUtil.CheckSoapValid(so, "AppCPShowDownPanel")){
			// The text becomes a Boolean through LeDuUtil.getBoolValue, which is passed false as
			// the value to fall back on.
			setAppCPShowDownPanel(LeDuUtil.getBoolValue(so.getProperty("AppCPShowDownPanel").toString(), false));
		}
		if (LeDuUtil.CheckSoapValid(so, "AppCPTitle")){
			setAppCPTitle(so.getProperty("AppCPTitle").toString());
		}
		if (LeDuUtil.CheckSoapValid(so, "AppDownText")){
			setAppDownText(so.getProperty("AppDownText").toString());
		}
		// Integer.parseInt throws NumberFormatException on text such as "2a". That exception
		// leaves LoadElement, so AppRecom below is not loaded.
		if (LeDuUtil.CheckSoapValid(so, "PushType")){
			setPushType(Integer.parseInt(so.getProperty("PushType").toString()));	
		}
		// Unlike the fields above, AppRecom is checked with hasProperty only and then cast to
		// SoapObject, so it must be a nested object. A new BookShelfTopRecom loads itself from it
		// and replaces any earlier appRecom.
		if (so.hasProperty("AppRecom")){
			BookShelfTopRecom recom = new BookShelfTopRecom ();
			recom.LoadElement((SoapObject)so.getProperty("AppRecom"));
			setAppRecom(recom);
		}
		return true;
	}

}
