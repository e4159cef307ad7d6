/*
 * Keeps app state in one private SharedPreferences file: the user account fields, splash and
 * bookshelf recommendation data, the font list, app and reading settings, and assorted flags. A
 * single lazily created instance wraps the preferences. Each setter opens an Editor, writes one or
 * more keys and commits synchronously, and each getter reads with a default. Lists and splash data
 * are stored as JSON strings and rebuilt through the entities' LoadElement, while settings are
 * copied between preferences and the CustumApplication reached through the passed context. Most
 * methods swallow exceptions and fall back to false, null, an empty list or a default.
 */
package com.alsazo.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.alsazo.base.CustumApplication;
import com.alsazo.entity.BookReadSetting;
import com.alsazo.entity.BookShelfTopRecom;
import com.alsazo.entity.FontItem;
import com.alsazo.entity.SplashInfo;
import com.alsazo.entity.UserInfo;
import com.alsazo.interfaces.IJsonObjectElement;
import com.alsazo.utility.LeDuUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalData {

	/**
	 * Public, so other code can read or edit the same file directly with the plain string keys
	 * used in this class.
	 */
	public final SharedPreferences RES_TYPE_LIST;
	private static final String RESOURCE= "ledu";
	/**
	 * Shared instance, created on the first getInstance call and kept for the life of the process.
	 */
	private static LocalData accessor=null;
	 private LocalData(Context ctx) {
	        this.RES_TYPE_LIST =  ctx.getSharedPreferences(RESOURCE, Context.MODE_PRIVATE);
	}
	/**
	 * Only the context of the first call opens the preferences; later calls return the same
	 * instance whatever context they pass.
	 */
	public static LocalData getInstance(Context context) {
		if(accessor==null){
			accessor=new LocalData(context);
		}
		return accessor;
	}
	/**
	 * commit writes synchronously and returns true only when the change reached storage.
	 */
	public boolean setCreateShortCut(boolean iscreate) {
		Editor editor = RES_TYPE_LIST.edit();
		editor.putBoolean("CreateShortCut", iscreate);
		return editor.commit();
	}

	/**
	 * Reads the key CreateShortCut, which is a separate entry from createshortcut used by
	 * GetHasCreateShortCut, since keys are case sensitive.
	 */
	public boolean getIsCreateShortCut() {
		boolean iscreate = RES_TYPE_LIST.getBoolean("CreateShortCut", false);
		return iscreate;
	}
	/**
	 * All fields go into one commit, so they are stored together or not at all. A null user throws
	 * before commit and the method returns false with nothing written.
	 */
	public boolean setUser(UserInfo user) {
		boolean res = false;
		try {
			Editor editor = RES_TYPE_LIST.edit();
			editor.putString("UserID", user.getUserID());
			editor.putString("UserEmail", user.getEmail());
			editor.putString("UserPWD", user.getPwd());
			editor.putString("NickName", user.getNickName());
			editor.putString("UserSex", user.getSex());
			editor.putBoolean("IsVip", user.isVip());
			editor.putString("UserLastLogin", user.getLastLoginTime());
			editor.putString("UserMoney", user.getUserMoney());
			editor.putString("MoneyUnit", user.getMoneyUnit());
			editor.putInt("LastPayType", user.getLastPayType());
			editor.putBoolean("IsOnlyIMEIInfo", user.isOnlyIMEIInfo());
			editor.putBoolean("HasBaoYue", user.isHasBaoYue());
			editor.putString("BaoYueEndTime", user.getBaoYueEndTime());
			editor.putBoolean("HasBindPhone", user.getHasBindPhone());
			
			editor.putBoolean("IsDoBindPhone", user.getIsDoBindPhone());
			res = editor.commit();
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Always returns an object, filled with defaults for missing keys. With nothing saved, UserID
	 * is "0", email and last login are null, money is "0" and HasBindPhone is true.
	 */
	public UserInfo getUser() {
		UserInfo useri = new UserInfo();
		try {
				useri.setUserID(RES_TYPE_LIST.getString("UserID", "0"));
				useri.setEmail(RES_TYPE_LIST.getString("UserEmail", null));
				useri.setPwd( RES_TYPE_LIST.getString("UserPWD", ""));
				useri.setNickName( RES_TYPE_LIST.getString("NickName", ""));
				useri.setSex(RES_TYPE_LIST.getString("UserSex", ""));
				useri.setVip( RES_TYPE_LIST.getBoolean("IsVip", false));
				useri.setOnlyIMEIInfo( RES_TYPE_LIST.getBoolean("IsOnlyIMEIInfo", false));
				useri.setLastLoginTime( RES_TYPE_LIST.getString("UserLastLogin", null));
				useri.setUserMoney( RES_TYPE_LIST.getString("UserMoney", "0"));
				useri.setMoneyUnit(RES_TYPE_LIST.getString("MoneyUnit", "乐读币"));
				useri.setLastPayType( RES_TYPE_LIST.getInt("LastPayType", 0));
				useri.setHasBaoYue( RES_TYPE_LIST.getBoolean("HasBaoYue", false));
				useri.setBaoYueEndTime( RES_TYPE_LIST.getString("BaoYueEndTime", "2014-1-1 0:00:00"));
				useri.setHasBindPhone( RES_TYPE_LIST.getBoolean("HasBindPhone", true));
				useri.setIsDoBindPhone( RES_TYPE_LIST.getBoolean("IsDoBindPhone", false));
		} catch (Exception e) {
		}
		return useri;

	}

	/**
	 * The splash is stored as a single JSON string from ToJsonString; a null info throws and
	 * yields false.
	 */
	public Boolean SetSplashInfo(SplashInfo info) {
		Boolean res = false;
		try {

			Editor editor = RES_TYPE_LIST.edit();
			editor.putString("SplashInfo", info.ToJsonString());
			res = editor.commit();
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Returns null when nothing is stored, because the empty default makes the JSONObject
	 * constructor throw before info is created. If LoadElement or a later step throws, the partly
	 * loaded object is returned instead.
	 */
	public SplashInfo GetSplashInfo() {
		SplashInfo info = null;
		try {
			String s = RES_TYPE_LIST.getString("SplashInfo", "");
			JSONObject o = new JSONObject(s);
			info = new SplashInfo();
			info.LoadElement(o);

			// The end time is compared with the current moment; an end time earlier than now
			// yields null.
			Date d = new Date();
			// an expired splash is dropped from storage
			if (info.getEndTime().compareTo(d) < 0) {
				try {
					Editor editor = RES_TYPE_LIST.edit();
					editor.putString("SplashInfo", info.ToJsonString());
					editor.remove("SplashInfo");
					editor.commit();

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Callers get null for an expired splash, the same as for no splash.
				info = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * The entries are copied into an IJsonObjectElement list because that is the type
	 * GetJsonListString takes. The array name Recom must match the name GetBookShelfTopRecomList
	 * reads back.
	 */
	public Boolean SetBookShelfTopRecomList(List<BookShelfTopRecom> list) {
		Boolean res = false;
		try {
			List<IJsonObjectElement> sg = new ArrayList<IJsonObjectElement>();
			sg.addAll(list);
			String s = LeDuUtil.GetJsonListString(sg, "Recom");

			Editor editor = RES_TYPE_LIST.edit();
			editor.putString("RecomList", s);
			res = editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Returns an empty list when nothing is stored or the text is not JSON. If one entry fails to
	 * parse, the loop stops and the entries parsed before it are kept.
	 */
	public List<BookShelfTopRecom> GetBookShelfTopRecomList() {
		List<BookShelfTopRecom> list = new ArrayList<BookShelfTopRecom>();
		try {
			String s = RES_TYPE_LIST.getString("RecomList", "");
			JSONObject obj = new JSONObject(s);
			JSONArray jarr = obj.getJSONArray("Recom");
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject o = jarr.getJSONObject(i);
				BookShelfTopRecom item = new BookShelfTopRecom();
				item.LoadElement(o);
				list.add(item);
			}
		} catch (Exception e) {
		}
		return list;
	}
	/**
	 * Same storage shape as the recommendation list, with the array named Font under the key
	 * FontList.
	 */
	public Boolean SetFontItemList(Context context, List<FontItem> list) {
		Boolean res = false;
		try {
			List<IJsonObjectElement> sg = new ArrayList<IJsonObjectElement>();
			sg.addAll(list);
			String s = LeDuUtil.GetJsonListString(sg, "Font");

			Editor editor = RES_TYPE_LIST.edit();
			editor.putString("FontList", s);
			res = editor.commit();

		} catch (Exception e) {
			
		}
		return res;
	}
	
	/**
	 * Mirrors GetBookShelfTopRecomList: empty list on a missing or bad string, and partial results
	 * if an entry fails.
	 */
	public List<FontItem> GetFontItemList(Context context) {
		List<FontItem> list = new ArrayList<FontItem>();
		try {
			String s = RES_TYPE_LIST.getString("FontList", "");
			JSONObject obj = new JSONObject(s);
			JSONArray jarr = obj.getJSONArray("Font");
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject o = jarr.getJSONObject(i);
				FontItem item = new FontItem();
				item.LoadElement(o);
				list.add(item);
			}
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * Copies five display flags from the application object. If the application context is not a
	 * CustumApplication, the cast throws and the method returns false.
	 */
	public Boolean SetAppSetting(Context context) {
		Boolean res = false;
		try {

			CustumApplication custumApplication = (CustumApplication) context
					.getApplicationContext();

			Editor editor = RES_TYPE_LIST.edit();
			editor.putBoolean("bookshelffirst", custumApplication.getBookshelffirst());
			editor.putBoolean("playsoundwhenshake", custumApplication.getPlaysoundwhenshake());
			editor.putBoolean("downloadpiconwifi", custumApplication.getDownloadpiconwifi());
			editor.putBoolean("usepictosplash", custumApplication.getUsepictosplash());
			editor.putBoolean("usepictoopenbook", custumApplication.getUsepictoopenbook());
			
			res = editor.commit();

		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Missing keys default to false for bookshelffirst and true for the other four. A failure
	 * partway through leaves the remaining application fields unchanged.
	 */
	public void GetAppSetting(Context context) {

		try {
			CustumApplication custumApplication = (CustumApplication) context
					.getApplicationContext();


			custumApplication.setBookshelffirst( RES_TYPE_LIST.getBoolean("bookshelffirst", false));
			custumApplication.setPlaysoundwhenshake( RES_TYPE_LIST.getBoolean("playsoundwhenshake", true));
			custumApplication.setDownloadpiconwifi( RES_TYPE_LIST.getBoolean("downloadpiconwifi", true));
			custumApplication.setUsepictosplash( RES_TYPE_LIST.getBoolean("usepictosplash", true));
			custumApplication.setUsepictoopenbook( RES_TYPE_LIST.getBoolean("usepictoopenbook", true));
		} catch (Exception e) {
		}
	}

	/**
	 * Writes no value for readsetting_fullscreenwhenread, so whatever the three-argument overload
	 * stored last survives. GetReadSetting then reads that value, or false if none was ever
	 * stored.
	 */
	public void SetReadSetting(Context context, BookReadSetting setting) {
		try {
			Editor editor = RES_TYPE_LIST.edit();
			editor.putInt("readsetting_pagebackgroundpic",
					setting.getPageBackgroundPic());
			editor.putInt("readsetting_pageturntype", setting.getPageTurnType());
			editor.putBoolean("readsetting_issystembrightness",
					setting.getIsSystemBrightness());
			editor.putInt("readsetting_brightness", setting.getBrightness());
			editor.putInt("readsetting_displayfontsize",
					setting.getDisplayFontSize(context));
			editor.putInt("readsetting_infofontsize", setting.getInfoFontSize());
			editor.putString("readsetting_displayfontpathstring",
					setting.getDisplayFontPathString());
			editor.putInt("readsetting_displaylinegaptype",
					setting.getDisplayLineGapType());
			editor.putBoolean("readsetting_getisbrightwhenread",
					setting.getIsBrightWhenRead());
			editor.putBoolean("readsetting_getisturnpagebyvolume",
					setting.getIsTurnPageByVolume());
			editor.putBoolean("readsetting_isfullscreennextpage",
					setting.getIsFullScreenNextPage());

			editor.putBoolean("readsetting_displaytopreadinfo",
					setting.getDisplayTopReadInfo());
			editor.putBoolean("readsetting_displayfootreadinfo",
					setting.getDisplayFootReadInfo());
			editor.putBoolean("readsetting_displaybatterybypercent",
					setting.getDisplayBatteryByPercent());
			editor.putBoolean("readsetting_isdisplayblankline",
					setting.isDisplayblankline());
			
			// Marker that GetReadSetting checks before loading anything. It is written in the same
			// commit as the values, so the values and the marker appear together.
			editor.putBoolean("readsetting", true);
			editor.commit();

		} catch (Exception e) {
		}

	}
	
	/**
	 * Same keys as the two-argument overload, plus the fullscreen flag given by the caller.
	 */
	public void SetReadSetting(Context context, BookReadSetting setting, Boolean fullscreen) {
		try {
			Editor editor = RES_TYPE_LIST.edit();
			editor.putInt("readsetting_pagebackgroundpic",
					setting.getPageBackgroundPic());
			editor.putInt("readsetting_pageturntype", setting.getPageTurnType());
			editor.putBoolean("readsetting_issystembrightness",
					setting.getIsSystemBrightness());
			editor.putInt("readsetting_brightness", setting.getBrightness());
			editor.putInt("readsetting_displayfontsize",
					setting.getDisplayFontSize(context));
			editor.putInt("readsetting_infofontsize", setting.getInfoFontSize());
			editor.putString("readsetting_displayfontpathstring",
					setting.getDisplayFontPathString());
			editor.putInt("readsetting_displaylinegaptype",
					setting.getDisplayLineGapType());
			editor.putBoolean("readsetting_getisbrightwhenread",
					setting.getIsBrightWhenRead());
			editor.putBoolean("readsetting_getisturnpagebyvolume",
					setting.getIsTurnPageByVolume());
			editor.putBoolean("readsetting_isfullscreennextpage",
					setting.getIsFullScreenNextPage());
			editor.putBoolean("readsetting_fullscreenwhenread",fullscreen);
			editor.putBoolean("readsetting_displaytopreadinfo",
					setting.getDisplayTopReadInfo());
			editor.putBoolean("readsetting_displayfootreadinfo",
					setting.getDisplayFootReadInfo());
			editor.putBoolean("readsetting_displaybatterybypercent",
					setting.getDisplayBatteryByPercent());
			editor.putBoolean("readsetting_isdisplayblankline",
					setting.isDisplayblankline());
			
			editor.putBoolean("readsetting", true);
			editor.commit();

		} catch (Exception e) {
		}
		
	}

	
	

	/**
	 * Setting the marker to false makes GetReadSetting hand null to the application even if a key
	 * were left behind.
	 */
	public void ClearReadSetting(Context context) {
		try {
			Editor editor = RES_TYPE_LIST.edit();
			editor.putBoolean("readsetting", false);
			editor.remove("readsetting_pagebackgroundpic");
			editor.remove("readsetting_pageturntype");
			editor.remove("readsetting_issystembrightness");
			editor.remove("readsetting_brightness");
			editor.remove("readsetting_displayfontsize");
			editor.remove("readsetting_infofontsize");
			editor.remove("readsetting_displayfontpathstring");
			editor.remove("readsetting_displaylinegaptype");
			editor.remove("readsetting_getisbrightwhenread");
			editor.remove("readsetting_getisturnpagebyvolume");
			editor.remove("readsetting_isfullscreennextpage");
			editor.remove("readsetting_fullscreenwhenread");
			editor.remove("readsetting_displaytopreadinfo");
			editor.remove("readsetting_displayfootreadinfo");
			editor.remove("readsetting_displaybatterybypercent");
			editor.remove("readsetting_isdisplayblankline");
			
			editor.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * The cast sits outside the try, so a context whose application is not a CustumApplication
	 * throws to the caller. Inside the try, any failure leaves the application's reading setting
	 * null.
	 */
	public void GetReadSetting(Context context) {
		CustumApplication custumapplication = (CustumApplication) context
				.getApplicationContext();
		try {

			Boolean hassave =  RES_TYPE_LIST.getBoolean("readsetting", false);
			// With no saved settings, the application receives null rather than a default
			// BookReadSetting.
			if (hassave) {
				BookReadSetting setting = new BookReadSetting();
				// These defaults apply only when the marker is true but a key is missing. For
				// example, brightness comes back as 60, font size as 50 and info font size as 30.
				setting.setPageBackgroundPic(RES_TYPE_LIST.getInt(
						"readsetting_pagebackgroundpic",
						2));
				setting.setPageTurnType(RES_TYPE_LIST.getInt("readsetting_pageturntype",
						1));
				setting.setIsSystemBrightness( RES_TYPE_LIST.getBoolean("readsetting_issystembrightness",
						false));
				setting.setBrightness( RES_TYPE_LIST.getInt("readsetting_brightness",
						60));
				setting.setDisplayFontSize( RES_TYPE_LIST.getInt(
						"readsetting_displayfontsize",
						50));
				setting.setInfoFontSize(RES_TYPE_LIST.getInt(
						"readsetting_infofontsize",
						30));
				setting.setDisplayFontPathString( RES_TYPE_LIST.getString(
						"readsetting_displayfontpathstring",
						""));
				setting.SetDisplayLineGapType( RES_TYPE_LIST.getInt(
						"readsetting_displaylinegaptype",
						1));
				setting.setIsBrightWhenRead( RES_TYPE_LIST.getBoolean(
						"readsetting_getisbrightwhenread",
						true));
				setting.setIsTurnPageByVolume( RES_TYPE_LIST.getBoolean(
						"readsetting_getisturnpagebyvolume",
						true));
				setting.setIsFullScreenNextPage( RES_TYPE_LIST.getBoolean(
						"readsetting_isfullscreennextpage",
						false));
				setting.setFullscreenwhenread(RES_TYPE_LIST.getBoolean(
						"readsetting_fullscreenwhenread", 
						false));
				setting.setDisplayTopReadInfo( RES_TYPE_LIST.getBoolean(
						"readsetting_displaytopreadinfo",
						true));
				setting.setDisplayFootReadInfo( RES_TYPE_LIST.getBoolean(
						"readsetting_displayfootreadinfo",
						true));
				setting.setDisplayBatteryByPercent( RES_TYPE_LIST.getBoolean(
						"readsetting_displaybatterybypercent",
						false));
				setting.setDisplayblankline( RES_TYPE_LIST.getBoolean(
						"readsetting_isdisplayblankline",
						true));
				

				// Flags the object as loaded from storage rather than newly built.
				setting.setIsfromsave(true);
				custumapplication.setReadsetting(setting);

			} else {
				custumapplication.setReadsetting(null);
			}

		} catch (Exception e) {
			custumapplication.setReadsetting(null);
		}

	}

	/**
	 * Lowercase key, separate from the CreateShortCut entry read by getIsCreateShortCut.
	 */
	public Boolean GetHasCreateShortCut(Context context) {
		return RES_TYPE_LIST.getBoolean("createshortcut", false);
		
	}

	/**
	 * Only ever stores true; no method in this class resets it.
	 */
	public void SetHasCreateShortCut(Context context) {
		try {
			Editor editor = RES_TYPE_LIST.edit();
			editor.putBoolean("createshortcut", true);
			editor.commit();
		} catch (Exception e) {
		}
		
	}

	/**
	 * Stores the current time only when the check on appdate reads false, so that a value already
	 * stored is kept.
	 */
	public void SetInstallDate() {
		try {
			Boolean hassave = RES_TYPE_LIST.getBoolean("appdate", false);
			if(!hassave){
				Editor editor = RES_TYPE_LIST.edit();
				// Stored as epoch milliseconds, which GetInstallDate turns back into a Date.
				editor.putLong("appdate", System.currentTimeMillis());
				editor.commit();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Falls back to the current time when appdate is absent. For example, if SetInstallDate has
	 * not written yet, the result is simply now.
	 */
	public Date GetInstallDate() {
		Date d = new Date();
		try {
			Long dl = RES_TYPE_LIST.getLong("appdate", System.currentTimeMillis());
			d = new Date(dl);
		} catch (Exception e) {
		}
		return d;
		
	}

	/**
	 * A null argument fails at unboxing inside putBoolean; the exception is caught and nothing is
	 * written.
	 */
	public void setShowDiscover(Boolean showdiscover) {
		try {
			Editor editor = RES_TYPE_LIST.edit();
			editor.putBoolean("showdiscover", showdiscover);
			editor.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns false when nothing is stored or the read fails.
	 */
	public Boolean GetShowDiscover() {
		Boolean showdiscover = false;
		try {
			showdiscover = RES_TYPE_LIST.getBoolean("showdiscover", false);
		} catch (Exception e) {
		}
		return showdiscover;
	}

	
	public void setShowBindPhone(Boolean showbindphone) {
		try {
			Editor editor = RES_TYPE_LIST.edit();
			editor.putBoolean("showbindphone", showbindphone);
			editor.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns false when nothing is stored or the read fails.
	 */
	public Boolean GetShowBindPhone() {
		Boolean showbindphone = false;
		try {
			showbindphone = RES_TYPE_LIST.getBoolean("showbindphone", false);
		} catch (Exception e) {
		}
		return showbindphone;
	}

	/**
	 * Stores the string as given, including null or empty, unlike SetStringData.
	 */
	public void setUserLastPhone(String lastphone) {
		try {
			Editor editor = RES_TYPE_LIST.edit();
			editor.putString("lastphone", lastphone);
			editor.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns an empty string rather than null when nothing is stored.
	 */
	public String GetUserLastPhone() {
		String lastphone = "";
		try {
			lastphone = RES_TYPE_LIST.getString("lastphone","");
		} catch (Exception e) {
		}
		return lastphone;
	}

	/**
	 * Generic accessor for keys without a dedicated method. If the key holds another type,
	 * getBoolean throws ClassCastException and the caller's default is returned.
	 */
	public boolean GetBoolData(String key,boolean defaultvalue) {
		boolean value = defaultvalue;
		try{
			value = RES_TYPE_LIST.getBoolean(key, defaultvalue);
		}catch(Exception e){}
		return value;
	}
	/**
	 * Unlike the specific setters, this reports no result; a failed commit goes unnoticed by the
	 * caller.
	 */
	public void SetBoolData(String key,boolean value) {
		try{
			Editor editor = RES_TYPE_LIST.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}catch(Exception e){}
	}
	/**
	 * The default is returned both when the key is missing and when it holds a non-string value.
	 */
	public String GetStringData(String key,String defaultvalue) {
		String value = defaultvalue;
		try{
			value = RES_TYPE_LIST.getString(key, defaultvalue);
		}catch(Exception e){}
		return value;
	}
	/**
	 * Null or empty values are ignored, so this method cannot clear a key. For example,
	 * SetStringData("k", "") leaves the earlier value of k in place.
	 */
	public void SetStringData(String key, String value) {
		try {
			if (value == null || value.equalsIgnoreCase(""))
				return;
			else {
				Editor editor = RES_TYPE_LIST.edit();
				editor.putString(key, value);
				editor.commit();
			}
		} catch (Exception e) {}
	}

}
