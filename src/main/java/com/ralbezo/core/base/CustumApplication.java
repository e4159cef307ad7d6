/*
 * Abstract application base that keeps process-wide state shared between screens: refresh flags,
 * the cached user, bookshelf data, ad close times and the last jump parameters. Each concrete app
 * supplies its keys, URLs and switches through the abstract getters. onCreate captures the
 * application context, builds the Config and initialises the database. AuthorAfter must be called
 * afterwards to register the activity lifecycle callbacks, create the converter, set up the
 * notification channel and install the crash handler. The callbacks count started activities: when
 * that count falls to zero a notification is posted for the first stored book, and when it rises
 * from zero all notifications are cancelled.
 */
package com.ralbezo.core.base;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.bean.BookShelfTopDataBean;
import com.ralbezo.core.booklib.bean.BookShelfTopRecom;
import com.ralbezo.core.booklib.bean.ChannelBuilder;
import com.ralbezo.core.booklib.bean.RightFloatDataBean;
import com.ralbezo.core.booklib.bean.TagBooksInfo;
import com.ralbezo.core.booklib.bean.UserInfo;
import com.ralbezo.core.booklib.receiver.NotificationReceiver;
import com.ralbezo.core.booklib.utility.Config;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.NotificationUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.db.DatabaseManager;
import com.ralbezo.core.booklib.utility.db.LocalData;
import com.ralbezo.core.booklib.utility.error.CrashHandler;
import com.ralbezo.core.booklib.utility.language.ZHConverter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class CustumApplication extends Application {

    private long changDuEndTime;
    private String changDuURL;

    private String starttag;


    private boolean sound, vibrate, light;
    /**
     * Screen refresh flags are set by one part of the app and read by another to decide whether to
     * reload. They start as false, so the getters return null only if null is passed to a setter.
     */
    private Boolean bookshelfneedrefresh = false;
    private Boolean bookshelfneedresort = false;
    private Boolean discoverneedrefresh = false;
    private Boolean fulineedrefresh = false;
    private Boolean usercenterneedrefresh = false;
    private Boolean readactivityneedrefresh = false;
    /**
     * Set by showNotification to the book shown in the background notification, so other code can
     * find out which book that notification refers to.
     */
    private TagBooksInfo toopenbookinfo = null;


    /**
     * Stays null until AuthorAfter runs.
     */
    public ZHConverter converter = null;
    public Boolean getBookshelfneedrefresh(){
        return bookshelfneedrefresh;
    }
    public void setBookshelfneedrefresh(Boolean b){
        bookshelfneedrefresh=b;
    }

    public Boolean getBookshelfneedresort(){
        return bookshelfneedresort;
    }
    public void setBookshelfneedresort(Boolean b){
        bookshelfneedresort=b;
    }

    public Boolean getDiscoverneedrefresh() {
        return discoverneedrefresh;
    }

    public void setDiscoverneedrefresh(Boolean discoverneedrefresh) {
        this.discoverneedrefresh = discoverneedrefresh;
    }

    public Boolean getFulineedrefresh(){
        return fulineedrefresh;
    }

    public void setFulineedrefresh(Boolean b){
        fulineedrefresh=b;
    }
    public Boolean getUsercenterneedrefresh(){
        return usercenterneedrefresh;
    }

    public void setUsercenterneedrefresh(Boolean b){
        usercenterneedrefresh=b;
    }

    public Boolean getReadactivityneedrefresh(){
        return readactivityneedrefresh;
    }

    public void setReadactivityneedrefresh(Boolean b){
        readactivityneedrefresh=b;
    }

    public TagBooksInfo getToopenbookinfo(){
        return toopenbookinfo;
    }

    public void setToopenbookinfo(TagBooksInfo info){
        toopenbookinfo=info;
    }


    /**
     * 畅读结束时间
     * @return
     */
    public long getChangDuEndTime() {
        return changDuEndTime;
    }

    public void setChangDuEndTime(long changDuEndTime) {
        this.changDuEndTime = changDuEndTime;
    }

    /**
     * 畅读链接地址
     * @return
     */
    public String getChangDuURL() {
        return changDuURL;
    }

    public void setChangDuURL(String changDuURL) {
        this.changDuURL = changDuURL;
    }

    /**
     * The right-float data stays null until set. Both close times start at 0 until a caller
     * records a time.
     */
    private List<RightFloatDataBean> rightfloatdata = null;
    private long dragfloatclosetime = 0;
    private long chaptercontentadclosetime = 0;
    //是否审核期间
    private String isaudit;

    public List<RightFloatDataBean> getRightfloatdata(){
        return rightfloatdata;
    }

    public void setRightfloatdata(List<RightFloatDataBean> ars){
        rightfloatdata=ars;
    }

    public long getDragfloatclosetime(){
       return dragfloatclosetime;
    }

    public void setDragfloatclosetime(long time){
        dragfloatclosetime=time;
    }

    public long getChaptercontentadclosetime(){
        return chaptercontentadclosetime;
    }

    public void setChaptercontentadclosetime(long time){
        chaptercontentadclosetime=time;
    }

    public String getIsaudit(){
        return isaudit;
    }

    public void setIsaudit(String isaudit){
        this.isaudit=isaudit;
    }

    //用户登录信息

    public UserInfo uinfo=null;

    /**
     * A null user, or one whose id equals "0" ignoring case, counts as logged out. In that case a
     * fresh UserInfo replaces it both in memory and in LocalData. After this call uinfo is never
     * null.
     */
    public void SetUserInfo(UserInfo info){
        if (info!=null && !info.getUserID().equalsIgnoreCase("0")){
            this.uinfo =info;
            LocalData.getInstance(this).setUser(info);
        }else {
            this.uinfo =new UserInfo();
            LocalData.getInstance(this).setUser(this.uinfo);
        }
    }

    /**
     * Loads the user from LocalData only when nothing is cached in memory and the stored user's id
     * is not "0". Any exception during that load is printed and ignored. When nothing is cached, a
     * new empty UserInfo is returned without being stored, so the next call tries LocalData again.
     */
    public UserInfo GetUserInfo(Context context) {
        try {
            if ((this.uinfo == null && LocalData.getInstance(context).getUser()!=null &&
                    !LocalData.getInstance(context).getUser().getUserID().equalsIgnoreCase("0")))
            {
                this.uinfo=LocalData.getInstance(context).getUser();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        if (this.uinfo==null){
            return new UserInfo();
        }else {
            return this.uinfo;
        }
    }

    /**
     * Log tag used by the lifecycle callbacks below.
     */
    private String TAG=CustumApplication.class.getName();


    /**
     * Static holder for the application context, set in onCreate. getAppContext returns null if
     * called before onCreate has run.
     */
    private static Context mContext;
    public static Context getAppContext(){
        return CustumApplication.mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context, not an activity, is stored in the static field, so the field
        // outlives any single screen.
        mContext = getApplicationContext();
        //在application中初始化
        config=Config.createConfig(this);
        // The database is initialised at process start, before any activity is created.
        DatabaseManager.initDB(this);
    }

    /**
     * Deferred start-up that is not run from onCreate. Callbacks are registered before
     * initNotification sets utility, but both happen in this one call, so no lifecycle callback
     * can run before utility exists. The crash handler is installed last.
     */
    public void AuthorAfter() {
        RegisterActivityCallbacks();
        //启动中文服务
        converter=ZHConverter.getInstance(this,1);

        //初始化通知
        initNotification();

        //设置线上异常捕获系统
        CrashHandler.getInstance().init(getApplicationContext());
    }

    /**
     * Uses the channel from LeDuUtility when StringUtility.isNotNull accepts it, and otherwise the
     * subclass's media code. Unless the channel equals the media code ignoring case, the media
     * code is removed from it. For example, a channel "abcXY" with media code "XY" gives "abc",
     * while a channel equal to the code is returned whole. The replace step is case-sensitive.
     */
    public String getChannelUmeng() {
        String QuDao="";
        if (StringUtility.isNotNull(LeDuUtility.getChannelUmeng(this))){
            QuDao=LeDuUtility.getChannelUmeng(this);
        }
        else {
            QuDao=GetMediaCode(this);
        }

        if (!QuDao.equalsIgnoreCase(GetMediaCode(this))){
            QuDao=QuDao.replace(GetMediaCode(this),"");
        }

        return QuDao;
    }
    /**
     * Returned by getWebviewcachemode; it is 2 until setWebviewcachemode changes it.
     */
    private int webviewcachemode=2;


    /**
     * Records the operation and parameter of the last jump so a later screen can read them back.
     * Both start as empty strings.
     */
    private String op="";
    private Object oppara="";

    //上次跳转提交的参数
    public String getOp(){
        return op;
    }

    public void setOp(String opstr){
        op=opstr;
    }

    //上次跳转提交的参数
    public Object getOppara(){
        return oppara;
    }

    public void setOppara(Object parastr){
        oppara=parastr;
    }


    //webview的缓存策略
    public int getWebviewcachemode(){
        return  webviewcachemode;
    }

    public void setWebviewcachemode(int webviewcachemode){
        this.webviewcachemode=webviewcachemode;
    }

    private BookShelfTopDataBean bookshelftopdata=null;
    private BookShelfTopRecom UserRecom =null;

    public BookShelfTopRecom getUserRecom() {
        return UserRecom;
    }

    public void setUserRecom(BookShelfTopRecom userRecom) {
        UserRecom = userRecom;
    }

    public BookShelfTopDataBean getBookshelftopdata(){
        return bookshelftopdata;
    }

    public void setBookshelftopdata(BookShelfTopDataBean data){
        bookshelftopdata=data;
    }

    /**
     * 获取启动标签
     */
    public String getStarttag(Context context) {
        // Looks in three places in order: the in-memory field, then LocalData, then a new tag from
        // LeDuUtility.getstarttag. A new tag is saved to LocalData, so the same tag is returned on
        // later launches.
        if (StringUtility.isNotNull(starttag)){
            return starttag;
        }
        else {
            starttag= LocalData.getInstance(context).getStarttag();
            if (StringUtility.isNullOrEmpty(starttag)){
                starttag=LeDuUtility.getstarttag();
                LocalData.getInstance(this).setStarttag(starttag);
                return starttag;
            }
            else {
                return starttag;
            }
        }
    }

    /**
     * Saves the reading preference only when StringUtility.isNotNull accepts the value; otherwise
     * the stored value stays unchanged.
     */
    public void setReadsex(String readsex) {
        if (StringUtility.isNotNull(readsex)){
            LocalData.getInstance(this).setReadSex(readsex);
        }
    }

    /**
     * 获取基础设置
     */
    private Config config;

    //屏幕宽高
    private Rect screen=new Rect();


    public Rect getScreen(){
        return screen;
    }

    public void setScreen(Rect rect) {
        screen=rect;
    }


    public Config getconfig() {
        return config;
    }


    /**
     * Per-app configuration supplied by each subclass. In this class only GetMediaCode (channel
     * resolution) and GetAppIcon (the notification icon) are called.
     */
    public abstract String GetMediaCode(Context mContext);
    public abstract String GetAppAgreement(Context mContext);
    public abstract String GetAppPrivate(Context mContext);
    public abstract String GetReadSex(Context mContext);
    public abstract int GetMinutes(Context mContext);
    public abstract String GetCdnUrl(Context mContext);
    public abstract String GetBaseUrl(Context mContext);
    public abstract String GetOpenChooseReadSex(Context mContext);
    public abstract int GetDefaultBookCover(Context mContext);
    public abstract int GetAppIcon(Context mContext);
    public abstract String GetBookId(Context mContext);
    public abstract Boolean GetCheckAgreement(Context mContext);

    public abstract Class<?> GetMainActivity(Context mContext);
    public abstract Class<?> GetThirdLoginProvider(Context mContext);
    public abstract Boolean ShowBindInviteCode(Context mContext);
    public abstract Boolean ShowHelp(Context mContext);
    public abstract String GetChannelUmeng(Context mContext);
    public abstract String GetAutoLoginOpenSite(Context mContext);
    public abstract boolean HasDiscover(Context mContext);
    public abstract boolean HasFuLi(Context mContext);
    public abstract boolean isopenagreement(Context mContext);
    public abstract boolean isopensplashcountdown(Context mContext);


    public abstract String GetUmengKey(Context mContext);
    public abstract String GetWXAppId(Context mContext);
    public abstract String GetWXAppsecret(Context mContext);
    public abstract String GetQQAppId(Context mContext);
    public abstract String GetGroMoreAppId(Context mContext);
    public abstract String GetUnitId_Splash(Context mContext);
    public abstract String GetUnitId_Feed1(Context mContext);
    public abstract String GetUnitId_Feed2(Context mContext);
    public abstract String GetUnitId_Feed3(Context mContext);
    public abstract String GetUnitId_Interstial(Context mContext);
    public abstract String GetUnitId_Video(Context mContext);
    public abstract String GetWWYAppKey(Context mContext);
    public abstract String GetWWYAppSecret(Context mContext);

    public abstract int GetDragfloatMinutes(Context mContext);

    public abstract String GetMiPushAppId(Context mContext);
    public abstract String GetMiPushKey(Context mContext);
    public abstract boolean isopenxiaomipush(Context mContext);

    public abstract boolean isopenhuaweipush(Context mContext);

    public abstract boolean isopenoppopush(Context mContext);

    public abstract String GetOppoPushKey(Context mContext);
    public abstract String GetOppoPushSecret(Context mContext);

    public abstract boolean isopenvivopush(Context mContext);


    /////////////////////////////////////////////////////////////////
    private String fuliurl="";

    public String getFuliurl(){
        return fuliurl;
    }

    public void setFuliurl(String url){
        fuliurl=url;
    }

    ///////////////////////////////////////////统计/////////////////////////////////////////////////

    private void RegisterActivityCallbacks(){
        // registerActivityLifecycleCallbacks exists only from API 14. On older devices nothing is
        // registered, so the count, TopContext and the background notification never update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    //当前激活的页面
    public static Context TopContext;

    //已启动的页面数
    public int count = 0;

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks=new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            Log.e(TAG, "onActivityStarted");
            // A move from zero started activities means the app came to the foreground, so any
            // pending reminder is removed. The null check covers a call before initNotification
            // has run.
            if (count == 0){
                //到前台
                if (utility!=null)
                    utility.cancelAll();
            }

            count++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            //记录激活页面
            TopContext=activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.e(TAG, "onActivityPaused");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.e(TAG, "onActivityStopped");

            // The count is decremented before the check, so only the last activity to stop
            // triggers the notification.
            count--;
            if (count == 0){
                //退到后台
                showNotification();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Clears the reference only if the destroyed activity is the one recorded. A
            // later-resumed screen stays recorded when an older screen is destroyed.
            if (TopContext == activity) {
                TopContext = null;
            }

        }
    };

    /**
     * Umeng session timing is reported only after the user has accepted the agreement. Activities
     * must call this and OnActivityResume themselves; the lifecycle callbacks above do not.
     */
    public void OnActivityPause(Context mContext){
        //友盟记录统计时长
        if (LocalData.getInstance(mContext).getAgreementAgree()){
            MobclickAgent.onPause(mContext);
        }
    }


    public void OnActivityResume(Context mContext){
        //友盟记录统计时长
        if (LocalData.getInstance(mContext).getAgreementAgree()){
            MobclickAgent.onResume(mContext);
        }
    }

    /////////////////////////////////////////Notification//////////////////////////////////////////////////

    private PendingIntent pendingIntent=null;
    /**
     * Created in initNotification. It stays null until AuthorAfter runs.
     */
    public NotificationUtility utility=null;
    private String channelGroupId="";
    private String channelGroupName="";
    private String channelId="频道";
    private String channelName="local_notifications";
    /**
     * The id is fixed at 0, so each new background notification replaces the one before.
     */
    private int notificationId = 0;
    /**
     * Kept in a field because the asynchronous image callback reads it after showNotification has
     * returned.
     */
    private String title="";

    private void initNotification(){
        //创建PendingIntent
        Intent intent = new Intent(getApplicationContext(), NotificationReceiver.class);
        // A broadcast PendingIntent aimed at NotificationReceiver, with request code 0 and no
        // flags. It is passed with every notification.
        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
        // Builds a quiet channel: no sound, vibration, light or badge. It bypasses Do Not Disturb
        // and is visible on the lock screen. The green light colour is set but has no effect while
        // lights are disabled.
        ChannelBuilder building=new ChannelBuilder(channelGroupId, channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
                .setChannelName(channelName)
                .setByPassDnd(true)
                .setLightColor(Color.GREEN)
                .setShowBadge(false)//是否在应用图标右上角展示小红点
                .setEnableLight(false)
                .setEnableSound(false)
                .setEnableVibrate(false)
                .setVisibility(Notification.VISIBILITY_PUBLIC);//锁屏界面是否展示该通知

        //创建NotificationUtility
        utility = new NotificationUtility(getApplicationContext(), building);

        //第一次使用时初始化
        utility.init(channelId, channelName, channelGroupId, channelGroupName);

        // Removes any notifications left over from an earlier run of the process.
        utility.cancelAll();
    }

    // 显示通知栏
    private void showNotification() {
        // Takes the first entry from TagBooksInfo.GetBookInfoList(0). It returns without posting
        // if the list is null, empty or starts with null.
        List<TagBooksInfo> infos=TagBooksInfo.GetBookInfoList(0);
        if (infos==null || infos.size()==0 || infos.get(0)==null) return;;
        TagBooksInfo info = infos.get(0);

        setToopenbookinfo(info);
        title = info.getBookTitle();
        String coverUrl = info.getBookImg();
        // Loads the cover as a Bitmap and builds the notification only inside onResourceReady. If
        // the image fails to load, no notification is posted.
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(coverUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        //构建自定义布局
                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.remote_views_layout);
                        //给自定义布局的ImageView设值
                        remoteViews.setImageViewBitmap(R.id.imageview, resource);
                        //给自定义布局的TextView设值
                        remoteViews.setTextViewText(R.id.title, title);
                        // sound, vibrate and light are never assigned in this class, so their
                        // default false values are passed.
                        utility.notifyRemoteViews(remoteViews, notificationId, pendingIntent, -1,
                              GetAppIcon(getApplicationContext()),null,null, 0, sound, vibrate, light);
                    }
                });
    }

}
