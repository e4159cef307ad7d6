/*
 * Keeps reader settings in a private SharedPreferences file named "config" through one shared
 * instance. createConfig must run once before getInstance is used, because getInstance only
 * returns the stored instance. Each setter writes at once with commit, and each getter gives its
 * own default when the key is missing. Font size and brightness are also cached in fields.
 * ClearReadSetting removes a group of reading keys, so their getters go back to their defaults.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Config {
    private static final String SP_NAME = "config";
    private static final String PAGE_MODE_KEY = "pagemode";
    private static final String BOOK_BG_KEY = "bookbg";
    private static final String FONT_TYPE_KEY = "fonttype";
    private static final String SYSTEM_VOLUME_KEY = "systemvolume";
    private static final String FONT_SIZE_KEY = "fontsize";
    private static final String SYSTEM_LIGHT_KEY = "systemlight";
    private static final String LIGHT_KEY = "light";
    private static final String IS_BRIGHT_WHEN_READ_KEY = "isBrightWhenRead";
    private static final String IS_TURN_PAGE_BYVOLUME_KEY = "IsTurnPageByVolume";
    private static final String DISPLAY_TOP_READ_INFO_KEY = "displayTopReadInfo";
    private static final String DISPLAY_FOOT_READ_INFO_KEY = "displayFootReadInfo";
    private static final String DISPLAY_BATTERY_BY_PERCENT_KEY="displayBatteryByPercent";

    /**
     * Page turn modes stored under PAGE_MODE_KEY; simulation is the default when none is saved.
     */
    public static final int PAGE_MODE_SIMULATION = 0;
    public static final int PAGE_MODE_COVER = 1;
    public static final int PAGE_MODE_SLIDE = 2;
    public static final int PAGE_MODE_NONE = 3;
    /**
     * Background style indexes. getBookBgType falls back to BOOK_BG_1, not BOOK_BG_DEFAULT.
     */
    public static final int BOOK_BG_DEFAULT = 0;
    public static final int BOOK_BG_1 = 1;
    public static final int BOOK_BG_2 = 2;
    public static final int BOOK_BG_3 = 3;
    public static final int BOOK_BG_4 = 4;
    public static final int BOOK_BG_5 = 5;
    public static final int BOOK_BG_6 = 6;
    public static final int BOOK_BG_7 = 7;
    public static final int BOOK_BG_8 = 8;
    public static final int BOOK_BG_9 = 9;
    public static final int BOOK_BG_10 = 10;
    public static final int BOOK_BG_11 = 11;
    public static final String FONTTYPE_DEFAULT = "default";
    private static final String BOOK_LINESPACE_KEY = "linespace";
    private static final String DISPLAY_BLANK_LINE_KEY="displayblankline";
    /**
     * The line spacing default is in dp; getLinespace passes it through DisplayUtility.dip2px, so
     * the stored fallback depends on the screen.
     */
    private static final int BOOK_LINESPACE_DEFAULT =10;

    /**
     * This class uses only reading_default_text_size, as the font size default; setFontSize stores
     * whatever value it is given.
     */
    public static final int reading_max_text_size = 30;
    public static final int reading_min_text_size = 10;
    public static final int reading_default_text_size=20;

    /**
     * sp操作类
     */
    private SharedPreferences sp;
    /**
     * The single shared instance. It is created lazily by createConfig, and both static methods
     * are synchronized on the class.
     */
    private static Config config;
    private Context mContext;

    private Config(Context context) {
        // The application context is kept rather than the one passed in, so this long-lived
        // singleton does not hold on to an activity.
        mContext = context.getApplicationContext();
        sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null until createConfig has been called.
     */
    public synchronized static Config getInstance() {
        return config;
    }

    public synchronized static Config createConfig(Context context) {
        // Later calls ignore their context and return the first instance.
        if (config == null) {
            config = new Config(context);
        }
        return config;
    }

    /**
     * 获取上一次保存的翻页模式
     *
     * @return
     */
    public int getPageMode() {
        return sp.getInt(PAGE_MODE_KEY, PAGE_MODE_SIMULATION);
    }

    /**
     * 设置保存的翻页模式
     *
     * @param mode
     */
    public void setPageMode(int mode) {
        // commit writes synchronously on the calling thread; every setter in this class does the
        // same.
        sp.edit().putInt(PAGE_MODE_KEY, mode).commit();
    }


    /**
     * 获取上一次保存的背景样式下标
     *
     * @return
     */
    public int getBookBgType() {
        return sp.getInt(BOOK_BG_KEY, BOOK_BG_1);
    }

    /**
     * 设置保存的背景样式下标
     *
     * @param bookBg
     */
    public void setBookBg(int bookBg) {
        sp.edit().putInt(BOOK_BG_KEY, bookBg).commit();
    }

    /**
     * 保存字体路径到 sp
     *
     * @param typefacePath
     */
    public void setTypefacePath(String typefacePath) {
        sp.edit().putString(FONT_TYPE_KEY, typefacePath).commit();
    }


    /**
     * 获取保存的字体路径
     *
     * @return
     */
    public String getTypefacePath() {
        return sp.getString(FONT_TYPE_KEY, FONTTYPE_DEFAULT);
    }

    /**
     * 设置系统声音
     *
     * @param systemVolume
     */
    public void setSystemVolume(int systemVolume) {
        sp.edit().putInt(SYSTEM_VOLUME_KEY, systemVolume).commit();
    }

    /**
     * 获取系统声音
     *
     * @return
     */
    public int getSystemVolume() {
        return sp.getInt(SYSTEM_VOLUME_KEY, 0);
    }


    /**
     * 设置阅读时的亮度设置
     * @param isBrightWhenRead
     */
    public void setIsBrightWhenRead(Boolean isBrightWhenRead){
        sp.edit().putBoolean(IS_BRIGHT_WHEN_READ_KEY,isBrightWhenRead).commit();
        Log.e("bright","保存设置完成"+isBrightWhenRead.toString());
    }

    /**
     * 获取阅读时的亮度设置
     * @return
     */
    public Boolean getIsBrightWhenRead(){
        // Defaults to true when nothing has been saved, and the value is logged on every read.
        Boolean  isBrightWhenRead=sp.getBoolean(IS_BRIGHT_WHEN_READ_KEY,true);
        Log.e("bright","读取设置"+isBrightWhenRead.toString());
        return isBrightWhenRead;
    }


    /**
     * 设置是否音量翻页
     * @param isTurnPageByVolume
     */
    public void setIsTurnPageByVolume(Boolean isTurnPageByVolume){
        sp.edit().putBoolean(IS_TURN_PAGE_BYVOLUME_KEY,isTurnPageByVolume).commit();
    }

    /**
     * 获取是否音量翻页
     *
     * @return
     */
    public Boolean getIsTurnPageByVolume(){
        return  sp.getBoolean(IS_TURN_PAGE_BYVOLUME_KEY,true);
    }

    /**
     * 设置阅读界面头部信息
     * @param displayInfo
     */
    public void setDisplayTopReadInfo(Boolean displayInfo){
        sp.edit().putBoolean(DISPLAY_TOP_READ_INFO_KEY,displayInfo).commit();
    }

    /**
     * 获取阅读界面头部信息
     * @return
     */
    public Boolean getDisplayTopReadInfo() {
        return sp.getBoolean(DISPLAY_TOP_READ_INFO_KEY,true);
    }

    /**
     * 设置阅读界面底部信息
     * @param displayInfo
     */
    public void setDisplayFootReadInfo(Boolean displayInfo){
        sp.edit().putBoolean(DISPLAY_FOOT_READ_INFO_KEY,displayInfo).commit();
    }

    /**
     * 获取阅读界面底部信息
     * @return
     */
    public Boolean getDisplayFootReadInfo() {
        return sp.getBoolean(DISPLAY_FOOT_READ_INFO_KEY,true);
    }

    /**
     * 设置阅读空行
     *
     */
    public void setDisplayblankline(boolean isDisplay){
        sp.edit().putBoolean(DISPLAY_BLANK_LINE_KEY,isDisplay).commit();
    }

    /**
     * 获取阅读空行
     *
     */
    public boolean isDisplayblankline() {
        return  sp.getBoolean(DISPLAY_BLANK_LINE_KEY, true);
    }

    /**
     * 设置是否按百分比显示电池
     * @param displayBatteryByPercent
     */
    public void setDisplayBatteryByPercent(Boolean displayBatteryByPercent){
        sp.edit().putBoolean(DISPLAY_BATTERY_BY_PERCENT_KEY,displayBatteryByPercent).commit();
    }

    /**
     * 获取是否按百分比显示电池
     *
     * @return
     */
    public Boolean getDisplayBatteryByPercent() {
        // Unlike the other display flags, this one defaults to false.
        return sp.getBoolean(DISPLAY_BATTERY_BY_PERCENT_KEY,false);
    }




    /**
     * 字体大小缓存
     */
    private float mFontSize = 0;

    /**
     * 获取字体大小，未缓存时从 sp 读取
     *
     * @return
     */
    public float getFontSize() {
        // Zero marks an empty cache, so the first call reads preferences (default 20) and later
        // calls reuse the field. A stored size of 0 would make every call read preferences again.
        if (mFontSize == 0)
            mFontSize = sp.getFloat(FONT_SIZE_KEY, reading_default_text_size);
        return mFontSize;
    }

    /**
     * 设置字体大小 缓存到 sp
     *
     * @param fontSize
     */
    public void setFontSize(float fontSize) {
        // The cache and the stored value are updated together, so getFontSize does not return an
        // older size.
        mFontSize = fontSize;
        sp.edit().putFloat(FONT_SIZE_KEY, fontSize).commit();
    }

    /**
     * 亮度
     */
    private float light = 0;


    /**
     * 系统亮度
     */
    public Boolean isSystemLight() {
        return sp.getBoolean(SYSTEM_LIGHT_KEY, true);
    }

    /**
     * 设置跟随系统亮度 缓存到 sp
     */
    public void setSystemLight(Boolean systemLight) {
        sp.edit().putBoolean(SYSTEM_LIGHT_KEY, systemLight).commit();
    }

    /**
     * 获取当前亮度
     *
     * @return
     */
    public float getLight() {
        // Same caching as the font size: 0 means not loaded yet, and the stored default is 0.1.
        if (light == 0)
            light = sp.getFloat(LIGHT_KEY, 0.1f);
        return light;
    }

    /**
     * 设置当前亮度
     *
     * @param light
     */
    public void setLight(float light) {
        this.light = light;
        sp.edit().putFloat(LIGHT_KEY, light).commit();
    }

    public void setLinespace(int linespace) {
        sp.edit().putInt(BOOK_LINESPACE_KEY, linespace).commit();
    }
    public int getLinespace() {
        return sp.getInt(BOOK_LINESPACE_KEY, DisplayUtility.dip2px(mContext, BOOK_LINESPACE_DEFAULT));
    }
    /**
     * Removes only the volume, bright-while-reading, volume page turn, top and foot info, blank
     * line and battery keys. Page mode, background, font path, font size, system light, light and
     * line spacing are kept. Any exception is swallowed.
     */
    public void ClearReadSetting(Context context){
        try {
            // All removals go through one editor and are committed together in a single write.
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(SYSTEM_VOLUME_KEY);
            editor.remove(IS_BRIGHT_WHEN_READ_KEY);
            editor.remove(IS_TURN_PAGE_BYVOLUME_KEY);
            editor.remove(DISPLAY_TOP_READ_INFO_KEY);
            editor.remove(DISPLAY_FOOT_READ_INFO_KEY);
            editor.remove(DISPLAY_BLANK_LINE_KEY);
            editor.remove(DISPLAY_BATTERY_BY_PERCENT_KEY);
            editor.commit();
        }catch(Exception e)
        {

        }
    }
}
