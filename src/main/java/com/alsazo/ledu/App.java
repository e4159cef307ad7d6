/*
 * Supplies this app's settings to the shared core application class by overriding its getters.
 * Most getters return a string resource, a fixed flag or null. A few read the package manifest's
 * meta-data instead: the book ID, the media code and the agreement flag. Every ad-unit getter
 * calls GetMediaCode first and switches to an alternate resource set when that code matches one
 * fixed string, so the manifest meta-data decides which ad units are used. The reading preference
 * combines a "0" default with a value saved in LocalData, and attachBaseContext installs multidex
 * before onCreate.
 */
package com.alsazo.ledu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;

import com.ralbezo.core.base.CustumApplication;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.db.LocalData;
import com.ralbezo.quicklogin.QuickLoginProvider;

public class App extends CustumApplication {

    /**
     * Starts as "0" and is overwritten by GetReadSex whenever local storage holds an accepted
     * value.
     */
    private String readsex="0";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    //从清单元数据读取书籍ID
    @Override
    public String GetBookId(Context context){
        // Stays "0" only if the lookup throws, for example when the application has no meta-data
        // bundle; the catch logs the error and the default is returned.
        String bookid = "0";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            bookid = appInfo.metaData.getString("BOOKID");
            // Concatenating with an empty string means the method never returns a null reference,
            // even when getString found no BOOKID entry.
            bookid = "" + bookid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bookid;
    }

    //设置Logo
    @Override
    public int GetAppIcon(Context context) {
        return R.mipmap.ic_launcher;
    }

    //设置列表封面
    @Override
    public int GetDefaultBookCover(Context context){
        return R.mipmap.listitem_bookcover;
    }

    @Override
    public int GetDragfloatMinutes(Context context){
        return 5;
    }

    @Override
    public int GetMinutes(Context context){
        return 5;
    }

    //设置友盟key
    @Override
    public String GetUmengKey(Context context){
        return context.getResources().getString(R.string.umengkey);
    }

    @Override
    public String GetOpenChooseReadSex(Context context){
        return context.getResources().getString(R.string.readsex);
    }

    @Override
    public Class<?> GetMainActivity(Context context){
        return HomeActivity.class;
    }

    //设置GroMore AppId
    @Override
    public String GetGroMoreAppId(Context context){
        return context.getResources().getString(R.string.gromore_appid);
    }

    //设置开屏广告
    @Override
    public String GetUnitId_Splash(Context context){
        // Every ad-unit getter repeats this check. When the media code equals the fixed string,
        // ignoring case, it returns the resource with the _tt suffix; otherwise it returns the
        // plain resource.
        if(GetMediaCode(context).equalsIgnoreCase("mfxsctoutiao")){
            return context.getResources().getString(R.string.splash_unitid_tt);
        }
        return context.getResources().getString(R.string.splash_unitid);
    }

    //设置信息流广告1
    @Override
    public String GetUnitId_Feed1(Context context){
        if(GetMediaCode(context).equalsIgnoreCase("mfxsctoutiao")){
            return context.getResources().getString(R.string.read_unitid1_tt);
        }
        return context.getResources().getString(R.string.read_unitid1);
    }

    //设置信息流广告2
    @Override
    public String GetUnitId_Feed2(Context context){
        if(GetMediaCode(context).equalsIgnoreCase("mfxsctoutiao")){
            return context.getResources().getString(R.string.read_unitid2_tt);
        }
        return context.getResources().getString(R.string.read_unitid2);
    }

    //设置信息流广告3
    @Override
    public String GetUnitId_Feed3(Context context){
        if(GetMediaCode(context).equalsIgnoreCase("mfxsctoutiao")){
            return context.getResources().getString(R.string.read_unitid3_tt);
        }
        return context.getResources().getString(R.string.read_unitid3);
    }

    //设置激励视频广告
    @Override
    public String GetUnitId_Video(Context context){
        if(GetMediaCode(context).equalsIgnoreCase("mfxsctoutiao")){
            return context.getResources().getString(R.string.video_unitid_tt);
        }
        return context.getResources().getString(R.string.video_unitid);
    }

    //设置插屏广告
    @Override
    public String GetUnitId_Interstial(Context context){
        if(GetMediaCode(context).equalsIgnoreCase("mfxsctoutiao")){
            return context.getResources().getString(R.string.interstial_unitid_tt);
        }
        return context.getResources().getString(R.string.interstial_unitid);
    }

    @Override
    public String GetWWYAppKey(Context context){
        return context.getResources().getString(R.string.wwy_appkey);
    }

    @Override
    public String GetWWYAppSecret(Context context){
        return context.getResources().getString(R.string.wwy_appsecret);
    }

    //获取阅读偏好，本地有保存时优先使用
    @Override
    public String GetReadSex(Context context) {
        // An accepted stored value is copied into readsex. If a later read finds nothing stored,
        // the last value seen is still returned instead of the "0" default.
        String s = LocalData.getInstance(context).getReadSex();
        if(StringUtility.isNotNull(s)) readsex=s;
        return readsex;
    }

    //取消新手引导
    @Override
    public Boolean ShowHelp(Context context) {
        return false;
    }

    //去掉填写邀请码
    @Override
    public Boolean ShowBindInviteCode(Context context) {
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, right after the base context is attached and before
        // onCreate. This lets classes in secondary dex files load on platforms without native
        // multidex support.
        MultiDex.install(this);
    }

    //设置微信AppId
    @Override
    public String GetWXAppId(Context context){
        return context.getResources().getString(R.string.wx_appid);
    }

    //设置微信AppSecret
    @Override
    public String GetWXAppsecret(Context context){
        return context.getResources().getString(R.string.wx_appsecret);
    }

    //设置一键登录的AS
    @Override
    public String GetAutoLoginOpenSite(Context context){
        return context.getResources().getString(R.string.autologin_opensite);
    }

    //设置QQ AppId
    @Override
    public String GetQQAppId(Context context){
        return context.getResources().getString(R.string.qq_appid);
    }

    @Override
    public Class<?> GetThirdLoginProvider(Context context){
        return QuickLoginProvider.class;
    }

    @Override
    public String GetAppAgreement(Context context){
        return context.getResources().getString(R.string.user_agreement);
    }

    @Override
    public String GetAppPrivate(Context context){
        return context.getResources().getString(R.string.user_private);
    }

    @Override
    public String GetBaseUrl(Context context){
        return context.getResources().getString(R.string.base_url);
    }

    @Override
    public Boolean GetCheckAgreement(Context context) {
        Boolean b=true;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getBoolean returns false for an absent key, so a manifest without
            // checkagreement turns the check off. Only an exception, such as a missing meta-data
            // bundle, keeps the default true.
            b = appInfo.metaData.getBoolean("checkagreement");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    @Override
    public boolean isopenagreement(Context context) {
        return true;
    }

    @Override
    public String GetMediaCode(Context context){
        String s="";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The empty default is returned only when looking up the application info or reading
            // its meta-data throws.
            s = appInfo.metaData.getString("mediacode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    @Override
    public boolean HasDiscover(Context context){
        // This and HasFuLi both return true, but HomeActivity still hides those tabs when the
        // audit flag is anything other than empty, "false" or "0".
        return true;
    }

    @Override
    public String GetCdnUrl(Context context){
        return context.getResources().getString(R.string.cdn_url);
    }

    @Override
    public String GetChannelUmeng(Context context){
        // This getter and the push key getters below return null, and all four isopen...push flags
        // return false, so these overrides switch on no push service.
        return null;
    }

    @Override
    public boolean HasFuLi(Context context) {
        return true;
    }

    @Override
    public boolean isopensplashcountdown(Context context) {
        return true;
    }

    @Override
    public boolean isopenxiaomipush(Context context) {
        return false;
    }

    @Override
    public String GetMiPushAppId(Context context) {
        return null;
    }

    @Override
    public String GetMiPushKey(Context context) {
        return null;
    }

    @Override
    public boolean isopenhuaweipush(Context context) {
        return false;
    }

    @Override
    public boolean isopenvivopush(Context context) {
        return false;
    }

    @Override
    public boolean isopenoppopush(Context context) {
        return false;
    }

    @Override
    public String GetOppoPushKey(Context context) {
        return null;
    }

    @Override
    public String GetOppoPushSecret(Context context) {
        return null;
    }
}
