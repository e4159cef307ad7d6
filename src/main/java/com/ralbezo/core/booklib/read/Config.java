/*
 * Keeps the reader's settings in the private SharedPreferences file named config behind one shared
 * object. createConfig must be called with a Context before getInstance returns anything but null;
 * later calls return the same object. Each setter writes one key and commits at once, and each
 * getter reads it back with a fixed default; font size and light are also cached in fields.
 * ClearReadSetting removes seven display and behaviour keys and leaves the other keys untouched.
 */
package com.ralbezo.core.booklib.read;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.utility.DisplayUtil;

/**
 * 配置类
 *
 */
public class Config {
	private static final String SP_NAME = "config";
	/**
	 * 翻页方式
	 */
	private static final String PAGE_MODE_KEY = "pagemode";
	/**
	 * Values stored under PAGE_MODE_KEY; getPageMode returns 0, the simulation mode, when nothing
	 * is saved.
	 */
	public static final int PAGE_MODE_SIMULATION = 0;
	public static final int PAGE_MODE_COVER = 1;
	public static final int PAGE_MODE_SLIDE = 2;
	public static final int PAGE_MODE_NONE = 3;
	
	/**
	 * 背景类型
	 */
	private static final String BOOK_BG_KEY = "bookbg";
	/**
	 * Values stored under BOOK_BG_KEY; an unset key reads back as BOOK_BG_1, not BOOK_BG_DEFAULT.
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
	/**
	 * 字体Type
	 */
	public static final String FONTTYPE_DEFAULT = "default";
	/**
	 * Holds a font path; FONTTYPE_DEFAULT is what comes back when none is saved.
	 */
	private static final String FONT_TYPE_KEY = "fonttype";
	/**
	 * 字体Size
	 */
	private static final String FONT_SIZE_KEY = "fontsize";
	/**
	 * 模式(日夜)
	 */
	private static final String NIGHT_KEY="night";
	/**
	 * 是否使用系统全局亮度
	 */
	private static final String SYSTEM_LIGHT_KEY="systemlight";
	/**
	 * 亮度
	 */
	private static final String LIGHT_KEY="light";

	/**
	 * 行间距
	 */
	private static final String BOOK_LINESPACE_KEY = "linespace";

	private static final int BOOK_LINESPACE_DEFAULT = 10;
	/**
	 * 音量键翻页 true为启用
	 */
	private static final String IS_TURN_PAGE_BYVOLUME_KEY="IsTurnPageByVolume";

	/**
	 * 阅读页是否调节亮度true为自动
	 */
	private static final String IS_BRIGHT_WHEN_READ_KEY = "isBrightWhenRead";
	/**
	 * 系统音量
	 */
	private static final String SYSTEM_VOLUME_KEY = "systemvolume";
	/**
	 * 顶部显示阅读信息true显示
	 */
	private static final String DISPLAY_TOP_READ_INFO_KEY = "displayTopReadInfo";
	/**
	 * 底部显示阅读信息true显示
	 */
	private static final String DISPLAY_FOOT_READ_INFO_KEY = "displayFootReadInfo";
	/**
	 * 是否显示空行true为显示
	 */
	private static final String DISPLAY_BLANK_LINE_KEY="displayblankline";
	/**
	 * 是否按百分比显示电池电量
	 */
	private static final String DISPLAY_BATTERY_BY_PERCENT_KEY="displayBatteryByPercent";

	/**
	 * Caches for getFontSize and getLight, where 0 means not loaded yet.
	 */
	private float mFontSize = 0;
	private float light=0;
	private Context mContext;

	private SharedPreferences sp;

	private Config(Context context) {
		// The application context is kept so the shared object does not hold on to whichever
		// Activity created it.
		mContext = context.getApplicationContext();
		sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

	}

	private static Config config;

	/**
	 * Returns null until createConfig has run, and BookChapterUtil calls isDisplayblankline
	 * through it, so pagination depends on that order.
	 */
	public synchronized static Config getInstance() {
		return config;
	}

	public synchronized static Config createConfig(Context context) {
		// Only the first Context passed in is used; later calls ignore their argument.
		if (config == null) {
			config = new Config(context);
		}
		return config;
	}

	/**
	 * 获取翻页方式
	 */
	public int getPageMode() {
		return sp.getInt(PAGE_MODE_KEY, 0);
	}

	public void setPageMode(int pageMode) {
		// commit writes synchronously on the calling thread; its boolean result is not checked.
		sp.edit().putInt(PAGE_MODE_KEY, pageMode).commit();
	}

	/**
	 * 返回当前背景图
	 */
	public int getBookBgType() {
			return sp.getInt(BOOK_BG_KEY, BOOK_BG_1);
	}

	public void setBookBg(int type) {
		sp.edit().putInt(BOOK_BG_KEY, type).commit();
	}

	/**
	 * 设置/返回字体路径
	 */
	public void setTypefacePath(String path) {
		sp.edit().putString(FONT_TYPE_KEY, path).commit();
	}

	public String getTypefacePath() {
		String path = sp.getString(FONT_TYPE_KEY, FONTTYPE_DEFAULT);
		return path;
	}

	/**
	 * 设置/返回当前系统音量
	 */
	public void setSystemVolume(int systemVolume) {
		sp.edit().putInt(SYSTEM_VOLUME_KEY, systemVolume).commit();
	}

	public int getSystemVolume() {
		int systemvolume = sp.getInt(SYSTEM_VOLUME_KEY, 0);
		return systemvolume;
	}

	/**
	 * 设置为阅读时亮度是否自动,默认true为自动
	 */
	public void setIsBrightWhenRead(Boolean isBrightWhenRead) {
		sp.edit().putBoolean(IS_BRIGHT_WHEN_READ_KEY, isBrightWhenRead).commit();
		Log.e("bright","保存设置完成"+isBrightWhenRead.toString());
	}

	public Boolean getIsBrightWhenRead() {
		Boolean isBrightWhenRead = sp.getBoolean(IS_BRIGHT_WHEN_READ_KEY, true);
		Log.e("bright","读取设置"+isBrightWhenRead.toString());
		return isBrightWhenRead;
	}

    /**
     * 是否启用音量键翻页
     * 默认启用
     */
    public void setIsTurnPageByVolume(Boolean isTurnPageByVolume) {
		sp.edit().putBoolean(IS_TURN_PAGE_BYVOLUME_KEY, isTurnPageByVolume).commit();
	}

	public Boolean getIsTurnPageByVolume() {
		Boolean isTurnPageByVolume = sp.getBoolean(IS_TURN_PAGE_BYVOLUME_KEY, true);
		return isTurnPageByVolume;
	}

	/**
	 * 设置顶部是否显示阅读进度,默认true为显示阅读进度
	 */
	public void setDisplayTopReadInfo(Boolean displayTopReadInfo) {
		sp.edit().putBoolean(DISPLAY_TOP_READ_INFO_KEY, displayTopReadInfo).commit();
	}

	public Boolean getDisplayTopReadInfo() {
		Boolean displayTopReadInfo = sp.getBoolean(DISPLAY_TOP_READ_INFO_KEY, true);
		return displayTopReadInfo;
	}

	/**
	 * 设置底部是否显示阅读信息,默认true为显示
	 */
	public void setDisplayFootReadInfo(Boolean displayFootReadInfo) {
		sp.edit().putBoolean(DISPLAY_FOOT_READ_INFO_KEY, displayFootReadInfo).commit();
	}

	public Boolean getDisplayFootReadInfo() {
		Boolean displayFootReadInfo = sp.getBoolean(DISPLAY_FOOT_READ_INFO_KEY, true);
		return displayFootReadInfo;
	}

	/**
	 * 设置是否显示空行,默认true为显示
	 */
	public void setDisplayblankline(boolean displayblankline) {
		sp.edit().putBoolean(DISPLAY_BLANK_LINE_KEY, displayblankline).commit();
	}

	public boolean isDisplayblankline() {
		// Defaults to true, so paginated text gets a blank line after each paragraph unless the
		// setting is turned off.
		Boolean displayblankline = sp.getBoolean(DISPLAY_BLANK_LINE_KEY, true);
		return displayblankline;
	}

	/**
	 * 设置是否显示电池电量 默认为false
	 * false:显示电池图标
	 * true:显示电池百分比
	 */
	public void setDisplayBatteryByPercent(Boolean displayBatteryByPercent) {
		sp.edit().putBoolean(DISPLAY_BATTERY_BY_PERCENT_KEY, displayBatteryByPercent).commit();
	}
	public Boolean getDisplayBatteryByPercent() {
		Boolean displayBatteryByPercent = sp.getBoolean(DISPLAY_BATTERY_BY_PERCENT_KEY, false);
		return displayBatteryByPercent;
	}
	/**
	 * 返回字体大小
	 */
	public float getFontSize() {
		// Loads once from preferences, defaulting to the reading_default_text_size dimension; if 0
		// is stored, the cache never fills and each call reads preferences again.
		if (mFontSize == 0) {
			mFontSize = sp.getFloat(FONT_SIZE_KEY, mContext.getResources()
                    .getDimension(R.dimen.reading_default_text_size));
		}
		return mFontSize;
	}

	/**
	 * 设置字体大小
	 */
	public void setFontSize(float fontSize) {
		// Updates the cache along with the stored value so later reads skip preferences.
		mFontSize = fontSize;
		sp.edit().putFloat(FONT_SIZE_KEY, fontSize).commit();
	}

    /**
     * 是否使用系统亮度
     */
    public Boolean isSystemLight(){
		return sp.getBoolean(SYSTEM_LIGHT_KEY, true);
	}
	public void setSystemLight(Boolean issystemlight){
		sp.edit().putBoolean(SYSTEM_LIGHT_KEY, issystemlight).commit();
	}
    /**
     * 获取设置的亮度
     */
    public float getLight(){
		if(light==0){
			// Defaults to 0.1 when never set; as with font size, a stored 0 is re-read on every
			// call.
			light=  sp.getFloat(LIGHT_KEY, (float)0.1);
		}
		return light;
    }

    /**
     * 设置app独立亮度
     */
    public void setLight(float light){
		this.light = light;
		sp.edit().putFloat(LIGHT_KEY,light).commit();
	}

	/**
	 * 设置行间距
	 */
	public void setLinespace(int linespacesize) {
		sp.edit().putInt(BOOK_LINESPACE_KEY, linespacesize).commit();
	}

	/**
	 * 获取行间距
	 */
	public int getLinespace() {
		// The default is BOOK_LINESPACE_DEFAULT passed through DisplayUtil.dip2px, computed again
		// on each call while the key is absent.
		int linespacesize = sp.getInt(BOOK_LINESPACE_KEY,
                DisplayUtil.dip2px(mContext,BOOK_LINESPACE_DEFAULT));
		return linespacesize;
	}

	/**
	 * 清理阅读设置数据
	 */
	public void ClearReadSetting(Context ctx){
		// After removal each getter falls back to its default, so blank lines and both read-info
		// rows show again, volume-key paging and automatic brightness are on, the battery shows as
		// an icon and the saved volume reads 0; exceptions are dropped.
		try{
			SharedPreferences.Editor editor = sp.edit();
			editor.remove(SYSTEM_VOLUME_KEY);
			editor.remove(IS_BRIGHT_WHEN_READ_KEY);
			editor.remove(IS_TURN_PAGE_BYVOLUME_KEY);
			editor.remove(DISPLAY_TOP_READ_INFO_KEY);
			editor.remove(DISPLAY_FOOT_READ_INFO_KEY);
			editor.remove(DISPLAY_BLANK_LINE_KEY);
			editor.remove(DISPLAY_BATTERY_BY_PERCENT_KEY);
			editor.commit();
		}catch (Exception ex){

		}
	}
}
