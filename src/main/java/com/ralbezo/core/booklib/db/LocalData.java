/*
 * Singleton wrapper over the private "ledu" SharedPreferences that holds user login fields, flags,
 * the install time, objects and lists serialised to JSON with fastjson, and the reader's display
 * settings. Setters open an editor and commit synchronously. Getters read with fixed defaults, and
 * most of them catch exceptions and return the default, null or false. App-wide and read settings
 * are copied between preferences and the CustumApplication reached through the given context. The
 * "readsetting" flag marks whether a full saved set exists, and the read-setting save, load and
 * clear methods keep it in step with the readsetting_ keys.
 */
package com.ralbezo.core.booklib.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.BookReadSetting;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.SplashInfo;
import com.ralbezo.core.booklib.entity.ad.AppAdInfo;
import com.ralbezo.core.booklib.entity.ad.AppSettingAdInfo;
import com.ralbezo.core.booklib.entity.user.FontItem;
import com.ralbezo.core.booklib.entity.user.UserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个人信息设置类
 */
public class LocalData {

    private static final String RESOURCE = "ledu";

    /**
     * An unset key reads as true in getIsFirstOpen.
     */
    private static final String IS_FIRST_OPEN = "isfirstopen";// 第一次打开时是 true 后 置为false

    /**
     * Public, so other code can read or edit the same keys directly; every method here goes
     * through it.
     */
    public final SharedPreferences RES_TYPE_LIST;

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static LocalData accessor;

    private LocalData(Context ctx) {
        RES_TYPE_LIST = ctx.getSharedPreferences(RESOURCE, Context.MODE_PRIVATE);// ledu是个性化存储的名称
    }

    /**
     * Only the first caller's context is used to open the preferences; later contexts are ignored.
     */
    public static LocalData getInstance(Context context) {
        if (accessor == null)
            accessor = new LocalData(context);
        return accessor;
    }

    // 添加设置快捷方式
    public boolean setCreateShortCut(boolean iscreate) {

        // Keys are case-sensitive, so "CreateShortCut" is separate from the "createshortcut" flag
        // used by GetHasCreateShortCut and SetHasCreateShortCut.
        SharedPreferences.Editor editor = RES_TYPE_LIST.edit();// 获取编辑器
        editor.putBoolean("CreateShortCut", iscreate);
        return editor.commit();
    }

    // 获取是否设置快捷方式
    public boolean getIsCreateShortCut() {

        // False until setCreateShortCut(true) has been committed.
        boolean iscreate = RES_TYPE_LIST.getBoolean("CreateShortCut", false);
        return iscreate;
    }

    // 存用户信息
    public boolean setUser(UserInfo user) {

        // Stays false if user is null or the commit fails; commit writes to disk synchronously and
        // reports success.
        boolean bl = false;
        try {
            SharedPreferences.Editor editor = RES_TYPE_LIST.edit();// 获取编辑器
            // These three keys must match the ones getUser reads back.
            editor.putString("UserID", user.getUserID());
            editor.putString("UserPWD", user.getUserPass());
            editor.putString("NickName", user.getNickName());
            bl = editor.commit();
        } catch (Exception e) {
        }

        return bl;
    }

    // 取用户信息
    public UserInfo getUser() {

        // Always returns an object; an unset UserID reads as "0" and the other fields read as
        // empty strings.
        UserInfo user = new UserInfo();
        try {

            user.setUserID(RES_TYPE_LIST.getString("UserID", "0"));
            user.setUserPass(RES_TYPE_LIST.getString("UserPWD", ""));
            user.setNickName(RES_TYPE_LIST.getString("NickName", ""));
        } catch (Exception e) {
        }

        return user;
    }

    public Boolean SetSplashInfo(SplashInfo info) {
        Boolean b;
        try {
            SharedPreferences.Editor editor = RES_TYPE_LIST.edit();// 获取编辑器
            // Kept as one JSON string under "SplashInfo"; a serialisation failure returns false
            // with nothing written.
            String str = JSONObject.toJSONString(info);
            editor.putString("SplashInfo", str);
            b = editor.commit();
        } catch (Exception e) {
            b = false;
        }
        return b;
    }

    public SplashInfo GetSplashInfo() {
        // Stays null when parsing throws; otherwise the parse result is returned unchecked,
        // including the result for the default empty string.
        SplashInfo info = null;
        try {
            String json = RES_TYPE_LIST.getString("SplashInfo", "");
            info = JSONObject.parseObject(json, SplashInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    // 存书架上方部分过度展现list
    public Boolean SetBookShelfTopRecomList(List<BookShelfTopRecom> list) {
        Boolean b;
        try {
            // Serialised before the editor opens, so a JSON error returns false and writes
            // nothing.
            String str = JSONObject.toJSONString(list);
            SharedPreferences.Editor editor = RES_TYPE_LIST.edit();// 获取编辑器
            editor.putString("RecomList", str);

            b = (editor.commit());

        } catch (Exception e) {
            b = false;
            e.printStackTrace();
        }
        return b;
    }

    // 取书架上方部分过度展现list
    public List<BookShelfTopRecom> GetBookShelfTopRecomList() {
        List<BookShelfTopRecom> list;
        // This empty list is returned only when parsing throws; otherwise the parse result
        // replaces it, whatever that is for the default empty string.
        list = new ArrayList<BookShelfTopRecom>();

        try {

            String json = RES_TYPE_LIST.getString("RecomList", "");
            list = JSONObject.parseArray(json, BookShelfTopRecom.class);
        } catch (Exception e) {
        }

        return list;
    }


    // 存APP本地字体列表list
    public Boolean SetFontItemList(Context context, List<FontItem> list) {
        Boolean b;
        try {
            String str = JSONObject.toJSONString(list);
            SharedPreferences.Editor editor = RES_TYPE_LIST.edit();// 获取编辑器
            editor.putString("FontList", str);
            b = (editor.commit());
        } catch (Exception e) {
            b = false;
        }
        return b;
    }

    // 取APP本地字体列表list
    public List<FontItem> GetFontItemList(Context context) {

        List<FontItem> list;
        // As with the recommendation list, this empty list survives only if parsing throws.
        list = new ArrayList<FontItem>();

        try {

            String json = RES_TYPE_LIST.getString("FontList", "");
            list = JSONObject.parseArray(json, FontItem.class);
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 保存APP设置信息
     */
    public Boolean SetAppSetting(Context context) {
        Boolean b;
        try {
            // The application object must be a CustumApplication; otherwise the cast throws and
            // false is returned with nothing saved.
            final CustumApplication app = (CustumApplication) context
                    .getApplicationContext();
            SharedPreferences.Editor editor = RES_TYPE_LIST.edit();// 获取编辑器
            editor.putBoolean("playsoundwhenshake",
                    app.getPlaysoundwhenshake());
            editor.putBoolean("downloadpiconwifi", app.getDownloadpiconwifi());
            editor.putBoolean("usepictosplash", app.getUsepictosplash());
            editor.putBoolean("usepictoopenbook", app.getUsepictoopenbook());
            b = (editor.commit());// 提交修改
        } catch (Exception e) {
            b = false;
        }
        return b;
    }

    /**
     * 获取APP 设置信息
     */
    public void GetAppSetting(Context context) {
        try {
            final CustumApplication app = (CustumApplication) context
                    .getApplicationContext();

            // Each flag defaults to true when never saved, so a fresh install starts with all four
            // enabled.
            app.setPlaysoundwhenshake(RES_TYPE_LIST.getBoolean(
                    "playsoundwhenshake", true));
            app.setDownloadpiconwifi(RES_TYPE_LIST.getBoolean(
                    "downloadpiconwifi", true));
            app.setUsepictosplash(RES_TYPE_LIST.getBoolean("usepictosplash",
                    true));
            app.setUsepictoopenbook(RES_TYPE_LIST.getBoolean(
                    "usepictoopenbook", true));
        } catch (Exception e) {
        }
    }

    /**
     * 保存书籍阅读设置信息
     */
    public void SetReadSetting(Context context, BookReadSetting setting) {
        try {
            SharedPreferences.Editor editor = RES_TYPE_LIST.edit();// 获取编辑器
            // Every display field and the "readsetting" flag go into one commit, so GetReadSetting
            // sees all of them or none.
            editor.putInt("readsetting_pagebackgroundpic",
                    setting.getPageBackgroundPic());
            editor.putInt("readsetting_pageturntype",
                    setting.getPageTurnType());
            editor.putBoolean("readsetting_issystembrightness",
                    setting.getIsSystemBrightness());
            editor.putInt("readsetting_brightness",
                    setting.getBrightness());
            editor.putInt("readsetting_displayfontsize",
                    setting.getDisplayFontSize(context));
            editor.putInt("readsetting_infofontsize",
                    setting.getInfoFontSize());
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
            editor.putBoolean("readsetting", true);
            editor.commit();

        } catch (Exception e) {
        }
    }

    /**
     * Same as the two-argument version plus readsetting_fullscreenwhenread; the two-argument
     * version leaves any earlier fullscreen value in place.
     */
    public void SetReadSetting(Context context, BookReadSetting setting,
                               Boolean fullscreen) {
        try {
            SharedPreferences.Editor editor = RES_TYPE_LIST.edit();// 获取编辑器
            editor.putInt("readsetting_pagebackgroundpic",
                    setting.getPageBackgroundPic());
            editor.putInt("readsetting_pageturntype",
                    setting.getPageTurnType());
            editor.putBoolean("readsetting_issystembrightness",
                    setting.getIsSystemBrightness());
            editor.putInt("readsetting_brightness",
                    setting.getBrightness());
            editor.putInt("readsetting_displayfontsize",
                    setting.getDisplayFontSize(context));
            editor.putInt("readsetting_infofontsize",
                    setting.getInfoFontSize());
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
            editor.putBoolean("readsetting_fullscreenwhenread", fullscreen);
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

    public void ClearReadSetting(Context context) {
        try {
            SharedPreferences.Editor editor = RES_TYPE_LIST.edit();// 获取编辑器
            // GetReadSetting checks this flag first, so the app gets null. The removed keys also
            // mean that a later two-argument save leaves fullscreenwhenread unset, and it then
            // reads as false.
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
     * 获取书籍阅读设置
     */
    public void GetReadSetting(Context context) {
        // The cast is outside the try, so an application that is not a CustumApplication throws to
        // the caller instead of setting null.
        final CustumApplication app = (CustumApplication) context
                .getApplicationContext();
        try {
            // Without the flag the individual keys are ignored and the app's read setting becomes
            // null.
            Boolean hassave = RES_TYPE_LIST.getBoolean("readsetting", false);
            if (hassave) {
                BookReadSetting setting = new BookReadSetting();

                // Defaults apply per key when only some keys are present, e.g. background 2,
                // brightness 60, font size 50 and info font 30.
                setting.setPageBackgroundPic(RES_TYPE_LIST.getInt(
                        "readsetting_pagebackgroundpic", 2));
                setting.setPageTurnType(RES_TYPE_LIST.getInt(
                        "readsetting_pageturntype", 1));
                setting.setIsSystemBrightness(RES_TYPE_LIST.getBoolean(
                        "readsetting_issystembrightness", false));
                setting.setBrightness(RES_TYPE_LIST.getInt(
                        "readsetting_brightness", 60));
                setting.setDisplayFontSize(RES_TYPE_LIST.getInt(
                        "readsetting_displayfontsize", 50));
                setting.setInfoFontSize(RES_TYPE_LIST.getInt(
                        "readsetting_infofontsize", 30));
                setting.setDisplayFontPathString(RES_TYPE_LIST.getString(
                        "readsetting_displayfontpathstring", ""));
                setting.SetDisplayLineGapType(RES_TYPE_LIST.getInt(
                        "readsetting_displaylinegaptype", 1));
                setting.setIsBrightWhenRead(RES_TYPE_LIST.getBoolean(
                        "readsetting_getisbrightwhenread", true));
                setting.setIsTurnPageByVolume(RES_TYPE_LIST.getBoolean(
                        "readsetting_getisturnpagebyvolume", true));
                setting.setIsFullScreenNextPage(RES_TYPE_LIST.getBoolean(
                        "readsetting_isfullscreennextpage", false));
                setting.setFullscreenwhenread(RES_TYPE_LIST.getBoolean(
                        "readsetting_fullscreenwhenread", false));
                setting.setDisplayTopReadInfo(RES_TYPE_LIST.getBoolean(
                        "readsetting_displaytopreadinfo", true));
                setting.setDisplayFootReadInfo(RES_TYPE_LIST.getBoolean(
                        "readsetting_displayfootreadinfo", true));
                setting.setDisplayBatteryByPercent(RES_TYPE_LIST.getBoolean(
                        "readsetting_displaybatterybypercent", false));
                setting.setDisplayblankline(RES_TYPE_LIST.getBoolean(
                        "readsetting_isdisplayblankline", true));

                // Marks the object as loaded from preferences rather than newly built.
                setting.setIsfromsave(true);
                app.setReadsetting(setting);
            } else {
                app.setReadsetting(null);
            }

        } catch (Exception ee) {
            // Any read error, such as a key holding a different type, also leaves the app with
            // null.
            app.setReadsetting(null);
        }

    }

    public Boolean GetHasCreateShortCut(Context context) {
        Boolean hashcreate;
        // Only SetHasCreateShortCut sets this lower-case key, and only to true.
        hashcreate = RES_TYPE_LIST.getBoolean("createshortcut", false);
        return hashcreate;
    }

    public void SetHasCreateShortCut(Context context) {
        try {
            SharedPreferences.Editor editor = RES_TYPE_LIST.edit();// 获取编辑器
            editor.putBoolean("createshortcut", true);
            editor.commit();
        } catch (Exception ee) {
        }
    }

    public void SetInstallDate() {

        try {
            // appdate is stored as a long but read here as a boolean. Before the first save it is
            // absent and reads false, so the time is written. After that getBoolean throws
            // ClassCastException, which the catch swallows, so the first stored time is never
            // overwritten.
            Boolean hassave = RES_TYPE_LIST.getBoolean("appdate", false);
            if (!hassave) {
                SharedPreferences.Editor editor = RES_TYPE_LIST.edit();// 获取编辑器
                editor.putLong("appdate", System.currentTimeMillis());
                editor.commit();
            }
        } catch (Exception ee) {
        }
    }

    public Date GetInstallDate() {
        Date t = new Date();
        try {
            // Falls back to the current time when SetInstallDate has not run, so the time elapsed
            // since install reads as zero.
            Long tt = RES_TYPE_LIST
                    .getLong("appdate", System.currentTimeMillis());
            t = new Date(tt);
        } catch (Exception ee) {
        }
        return t;
    }

    public void setShowDiscover(Boolean showdiscover) {
        try {
            SharedPreferences.Editor editor = RES_TYPE_LIST.edit();// 获取编辑器
            editor.putBoolean("showdiscover", showdiscover);
            editor.commit();
        } catch (Exception ee) {
        }
    }

    public Boolean GetShowDiscover() {
        // Defaults to false; only setShowDiscover changes it.
        Boolean showdiscover = false;
        try {
            showdiscover = RES_TYPE_LIST.getBoolean("showdiscover", false);
        } catch (Exception ee) {
        }
        return showdiscover;
    }

    public void setShowBindPhone(Boolean showbindphone) {
        try {
            SharedPreferences.Editor editor = RES_TYPE_LIST.edit();// 获取编辑器
            editor.putBoolean("showbindphone", showbindphone);
            editor.commit();
        } catch (Exception ee) {
        }
    }

    public Boolean GetShowBindPhone() {
        Boolean showbindphone = false;
        try {
            showbindphone = RES_TYPE_LIST.getBoolean("showbindphone", false);
        } catch (Exception ee) {
        }
        return showbindphone;
    }


    public void setUserLastPhone(String lastphone) {
        try {
            SharedPreferences.Editor editor = RES_TYPE_LIST.edit();// 获取编辑器
            // A null lastphone is passed straight through, and SharedPreferences treats a null
            // string value as removing the key.
            editor.putString("lastphone", lastphone);
            editor.commit();
        } catch (Exception ee) {
        }

    }

    public String GetUserLastPhone() {
        String lastphone = "";
        try {
            lastphone = RES_TYPE_LIST.getString("lastphone", "");
        } catch (Exception ee) {
        }
        return lastphone;
    }


    public boolean GetBoolData(String key, boolean defaultvalue) {
        // Generic accessors for any key. If the key holds a non-boolean, getBoolean throws and the
        // default is returned.
        boolean value = defaultvalue;
        try {
            value = RES_TYPE_LIST.getBoolean(key, defaultvalue);
        } catch (Exception ee) {
        }
        return value;
    }

    public void SetBoolData(String key, boolean value) {
        try {
            SharedPreferences.Editor editor = RES_TYPE_LIST.edit();// 获取编辑器
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception ee) {
        }
    }

    public String GetStringData(String key, String defaultvalue) {
        String value = defaultvalue;
        try {
            value = RES_TYPE_LIST.getString(key, defaultvalue);
        } catch (Exception ee) {
        }
        return value;
    }

    public void SetStringData(String key, String value) {
        try {
            // Null and "" are skipped, so this cannot clear a key and the old value stays.
            if (value != null && !value.equalsIgnoreCase("")) {
                SharedPreferences.Editor editor = RES_TYPE_LIST.edit();// 获取编辑器
                editor.putString(key, value);
                editor.commit();
            }
        } catch (Exception ee) {
        }
    }

    public void setImei(String imei) {
        try {
            SharedPreferences.Editor editor = RES_TYPE_LIST.edit();// 获取编辑器
            editor.putString("imei", imei);
            editor.commit();
        } catch (Exception ee) {
        }
    }

    public String getImei() {
        String imei = "";
        try {
            imei = RES_TYPE_LIST.getString("imei", "");
        } catch (Exception ee) {
        }
        return imei;
    }

    public Boolean SetAdInfo(AppAdInfo info) {
        Boolean b;
        try {
            SharedPreferences.Editor editor = RES_TYPE_LIST.edit();// 获取编辑器
            // Same JSON pattern as SetSplashInfo, stored under "AppAdInfo".
            String str = JSONObject.toJSONString(info);
            editor.putString("AppAdInfo", str);
            b = editor.commit();
        } catch (Exception e) {
            b = false;
        }
        return b;
    }

    public AppAdInfo GetAdInfo() {
        AppAdInfo info = null;
        try {
            String json = RES_TYPE_LIST.getString("AppAdInfo", "");
            // Stays null when parsing throws, and the stack trace is printed.
            info = JSONObject.parseObject(json, AppAdInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    public Boolean SetSettingAdInfo(AppSettingAdInfo info) {
        Boolean b;
        try {
            SharedPreferences.Editor editor = RES_TYPE_LIST.edit();// 获取编辑器
            // Kept separately under "AppSettingAdInfo", so it never overwrites the AppAdInfo
            // entry.
            String str = JSONObject.toJSONString(info);
            editor.putString("AppSettingAdInfo", str);
            b = editor.commit();
        } catch (Exception e) {
            b = false;
        }
        return b;
    }

    public AppSettingAdInfo GetSettingAdInfo() {
        AppSettingAdInfo info = null;
        try {
            String json = RES_TYPE_LIST.getString("AppSettingAdInfo", "");
            info = JSONObject.parseObject(json, AppSettingAdInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * 判断是否为第一次打开APP 理论上只有首次运行可以为true
     * setIsFirstOpen true:第一次打开app false:其余次打开
     * getIsFirstOpen 首次为true后面全是false
     */
    public void setIsFirstOpen(Boolean isfirstopen) {
        // Has no try and commits synchronously on the calling thread; since an unset key reads as
        // true, only an explicit false marks later launches.
        RES_TYPE_LIST.edit().putBoolean(IS_FIRST_OPEN, isfirstopen).commit();
    }

    public Boolean getIsFirstOpen() {
        Boolean isfirstopen;
        isfirstopen = RES_TYPE_LIST.getBoolean(IS_FIRST_OPEN, true);
        return isfirstopen;
    }

    // setIsShowGuidePage true:展示新手指引页面 false:不展示
    public void setIsShowGuidePage(Boolean ishow) {
        RES_TYPE_LIST.edit().putBoolean("isshowguidepage", ishow).commit();
    }

    // getIsShowGuidePage true :展示新手指引页面 false:不展示
    public Boolean getIsShowGuidePage() {
        // Defaults to true, so the guide shows until setIsShowGuidePage(false) is committed.
        Boolean ishow = RES_TYPE_LIST.getBoolean("isshowguidepage", true);
        return ishow;
    }

    public void setbookshelffirst(Boolean bookshelffirst) {
        RES_TYPE_LIST.edit().putBoolean("bookshelffirst", bookshelffirst).commit();
    }

    public Boolean getbookshelffirst(Boolean def) {
        // Unlike the other flags, the caller chooses the default for an unset key.
        Boolean bookshelffirst = RES_TYPE_LIST.getBoolean("bookshelffirst", def);
        return bookshelffirst;
    }
}
