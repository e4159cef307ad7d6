/*
 * Abstract application base that keeps process-wide state for the reader screens and sets up
 * shared services when the process starts. Subclasses supply per-build configuration through the
 * abstract Get/Is hooks: API endpoints, third-party keys and activity classes. The concrete fields
 * form an in-memory store that activities read and write through plain getters and setters.
 * onCreate resets most of that state, configures the image loader, registers lifecycle callbacks
 * that keep TopContext pointing at the resumed activity, installs the crash handler and opens the
 * database. The logged-in user is cached here and persisted through LocalData.
 */
package com.ralbezo.core.booklib.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.cache.SettingHelper;
import com.ralbezo.core.booklib.db.LocalData;
import com.ralbezo.core.booklib.entity.BookReadSetting;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.entity.ad.AppAdInfo;
import com.ralbezo.core.booklib.entity.sc.IndexData;
import com.ralbezo.core.booklib.entity.user.UserInfo;
import com.ralbezo.core.booklib.interfaces.IAppHeaderHandler;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.error.CrashHandler;
import com.ralbezo.core.booklib.utility.db.DatabaseManager;
import com.ralbezo.core.booklib.utility.file.FileUtils;
import com.ralbezo.core.booklib.utility.imageloader.AuthImageDownloader;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class CustumApplication extends Application {
    /**
     * Static, so it can be read without an application instance. It may be null when no activity
     * has resumed yet, or after the resumed activity is destroyed.
     */
    public static Context TopContext;
    /**
     * onTerminate finishes these activities one by one before it kills the process.
     */
    private List<Activity> activities = new ArrayList<Activity>();
    private long changDuEndTime;
    private String changDuURL;
    public long getChangDuEndTime() {
        return changDuEndTime;
    }

    public void setChangDuEndTime(long changDuEndTime) {
        this.changDuEndTime = changDuEndTime;
    }

    public String getChangDuURL() {
        return changDuURL;
    }

    public void setChangDuURL(String changDuURL) {
        this.changDuURL = changDuURL;
    }
    private IndexData indexData;

    /**
     * Per-build configuration hooks: each concrete application returns its own values, and every
     * hook receives a Context the implementation may use.
     */
    public abstract String GetAutoLoginOpenSite(Context ctx);
    public abstract String GetMediaCode(Context ctx);
    public abstract String GetPublisher(Context ctx);
    public abstract String GetReadSex(Context ctx);
    public abstract Boolean IsSingleBook(Context ctx);
    public abstract Class<?> GetMainActivity(Context ctx);
    public abstract Class<? extends IAppHeaderHandler> GetAppHeaderHandler(Context ctx);
    public abstract Class<?> GetSplashActivity(Context ctx);
    public abstract Class<?> GetThirdLoginProvider(Context ctx);
    public abstract String GetSCApi(Context ctx);
    public abstract String GetUserApi(Context ctx);
    public abstract String GetBookAPi(Context ctx);
    public abstract String GetAdApi(Context ctx);
    public abstract String GetUmengKey(Context ctx);
    public abstract String GetPushType(Context ctx);
    public abstract String GetWXAppId(Context ctx);
    public abstract String GetWBAppId(Context ctx);
    public abstract String GetQQAppId(Context ctx);
    public abstract String GetWBRedirectUrl(Context ctx);
    public abstract String GetWWYAppKey(Context ctx);
    public abstract String GetWWYAppSecret(Context ctx);
    public abstract String GetWWYAppPayVersion(Context ctx);
    public abstract String GetMiPushAppId(Context ctx);
    public abstract String GetMiPushKey(Context ctx);
    public abstract Class<?> GetThirdReadPageProvider(Context ctx,Integer bookId);
    public abstract void OnThirdReadActivityInit(Context ctx);
    public abstract String GetBDAppId(Context ctx);
    public abstract String GetBookId(Context ctx);
    public abstract String GetAppAgreement(Context ctx);
    public abstract List<String> GetQuickLoginList(Context ctx);
    public abstract Boolean IsSliding(Context ctx);

    //是否支持昵称登录
    public abstract boolean HasNicknameLogin(Context ctx);
    // The MVP screens the program opens read these too.
    public abstract String GetAppPrivate(Context ctx);
    public abstract String GetBaseUrl(Context ctx);
    public abstract boolean isopenagreement(Context ctx);
    public abstract int GetDragfloatMinutes(Context ctx);
    public String getClientType() {
        return clientType;
    }

    public String getClientPara() {
        return clientPara;
    }

    private String clientType = "";
    private String clientPara = "";

    /**
     * Returns null instead of throwing when LocalData fails, because any exception is swallowed,
     * so callers must handle a null result.
     */
    public AppAdInfo GetAppAdInfo(Context ctx){
        AppAdInfo ai =null;
        try {
            ai = LocalData.getInstance(ctx).GetAdInfo();
        }  catch (Exception ex) {
        }
        return ai;
    }
    /**
     * In-memory copy of the logged-in user, filled by SetUserInfo or lazily from LocalData in
     * GetUserInfo.
     */
    private UserInfo uinfo = null;

    public BookShelfTopRecom getUserRecom() {
        return UserRecom;
    }

    public void setUserRecom(BookShelfTopRecom userRecom) {
        UserRecom = userRecom;
    }

    private BookShelfTopRecom UserRecom = null;
    public void SetUserInfo(UserInfo userinfo){
        // A null user, or one whose ID equals "0" ignoring case, is ignored. Such a user replaces
        // neither the cached user nor the stored one.
        if(userinfo!=null && !userinfo.getUserID().equalsIgnoreCase("0")){
            uinfo = userinfo;
            LocalData.getInstance(this).setUser(userinfo);
        }
    }

    private String readsex = "";
    public String getReadsex(Context ctx) {
        // The stored "sex" setting takes precedence, and the subclass's GetReadSex value is only
        // the default passed to SettingHelper. If neither yields a value accepted by
        // StringUtils.isNotNull, the result is "0". The field is overwritten on every call.
        readsex = SettingHelper.GetSettingValue(ctx, "sex", GetReadSex(ctx));
        return StringUtils.isNotNull(readsex) ? readsex : "0";
    }

    public UserInfo GetUserInfo(Context ctx){
        try {
            // The stored user is loaded only while nothing is cached, and only if it exists and
            // its ID is not "0". Once cached, later changes in LocalData are not picked up.
            // Exceptions are swallowed and leave the cache as it was.
            if(uinfo==null && LocalData.getInstance(ctx).getUser()!=null && !LocalData.getInstance(ctx).getUser().getUserID().equalsIgnoreCase("0")){
                uinfo = LocalData.getInstance(ctx).getUser();
            }
        }  catch (Exception ex) {
        }
        // Never returns null; with no user it returns a fresh empty UserInfo, so callers must
        // check its ID rather than test for null.
        return uinfo == null ? new UserInfo() : uinfo;
    }
    /**
     * The result is chosen by history size: an empty or null list gives 1, one entry gives element
     * 0, and two or more give element 1. For example, a history of [2, 4, 1] returns 4.
     */
    public Integer GetTabLastIndex(){
        Integer iret = 1;
        if(tabindexhistory!=null && tabindexhistory.size()>0){
            if(tabindexhistory.size()==1){
                iret  = tabindexhistory.get(0);
            }else if(tabindexhistory.size()>1){
                iret  = tabindexhistory.get(1);
            }
        }
        return  iret;
    }
    public List<Integer> getTabindexhistory() {
        return tabindexhistory;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show up in
     * GetTabLastIndex.
     */
    public void setTabindexhistory(List<Integer> tabindexhistory) {
        this.tabindexhistory = tabindexhistory;
    }

    private List<Integer> tabindexhistory = new ArrayList<Integer>();   //Tab首页顺序，记录点击的历史记录

    public BookReadSetting getReadsetting() {
        return readsetting;
    }

    public void setReadsetting(BookReadSetting readsetting) {
        this.readsetting = readsetting;
    }

    private BookReadSetting readsetting = null;
    public TagBooksInfo getToopenbookinfo() {
        return toopenbookinfo;
    }

    public void setToopenbookinfo(TagBooksInfo toopenbookinfo) {
        this.toopenbookinfo = toopenbookinfo;
    }

    private TagBooksInfo toopenbookinfo = null;

    public Boolean getIsOnLineBookDownloadBusy() {
        return IsOnLineBookDownloadBusy;
    }

    public void setIsOnLineBookDownloadBusy(Boolean isOnLineBookDownloadBusy) {
        IsOnLineBookDownloadBusy = isOnLineBookDownloadBusy;
    }

    private Boolean IsOnLineBookDownloadBusy = false;
    private String OnLineDownloadBookId = "";
    private String OnLineDownloadBookName = "";
    private int OnLineDownloadProgress = 0;
    private LeDuUtil.MobileOperater currentMobileOperater = LeDuUtil.MobileOperater.Unknown;

    public LeDuUtil.MobileOperater getCurrentMobileOperater() {
        // Maps null to Unknown, so setting null never reaches callers.
        return currentMobileOperater == null ? LeDuUtil.MobileOperater.Unknown : currentMobileOperater;
    }

    public void setCurrentMobileOperater(LeDuUtil.MobileOperater currentMobileOperater) {
        this.currentMobileOperater = currentMobileOperater;
    }

    public int getSystemVolume() {
        return SystemVolume;
    }

    public void setSystemVolume(int systemVolume) {
        SystemVolume = systemVolume;
    }

    private int SystemVolume = 60;
    private String logintodo = "";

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

    private Context logintodoctx = null;

    public Boolean getDownloadpiconwifi() {
        return downloadpiconwifi;
    }

    public void setDownloadpiconwifi(Boolean downloadpiconwifi) {
        this.downloadpiconwifi = downloadpiconwifi;
    }

    private Boolean downloadpiconwifi = true;

    public Boolean getUsepictosplash() {
        return usepictosplash;
    }

    public void setUsepictosplash(Boolean usepictosplash) {
        this.usepictosplash = usepictosplash;
    }

    private Boolean usepictosplash = true;

    public Boolean getUsepictoopenbook() {
        return usepictoopenbook;
    }

    public void setUsepictoopenbook(Boolean usepictoopenbook) {
        this.usepictoopenbook = usepictoopenbook;
    }

    private Boolean usepictoopenbook = true;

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

    private String op = "";
    /**
     * oppara is typed Object but defaults to an empty string, so readers must check its type
     * before casting.
     */
    private Object oppara = "";

    public int getWebviewcachemode() {
        return webviewcachemode;
    }

    public void setWebviewcachemode(int webviewcachemode) {
        this.webviewcachemode = webviewcachemode;
    }

    private int webviewcachemode = 2;

    public List<BookShelfTopRecom> getBookShelfTopRecoms() {
        return bookShelfTopRecoms;
    }

    public void setBookShelfTopRecoms(List<BookShelfTopRecom> bookShelfTopRecoms) {
        this.bookShelfTopRecoms = bookShelfTopRecoms;
    }

    private List<BookShelfTopRecom> bookShelfTopRecoms = null;

    public Boolean getBookshelfneedrefresh() {
        return bookshelfneedrefresh;
    }

    public void setBookshelfneedrefresh(Boolean bookshelfneedrefresh) {
        this.bookshelfneedrefresh = bookshelfneedrefresh;
    }

    public Boolean getUsercenterneedrefresh() {
        return usercenterneedrefresh;
    }

    public void setUsercenterneedrefresh(Boolean usercenterneedrefresh) {
        this.usercenterneedrefresh = usercenterneedrefresh;
    }

    public Boolean getBookshelfneedresort() {
        return bookshelfneedresort;
    }

    public void setBookshelfneedresort(Boolean bookshelfneedresort) {
        this.bookshelfneedresort = bookshelfneedresort;
    }

    private Boolean bookshelfneedresort = false;   //书架是否需要重新排序
    private Boolean bookshelfneedrefresh = false;  //书架是否需要重新刷新数据
    private Boolean usercenterneedrefresh = false;  //用户中心否需要重新刷新数据

    public Boolean getPlaysoundwhenshake() {
        return playsoundwhenshake;
    }

    public void setPlaysoundwhenshake(Boolean playsoundwhenshake) {
        this.playsoundwhenshake = playsoundwhenshake;
    }

    private Boolean playsoundwhenshake = true;      //摇一摇是否启用声音

    /**
     * Audit flag of the app settings. The program's start fetches no app settings, so it is
     * null, and entries shown only outside audit (free chapter download) stay hidden.
     */
    public String getIsaudit() {
        return null;
    }

    public long getDragfloatclosetime() {
        return dragfloatclosetime;
    }

    public void setDragfloatclosetime(long dragfloatclosetime) {
        this.dragfloatclosetime = dragfloatclosetime;
    }

    private long dragfloatclosetime = 0;   //右侧悬浮按钮关闭的时间

    /**
     * Asks the welfare page to reload; the program has no welfare page, so there is nothing to mark.
     */
    public void setFulineedrefresh(Boolean fulineedrefresh) {
    }

    public HashMap<String, IndexData> getIndexdataprepare() {
        // When the field is null this returns a new empty map each time. Entries put into that map
        // are not kept; use setIndexdataprepare to store a map.
        return indexdataprepare == null ? new HashMap<String, IndexData>() : indexdataprepare;
    }

    public void setIndexdataprepare(HashMap<String, IndexData> indexdataprepare) {
        this.indexdataprepare = indexdataprepare;
    }

    private HashMap<String, IndexData> indexdataprepare = new HashMap<String, IndexData>();   //IndexData ID为键值，里面放的是IndxexData数据 结构

    public String getOnLineDownloadBookId() {
        return OnLineDownloadBookId;
    }

    public void setOnLineDownloadBookId(String onLineDownloadBookId) {
        OnLineDownloadBookId = onLineDownloadBookId;
    }

    public String getOnLineDownloadBookName() {
        return OnLineDownloadBookName;
    }

    public void setOnLineDownloadBookName(String onLineDownloadBookName) {
        OnLineDownloadBookName = onLineDownloadBookName;
    }

    public int getOnLineDownloadProgress() {
        return OnLineDownloadProgress;
    }

    public void setOnLineDownloadProgress(int onLineDownloadProgress) {
        OnLineDownloadProgress = onLineDownloadProgress;
    }

    public boolean istologin() {
        return tologin;
    }

    public void setIstologin(boolean tologin) {
        this.tologin = tologin;
    }

    private boolean tologin = true;
    /**
     * 应用程序入口，初始化动作
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so the Universal Image Loader singleton is initialised before any screen asks
        // it to display an image. The library refuses display calls until init has run.
        this.ConfigImageLoader(getApplicationContext());
        // These assignments repeat the field initialisers. Several fields, such as uinfo,
        // UserRecom, tologin, showguidepage and the online-download name and progress, are not
        // reset here and keep only their declared defaults.
        tabindexhistory = new ArrayList<Integer>();
        readsetting = null;
        toopenbookinfo = null;
        IsOnLineBookDownloadBusy = false;
        SystemVolume = 60;
        logintodo = "";
        logintodoctx = null;
        downloadpiconwifi = true;
        usepictosplash = true;
        usepictoopenbook = true;
        op = "";
        oppara = "";
        webviewcachemode = 2;
        bookShelfTopRecoms = null;
        bookshelfneedrefresh = false;
        usercenterneedrefresh = false;
        bookshelfneedresort = false;
        playsoundwhenshake = true;
        indexData = null;
        indexdataprepare = new HashMap<String, IndexData>();
        // Registered before any activity can resume, so TopContext is tracked from the first
        // screen on.
        RegisterActivityCallbacks();
        CrashHandler handler = CrashHandler.getInstance();
        // 注册crashHandler
        handler.init(getApplicationContext());
        // The MVP screens' shelf lookups reach the program's tables through DatabaseManager.
        DatabaseManager.initDB(this);

    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void RegisterActivityCallbacks() {
        // Activity lifecycle callbacks exist only from API 14. On older systems TopContext is
        // never set and stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    @SuppressLint("NewApi")
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {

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
            // Holds the most recently resumed activity. It is cleared when that activity is
            // destroyed.
            TopContext = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The identity check keeps a newer activity's reference when an older one is destroyed
            // later. For example, if A resumes and then B resumes, TopContext is B; destroying A
            // leaves it at B.
            if (TopContext == activity) {
                TopContext = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
    };

    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            // Each finish is wrapped on its own, so one activity that throws does not stop the
            // others from finishing before the process is killed.
            for (Activity activity : activities) {
                try {
                    activity.finish();
                } catch (Exception ex) {
                }
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception ex) {
        }
        //友盟在进程处理
        MobclickAgent.onKillProcess(getApplicationContext());
    }

    public void setBookshelfTab2Text(String bookshelfTab2Text) {
        // An empty string is ignored, so the default label stays. The argument must not be null,
        // because equalsIgnoreCase is called on it.
        if (!bookshelfTab2Text.equalsIgnoreCase("")) {
            this.bookshelfTab2Text = bookshelfTab2Text;
        }
    }

    private String bookshelfTab2Text = "专属推荐";

    public String getBookshelfTab2Text() {
        return bookshelfTab2Text;
    }

    /**
     * Activities call this from their own onPause, paired with OnActivityResume from onResume, so
     * MobclickAgent can time each session.
     */
    public void OnActivityPause(Context ctx) {
        //统计时长
        MobclickAgent.onPause(ctx);
    }

    public void OnActivityResume(Context ctx) {
        //统计时长
        MobclickAgent.onResume(ctx);
    }


    private void ConfigImageLoader(Context ctx) {
        // The disk cache lives in an "imagecache" folder under the app folder. It is created
        // before UnlimitedDiscCache receives it, and mkdirs creates any missing parent folders
        // too.
        String imagecache = FileUtils.GetAppFold(ctx) + "imagecache";
        if (!(new File(imagecache)).exists()) {
            (new File(imagecache)).mkdirs();
        }
        // The book-cover placeholder is shown while loading, for an empty URI and on failure.
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 200x300 cover takes
        // 120000 bytes instead of 240000. EXACTLY_STRETCHED scales the decoded image to the exact
        // target size, up or down.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.listitem_bookcover)
                .showImageForEmptyUri(R.mipmap.listitem_bookcover)
                .showImageOnFail(R.mipmap.listitem_bookcover)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
        // UnlimitedDiscCache never evicts files by size. These options become the default for
        // every display call that passes no options of its own, and downloads go through
        // AuthImageDownloader, which receives this application.
        ImageLoaderConfiguration loaderconfig = new ImageLoaderConfiguration.Builder(ctx)
                .diskCache(new UnlimitedDiscCache(new File(imagecache)))
                .imageDownloader(new AuthImageDownloader(this))
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(loaderconfig);
    }
    public boolean isShowguidepage() {
        return showguidepage;
    }

    public void setShowguidepage(boolean showguidepage) {
        this.showguidepage = showguidepage;
    }

    private boolean showguidepage = true;
}
