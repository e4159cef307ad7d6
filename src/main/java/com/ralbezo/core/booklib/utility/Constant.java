/*
 * Holds app-wide constants: integer codes named Msg_ for messages, one download status value, a
 * no-network alert text, custom broadcast action strings, and keys and package names grouped by
 * target app. All the integer values come from one sequence starting at 10000001. Each value shown
 * is distinct, so code that switches on them can tell them apart.
 */
package com.ralbezo.core.booklib.utility;

public class Constant {
    /**
     * The values 10000002, 10000008 and 10000011 are not assigned in this class.
     */
    public  static final int Msg_Loading_UpdateLoadingUI=10000001;
    public  static final int Msg_Ad_Error=10000003;
    public  static final int Msg_Ad_Success=10000004;
    public  static final int Msg_Discover_Readsex=10000005;
    public  static final int Msg_Discover_Arrow_Change=10000006;
    public  static final int Msg_Class_PageData_DataLoad=10000013;
    public  static final int Msg_BookShelf_UpdateTopRecom=10000014;
    public  static final int Msg_WebView_TitleLoaded=10000015;
    public  static final int Msg_Exchange_Confirm=10000016;
    public  static final int Msg_ChapterList_DowmCancel=10000018;
    public  static final int Msg_WithDrawCode_Confirm=10000020;
    public  static final int Msg_BindBankInfo_Confirm=10000021;
    public  static final int Msg_Agreement_Agree=10000022;
    public  static final int Msg_Agreement_UnAgree=10000023;
    public  static final int Msg_NewUser_HandleOP=10000024;
    public  static final int Msg_DownManage_StartDownload=10000025;
    /**
     * A status value, not a message code, but it is taken from the same sequence, so a new Msg_
     * code must not reuse 10000026.
     */
    public  static final int Status_DownStatus_NotStart=10000026;
    public  static final int Msg_Splash_Ad_Next=10000027;
    public  static final int Msg_VideoGold_Update=10000028;
    public  static final int Msg_Video_Error=10000029;
    public  static final int Msg_Submit_AccountCancel=10000030;
    public  static final int Msg_BookAndChapter_Update=10000031;
    public  static final int Msg_Interstitial_Closed=10000032;
    public  static final int Msg_Interstitial_Error=10000033;

    /**
     * Text telling the user there is no network or the signal is poor, and to try again later.
     */
    public static final String Alert_NoNet="没有连接到网络或者网络信号不好，请稍后再试";

    /**
     * Broadcast actions use the android.intent.action prefix. Senders and receivers must use these
     * exact strings, because intent filters match on the action text.
     */
    public static final String BroadCast_Tab_SetNotify="android.intent.action.tab.setnotify";
    public static final String BroadCast_User_UserLoginSuccess="android.intent.action.userloginsuccess";
    public static final String BroadCast_BookShelf_Refresh="android.intent.action.bookshelf.refresh";
    public static final String BroadCast_Index_Rank_Refresh="android.intent.action.index.rank.refresh";
    public static final String BroadCast_Index_SearchResult_UpdateUI="android.intent.action.index.searchresult.updateui";
    public static final String BroadCast_BookManage_UpdateUI="android.intent.action.bookmanage.updateui";
    public static final String BroadCast_HideAd_received = "android.intent.action.hidead.received";
    public static final String BroadCast_ChapterTurn_GoRead_received = "android.intent.action.chapterturn.goread.received";
    public static final String BroadCast_UpdateTaskVideoCnt_received = "android.intent.action.updatetaskvideocnt.received";
    /**
     * Paired with BroadCast_unexitapp below, which carries the opposite signal.
     */
    public static final String BroadCast_exitapp="android.intent.action.exitapp";//退出应用
    public static final String BroadCast_unexitapp="android.intent.action.unexitapp";

    public static final String BroadCast_Read_LoadChapter = "android.intent.action.read.loadchapter";
    public static final String BroadCast_Read_Progress_Update = "android.intent.action.read.progress.update";
    public static final String BroadCast_Read_UpdateUI = "android.intent.action.read.updateui";

    /**
     * The reading-screen codes below fill gaps in the same sequence as the codes above, so a new
     * code must be checked against both groups.
     */
    public static final int Msg_Read_LoadChapter = 10000009;//处理加载章节消息

    /**
     * 读取进度
     */
    public static final int Msg_Read_Progress = 10000010;//处理读取进度消息

    /**
     * 处理视频播放完成
     */
    public static final int Msg_Video_Complete = 10000012;//处理视频播放完成消息

    /**
     * 屏幕设置
     */
    public static final int  Msg_Read_Settings=10000007;//屏幕设置

    /**
     * 处理章节下载
     */
    public static final int Msg_Read_ChapterList_Dowm = 10000017;
    public static final int Msg_ChapterList_DowmConfirm = 10000019;

    public static final String APK="apk";


    //微信key
    public static final String WEIXINAPPKEYBAIDU = "YOUR_WEIXIN_APPKEY_BAIDU";
    public static final String WEIXINAPPKEYNEWSTODAY = "YOUR_WEIXIN_APPKEY_NEWSTODAY";
    public static final String WEIXINAPPKEYQQBROWSER = "YOUR_WEIXIN_APPKEY_QQBROWSER";
    public static final String WEIXINAPPKEYUC = "YOUR_WEIXIN_APPKEY_UC";
    public static final String WEIXINAPPKEYSINA = "YOUR_WEIXIN_APPKEY_SINA";
    public static final String WEIXINAPPKEYQQ = "YOUR_WEIXIN_APPKEY_QQ";
    //微信包名
    public static final String WEIXINAPPPACKAGEBAIDU = "com.baidu.searchbox";
    public static final String WEIXINAPPPACKAGENEWSTODAY = "com.ss.android.article.news";
    public static final String WEIXINAPPPACKAGEQQ = "com.tencent.mobileqq";
    public static final String WEIXINAPPPACKAGEQQBROWSER = "com.tencent.mtt";
    public static final String WEIXINAPPPACKAGESINA = "com.sina.weibo";
    public static final String WEIXINAPPPACKAGEUC = "com.UCMobile";

}
