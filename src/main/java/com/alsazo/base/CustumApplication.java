/*
 * Application subclass that holds process-wide state shared across activities: service endpoints,
 * the signed-in user, pay defaults, bookshelf and reading flags, tab history, and a pending login
 * action with its context. onCreate resets most fields, registers lifecycle callbacks, and
 * installs the crash handler on the application context. Those callbacks keep the static
 * TopContext pointing at the last resumed activity and remove destroyed activities from the list
 * that addActivity fills. onTerminate deletes WebView cache files and databases, finishes the
 * listed activities, notifies analytics and exits the process. Most accessors return fields as
 * stored, and a few substitute defaults for null or non-positive values.
 */
package com.alsazo.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CacheManager;
import android.webkit.WebSettings;

import com.alsazo.cache.SettingHelper;
import com.alsazo.db.LocalData;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.BookReadSetting;
import com.alsazo.entity.BookShelfTopRecom;
import com.alsazo.entity.UserInfo;
import com.alsazo.entity.sc.IndexData;
import com.alsazo.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.error.CrashHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustumApplication extends Application {

	/**
	 * Static, so it can be read without an application reference. It is null before any activity
	 * resumes, after the top activity is destroyed, and always on API levels below 14, where the
	 * callbacks are not registered.
	 */
	public static Context TopContext=null;
	private String namespace="http://tempuri.org/";
	private String defaultfonturl="http://file.bookhost.example/asset/ycqh.zip";
	private String userurl="https://h5.api.bookhost.example/user/go.aspx";
	private String bookurl="https://h5.api.bookhost.example/sc/go.aspx";
	private String jingcaiurl="https://h5.api.bookhost.example/jingcai/go.aspx";
	private UserInfo uinfo=null;
	/**
	 * GetTabLastIndex reads only the first two entries of this list.
	 */
	private List<Integer> tabindexhistory=new ArrayList<Integer>();
	private BookReadSetting readsetting=null;
	private BookInfo toopenbookinfo=null;
	/**
	 * These pay defaults are not reset in onCreate. The default type and money getters replace
	 * non-positive values, while the SMS getters return values as stored.
	 */
	private Integer defaultPayType=1022;
	private Integer defaultPayMoney=8;
	private Integer SMSPayType=1022;
	private Integer SMSPayMoney=8;
	private Integer SMSCMCCPayType=1022;
	private Integer sMSCMCCPayMoney=8;
	private Boolean IsOnLineBookDownloadBusy=false;
	private int LastPayType=0;
	private LeDuUtil.MobileOperater currentMobileOperater=LeDuUtil.MobileOperater.Unknown;
	private Boolean IsNeedTwoSubmitToPay=false;
	private int SystemVolume=60;
	private String logintodo="";
	private Context logintodoctx=null;
	private Boolean downloadpiconwifi=true;
	private Boolean usepictosplash=true;
	private Boolean usepictoopenbook=true;
	private Boolean bookshelffirst=false;
	private String op="";
	private Object oppara="";
	private int webviewcachemode=WebSettings.LOAD_NO_CACHE;
	private List<BookShelfTopRecom> bookShelfTopRecoms=null;
	private Boolean bookshelfneedrefresh=false;
	private Boolean bookshelfneedresort=false;
	private Boolean playsoundwhenshake=true;
	private IndexData indexData;
	/**
	 * getIndexdataprepare never returns null, but if this field is set to null, writes go to a
	 * throwaway map.
	 */
	private HashMap<String,IndexData> indexdataprepare=new HashMap<String,IndexData>();
	private String changdutext="";
	private String giftpaytext="";
	private Boolean paycancelconfirm=true;
	private String newUserGiftText="立即抢礼包";
	private Integer pushCPChapter=1;
	private Integer ReadChapterCount=0;
	private Integer rightfloatclosecnt=0;
	private String bookshelfTab2Text="专属推荐";
	private boolean shuBiQuanReload=false;
	
	public String GetNameSpace() {
		return namespace;
	}
	public String GetDefaultFontUrl() {
		return defaultfonturl;
	}
	
	public String GetUserUrl() {
		return userurl;
	}
	
	public String GetBookUrl() {
		return bookurl;
	}
	public String GetJingCaiUrl() {
		return jingcaiurl;
	}
	
	public void SetUserInfo(UserInfo userinfo){
		// Null users and users whose ID equals "0" (case-insensitively) are ignored, so the
		// previously cached user stays in place.
		if(userinfo!=null&&!userinfo.getUserID().equalsIgnoreCase("0")){
			uinfo=userinfo;
		}
	}
	
	/**
	 * Lazily loads the user from LocalData on the first call and caches it. If the stored user is
	 * missing or has ID "0", an empty UserInfo is cached instead, and LocalData is not read again
	 * until SetUserInfo replaces it. The result is never null.
	 */
	public UserInfo GetUserInfo(Context ctx){
		if(uinfo==null){
			if(LocalData.getInstance(ctx).getUser()!=null&&!LocalData.getInstance(ctx).getUser().getUserID().equalsIgnoreCase("0")){
				uinfo=LocalData.getInstance(ctx).getUser();
			}else{
				uinfo=new UserInfo();
			}
		}
		return uinfo;
	}
	
	public List<Integer> getTabindexhistory() {
		return tabindexhistory;
	}
	public void setTabindexhistory(List<Integer> tabindexhistory) {
		this.tabindexhistory = tabindexhistory;
	}
	/**
	 * Defaults to 1 for a null or empty list. With one entry it returns that entry; with more it
	 * returns the second, e.g. [4,2,7] gives 2.
	 */
	public Integer GetTabLastIndex() {
		Integer index=1;
		if(tabindexhistory!=null){
			if(tabindexhistory.size()==1){
				index=tabindexhistory.get(0);
			}else if(tabindexhistory.size()>1){
				index=tabindexhistory.get(1);
			}
		}
		return index;
	}
	
	
	public BookReadSetting getReadsetting() {
		return readsetting;
	}
	public void setReadsetting(BookReadSetting readsetting) {
		this.readsetting = readsetting;
	}
	
	public BookInfo getToopenbookinfo() {
		return toopenbookinfo;
	}
	public void setToopenbookinfo(BookInfo toopenbookinfo) {
		this.toopenbookinfo = toopenbookinfo;
	}
	public Boolean getIsOnLineBookDownloadBusy() {
		return IsOnLineBookDownloadBusy;
	}
	public void setIsOnLineBookDownloadBusy(Boolean isOnLineBookDownloadBusy) {
		IsOnLineBookDownloadBusy = isOnLineBookDownloadBusy;
	}
	public int getLastPayType() {
		return LastPayType;
	}
	public void setLastPayType(int lastPayType) {
		LastPayType = lastPayType;
	}
	public LeDuUtil.MobileOperater getCurrentMobileOperater() {
		// A null set through setCurrentMobileOperater is reported as Unknown.
		return currentMobileOperater==null?LeDuUtil.MobileOperater.Unknown:currentMobileOperater;
	}
	public void setCurrentMobileOperater(LeDuUtil.MobileOperater currentMobileOperater) {
		
		this.currentMobileOperater = currentMobileOperater;
	}
	public Boolean getIsNeedTwoSubmitToPay() {
		return IsNeedTwoSubmitToPay;
	}
	public void setIsNeedTwoSubmitToPay(Boolean isNeedTwoSubmitToPay) {
		IsNeedTwoSubmitToPay = isNeedTwoSubmitToPay;
	}
	public int getSystemVolume() {
		return SystemVolume;
	}
	public void setSystemVolume(int systemVolume) {
		SystemVolume = systemVolume;
	}
	
	public String getLogintodo() {
		return logintodo;
	}
	public void setLogintodo(String logintodo) {
		this.logintodo = logintodo;
	}
	public Context getLogintodoctx() {
		return logintodoctx;
	}
	public void setLogintodoctx(Context logintodoctx) {
		this.logintodoctx = logintodoctx;
	}
	public Boolean getDownloadpiconwifi() {
		return downloadpiconwifi;
	}
	public void setDownloadpiconwifi(Boolean downloadpiconwifi) {
		this.downloadpiconwifi = downloadpiconwifi;
	}
	public Boolean getUsepictosplash() {
		return usepictosplash;
	}
	public void setUsepictosplash(Boolean usepictosplash) {
		this.usepictosplash = usepictosplash;
	}
	public Boolean getUsepictoopenbook() {
		return usepictoopenbook;
	}
	public void setUsepictoopenbook(Boolean usepictoopenbook) {
		this.usepictoopenbook = usepictoopenbook;
	}
	public Boolean getBookshelffirst() {
		return bookshelffirst;
	}
	public void setBookshelffirst(Boolean bookshelffirst) {
		this.bookshelffirst = bookshelffirst;
	}
	public String getOp() {
		return op;
	}
	public void setOp(String op) {
		this.op = op;
	}
	public Object getOppara() {
		return oppara;
	}
	public void setOppara(Object oppara) {
		this.oppara = oppara;
	}
	
	public int getWebviewcachemode() {
		return webviewcachemode;
	}
	public void setWebviewcachemode(int webviewcachemode) {
		this.webviewcachemode = webviewcachemode;
	}
	public List<BookShelfTopRecom> getBookShelfTopRecoms() {
		return bookShelfTopRecoms;
	}
	public void setBookShelfTopRecoms(List<BookShelfTopRecom> bookShelfTopRecoms) {
		this.bookShelfTopRecoms = bookShelfTopRecoms;
	}
	public Boolean getBookshelfneedrefresh() {
		return bookshelfneedrefresh;
	}
	public void setBookshelfneedrefresh(Boolean bookshelfneedrefresh) {
		this.bookshelfneedrefresh = bookshelfneedrefresh;
	}
	public Boolean getBookshelfneedresort() {
		return bookshelfneedresort;
	}
	public void setBookshelfneedresort(Boolean bookshelfneedresort) {
		this.bookshelfneedresort = bookshelfneedresort;
	}
	public Boolean getPlaysoundwhenshake() {
		return playsoundwhenshake;
	}
	public void setPlaysoundwhenshake(Boolean playsoundwhenshake) {
		this.playsoundwhenshake = playsoundwhenshake;
	}
	public IndexData getIndexData() {
		return indexData;
	}
	public void setIndexData(IndexData indexData) {
		this.indexData = indexData;
	}
	
	public HashMap<String,IndexData> getIndexdataprepare() {
		// A null field yields a new empty map on every call, so entries put into it are lost.
		return indexdataprepare==null?new HashMap<String,IndexData>():indexdataprepare;
	}
	public void setIndexdataprepare(HashMap<String,IndexData> indexdataprepare) {
		this.indexdataprepare = indexdataprepare;
	}
	public String getChangdutext() {
		return changdutext;
	}
	public void setChangdutext(String changdutext) {
		this.changdutext = changdutext;
	}
	public String getGiftpaytext() {
		return giftpaytext;
	}
	public void setGiftpaytext(String giftpaytext) {
		this.giftpaytext = giftpaytext;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		namespace="http://tempuri.org/";
		defaultfonturl="http://file.bookhost.example/asset/ycqh.zip";
		userurl="https://h5.api.bookhost.example/user/go.aspx";
		bookurl="https://h5.api.bookhost.example/sc/go.aspx";
		jingcaiurl="https://h5.api.bookhost.example/jingcai/go.aspx";
		tabindexhistory=new ArrayList<Integer>();
		readsetting=null;
		toopenbookinfo=null;
		IsOnLineBookDownloadBusy=false;
		LastPayType=0;
		LeDuUtil.MobileOperater currentMobileOperater=LeDuUtil.MobileOperater.Unknown;
		IsNeedTwoSubmitToPay=false;
		SystemVolume=60;
		logintodo="";
		logintodoctx=null;
		downloadpiconwifi=true;
		usepictosplash=true;
		usepictoopenbook=true;
		bookshelffirst=false;
		op="";
		oppara="";
		webviewcachemode=WebSettings.LOAD_NO_CACHE;
		bookShelfTopRecoms=null;
		bookshelfneedrefresh=false;
		bookshelfneedresort=false;
		indexData=null;
		playsoundwhenshake=true;
		indexdataprepare=new HashMap<String,IndexData>();
		changdutext="";
		giftpaytext="";
		shuBiQuanReload=false;
		
		// The callbacks are registered before the crash handler is set up, so activity tracking
		// starts as early as this method allows.
		RegisterActivityCallbacks();
		CrashHandler handler = CrashHandler.getInstance();  
        handler.init(getApplicationContext());
	}
	
	
	/**
	 * Filled only through addActivity, and pruned only by onActivityDestroyed; onTerminate
	 * finishes whatever remains.
	 */
	private List<Activity> activities=new ArrayList<Activity>();		
	public void addActivity(Activity activity){
		activities.add(activity);
	}
	
	 
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void RegisterActivityCallbacks(){
		// registerActivityLifecycleCallbacks exists only from API 14. Below that, TopContext is
		// never set and the activities list is never pruned.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
		}
		
	}
	
	 // Tracks the most recently resumed activity in TopContext
	 private ActivityLifecycleCallbacks activityLifecycleCallbacks = new    ActivityLifecycleCallbacks() {  
	        
	        @Override  
	        public void onActivityStopped(Activity activity) {  
	              
	        }  
	          
	        @Override  
	        public void onActivityStarted(Activity activity) {  
	              
	        }  
	          
	        @Override  
	        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {  
	              
	        }  
	          
	        @Override  
	        public void onActivityResumed(Activity activity) { 
	        	TopContext=activity;
	        }  
	          
	        @Override  
	        public void onActivityPaused(Activity activity) {  
	              
	        }  
	          
	        @Override  
	        public void onActivityDestroyed(Activity activity) {  
	        	activities.remove(activity);
	        	// Cleared only when the destroyed activity is still the top one, so a newer
	        	// activity that has already resumed is not lost.
	        	if(TopContext==activity){
	        		TopContext=null;
	        	}
	              
	        }  
	          
	        @Override  
	        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {  
	              
	        }  
	    };  
		
	
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		
		try{
			
			
			File file=CacheManager.getCacheFileBaseDir();
			// The cache directory is deleted only when it is non-null, exists and is a directory;
			// any failure in this block is swallowed so the later steps still run.
			if(file!=null&&file.exists()&&file.isDirectory()){
				String foldpath=file.getPath();
				LeDuUtil.DeleteFoldOrFile(foldpath);
			}
			
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
			
		}catch(Exception ex){
			
		}
		
		try{
			for(Activity activity:activities){
		 		// Each finish has its own try, so one activity that throws does not stop the rest
		 		// from being finished.
		 		try{
		 			activity.finish();
		 		}catch(Exception ex){
		 			
		 		}
		 		
		 	 } 	
		}catch(Exception ex){
			
		}
		// Analytics is told the process is ending before System.exit(0) stops the VM; nothing
		// after this call runs.
		MobclickAgent.onKillProcess(getApplicationContext());
		System.exit(0);
	}
	
	public void setPaycancelconfirm(Boolean paycancelconfirm) {
		this.paycancelconfirm = paycancelconfirm;
	}
	public Boolean getPaycancelconfirm() {
		return paycancelconfirm;
	}
	
	public void setDefaultPayType(Integer defaultPayType) {
		this.defaultPayType = defaultPayType;
	}
	public Integer getDefaultPayType() {
		// A non-positive stored value falls back to 1015, e.g. after setDefaultPayType(0) this
		// returns 1015, while 1022 is returned unchanged.
		return defaultPayType<=0?1015:defaultPayType;
	}
	public void setDefaultPayMoney(Integer defaultPayMoney) {
		this.defaultPayMoney = defaultPayMoney;
	}
	public Integer getDefaultPayMoney() {
		// A non-positive stored amount falls back to 10, e.g. -3 returns 10 and 8 returns 8.
		return defaultPayMoney<=0?10:defaultPayMoney;
	}
	
	public void setSMSPayType(Integer sMSPayType) {
		SMSPayType = sMSPayType;
	}
	public Integer getSMSPayType() {
		return SMSPayType;
	}
	public void setSMSCMCCPayType(Integer sMSCMCCPayType) {
		SMSCMCCPayType = sMSCMCCPayType;
	}
	public Integer getSMSCMCCPayType() {
		return SMSCMCCPayType;
	}
	
	
	public void setSMSPayMoney(Integer sMSPayMoney) {
		SMSPayMoney = sMSPayMoney;
	}
	public Integer getSMSPayMoney() {
		return SMSPayMoney;
	}
	public void setsMSCMCCPayMoney(Integer sMSCMCCPayMoney) {
		this.sMSCMCCPayMoney = sMSCMCCPayMoney;
	}
	public Integer getsMSCMCCPayMoney() {
		return sMSCMCCPayMoney;
	}
	public void setNewUserGiftText(String newUserGiftText) {
		this.newUserGiftText = newUserGiftText;
	}
	public String getNewUserGiftText() {
		return newUserGiftText;
	}
	public void setPushCPChapter(Integer pushCPChapter) {
		this.pushCPChapter = pushCPChapter;
	}
	public Integer getPushCPChapter() {
		return pushCPChapter;
	}
	
	public void setReadChapterCount(Integer readChapterCount) {
		ReadChapterCount = readChapterCount;
	}
	public void setRightfloatclosecnt(Integer rightfloatclosecnt) {
		this.rightfloatclosecnt = rightfloatclosecnt;
	}
	public Integer getRightfloatclosecnt() {
		return rightfloatclosecnt;
	}
	public Integer getReadChapterCount() {
		return ReadChapterCount;
	}
	
	public void AddRightFloatCloseCNT(){
		// Counts one more close; the value starts at 0 and is only changed here and by
		// setRightfloatclosecnt.
		this.rightfloatclosecnt+=1;
	}
	public void setBookshelfTab2Text(String bookshelfTab2Text) {
		// An empty string is ignored, so the previous tab text is kept.
		if(!bookshelfTab2Text.equalsIgnoreCase(""))
			this.bookshelfTab2Text = bookshelfTab2Text;
	}
	public String getBookshelfTab2Text() {
		return bookshelfTab2Text;
	}
	
	public void setShuBiQuanReload(boolean shuBiQuanReload) {
		this.shuBiQuanReload = shuBiQuanReload;
	}
	public boolean isShuBiQuanReload() {
		return shuBiQuanReload;
	}
	public SettingHelper<Integer> GetSettingInt(){
		// Each of these getters builds a new SettingHelper on every call; the application keeps no
		// reference to it.
		return new SettingHelper<Integer>(); 
	}
	public SettingHelper<String> GetSettingString(){
		return new SettingHelper<String>();
	}
	public SettingHelper<Boolean> GetSettingBool(){
		return new SettingHelper<Boolean>();
	}

}
