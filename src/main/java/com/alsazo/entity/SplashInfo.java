/*
 * Holds the settings for a launch splash screen and moves them between three formats: whether a
 * splash exists, its image address, whether it must be shown, a begin and end time, and an
 * optional nested BookShelfTopRecom. A SOAP reply fills it key by key. A JSON object, or a
 * URL-encoded JSON string, fills it in a fixed order. ToJsonString writes the same keys that the
 * JSON loader reads. The nested recommendation is read and written through its own LoadElement and
 * ToJsonString.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.IJsonObjectElement;
import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import java.net.URLDecoder;
import java.util.Date;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 闪屏数据
 */
public class SplashInfo implements ISoapObjectElement,IJsonObjectElement {

//	闪屏使能
	private Boolean hasSplash = false;
//	闪屏图片地址
	private String splashImg = "";
//	必须启动闪屏
	private Boolean mustShow = false;
//	开始时间
	private Date beginTime = new Date();
//	结束时间
	private Date endTime = new Date();
//	闪屏包含的推荐
	private BookShelfTopRecom splashRecom = null;
	
	
	
	public Boolean getHasSplash() {
		return hasSplash;
	}

	public void setHasSplash(Boolean hasSplash) {
		this.hasSplash = hasSplash;
	}

	public String getSplashImg() {
		return splashImg;
	}

	public void setSplashImg(String splashImg) {
		this.splashImg = splashImg;
	}

	public Boolean getMustShow() {
		return mustShow;
	}

	public void setMustShow(Boolean mustShow) {
		this.mustShow = mustShow;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public BookShelfTopRecom getSplashRecom() {
		return splashRecom;
	}

	public void setSplashRecom(BookShelfTopRecom splashRecom) {
		this.splashRecom = splashRecom;
	}

	/**
	 * Copies a key only when the reply has it, so absent keys keep their current values, such as
	 * the false and new-Date defaults. Times are parsed with the yyyy-MM-dd HH:mm:ss pattern and a
	 * new Date as the third argument. If SplashRecom is not a SoapObject, or its load throws, the
	 * recommendation becomes null and the rest of the load still counts. Every path returns true.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		if(so.hasProperty("HasSplash")){
			setHasSplash(LeDuUtil.getBoolValue(so.getProperty("HasSplash").toString(),false));
		}
		if(so.hasProperty("SplashImg")){
			this.setSplashImg(so.getProperty("SplashImg").toString());
		}
		if(so.hasProperty("MustShow")){
			setMustShow(LeDuUtil.getBoolValue(so.getProperty("MustShow").toString(),false));
		}
		if(so.hasProperty("BeginTime")){
			setBeginTime(LeDuUtil.GetDateFromString(so.getProperty("BeginTime").toString(), "yyyy-MM-dd HH:mm:ss", new Date()));
		}
		if(so.hasProperty("EndTime")){
			setEndTime(LeDuUtil.GetDateFromString(so.getProperty("EndTime").toString(), "yyyy-MM-dd HH:mm:ss", new Date()));
		}
		if(so.hasProperty("SplashRecom")){
			try {
				SoapObject recomSo = (SoapObject) so.getProperty("SplashRecom");
				BookShelfTopRecom recom = new BookShelfTopRecom();
				recom.LoadElement(recomSo);
				splashRecom = recom;
			} catch (Exception e) {
				splashRecom = null;
			}
		}
		return true;
	}

	/**
	 * getBoolean and getString throw when a key is missing or has the wrong type. The outer catch
	 * then ends the load silently, keeping the fields set before the failing key. SplashRecom is
	 * read as a string holding JSON, matching how ToJsonString writes it. A bad nested value only
	 * sets the recommendation to null.
	 */
	@Override
	public void LoadElement(JSONObject so) {
		try {
			setHasSplash(so.getBoolean("HasSplash"));
			this.setSplashImg(so.getString("SplashImg"));
			setMustShow(so.getBoolean("MustShow"));
			setBeginTime(LeDuUtil.GetDateFromString(so.getString("BeginTime"), LeDuUtil.SimpleDateString, new Date()));
			setEndTime(LeDuUtil.GetDateFromString(so.getString("EndTime"), LeDuUtil.SimpleDateString, new Date()));
			try {
				if(so.has("SplashRecom")){
					BookShelfTopRecom splashRecom=new BookShelfTopRecom();
					JSONObject jObject=new JSONObject(so.getString("SplashRecom"));
					splashRecom.LoadElement(jObject);
					setSplashRecom(splashRecom);
				}
			} catch (Exception e) {
				setSplashRecom(null);
			}
		} catch (Exception e) {
		}
		
	}

	@Override
	public void LoadElement(String jsonstr) {
		// Null or empty input leaves the object unchanged. Other input is URL-decoded before
		// parsing, and any decode or parse error is swallowed.
		if (jsonstr==null||jsonstr.equalsIgnoreCase("")) {
			return;
		}else {
			try {
				String tString=URLDecoder.decode(jsonstr);
				LoadElement(new JSONObject(tString));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Times go through LeDuUtil.getDateString. The recommendation is written as a JSON string and
	 * is left out when null. Any exception yields an empty string.
	 */
	@Override
	public String ToJsonString() {
		String json="";
		try {
			JSONObject obj=new JSONObject();
			obj.put("HasSplash", getHasSplash());
			obj.put("SplashImg", getSplashImg());
			obj.put("MustShow", getMustShow());
			obj.put("BeginTime", LeDuUtil.getDateString(beginTime));
			obj.put("EndTime", LeDuUtil.getDateString(endTime));
			if (getSplashRecom()!=null) {
				obj.put("SplashRecom", getSplashRecom().ToJsonString());
			}
			json=obj.toString();
		} catch (Exception e) {
		}
		return json;
	}
	
}
