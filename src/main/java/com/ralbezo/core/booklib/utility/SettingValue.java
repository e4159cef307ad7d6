/*
 * Holds the string constants the client sends to the server to name requests, plus the client type
 * and the terms page location. Most names ending in "oppara" carry a query fragment of the form
 * "listtype=v5.<name>", sometimes with extra parameters such as "&cache=false". Most names ending
 * in "opname" carry a bare operation name, like the one PushUtility passes to
 * SignUtility.GetRequestParams. The suffix is not a sure guide: getsplashinfooppara holds a bare
 * name and navopname holds a listtype fragment. As static final String literals they are inlined
 * into calling classes at compile time, so changing one means recompiling its users.
 */
package com.ralbezo.core.booklib.utility;

/**
 * @Description: 全局配置常量（接口名称、参数常量等）
 */

public class SettingValue {
    //客户端类型：book 书籍客户端，启动时书架为空则从服务端获取书架的推荐书籍
    public static final String clienttype = "book";

    //支付条款页面地址
    public static final String servicetermsurl = "http://127.0.0.1:18080/serviceterms.html";

    //分页数据接口名称
    public static final String pagedataoppara = "listtype=v5.getpagedata";

    //书籍分页数据接口
    public static final String bookpageoppara = "listtype=v5.getbookpage";

    //退出广告信息接口名称
    public static final String exitadinfoopname = "getexitadinfo";

    /**
     * Bare operation name for the bookshelf data request. Unlike the listtype constants, it
     * carries no "listtype=v5." prefix, so it belongs where an operation name is expected, not a
     * query fragment.
     */
    public static final String getbookshelfdataopname = "getbookshelfdata";

    //分类接口数据
    public static final String categoryoppara = "listtype=v5.getcategory";

    //福利接口
    public static final String fuliindexoppara = "listtype=v5.getfuliindex";

    //标签分类接口
    public static final String tagindexoppara = "listtype=v5.gettagindex";
    //标签列表接口
    public static final String tagbooklistoppara = "listtype=v5.gettagbooklist";

    //用户个人页面数据
    public static final String getusercenterdataoppara = "listtype=v5.getusercenterdata&cache=false";

    //书籍界面顶部M标签列表
    public static final String bookshelftopdataoppara = "listtype=v5.getbookshelftopdata";
    //通用接口
    public static final String commonopname = "commonpage";

    //获取分类、导航、顶部等option接口数据
    public static final String navopname = "listtype=v5.getnav";
    //获取分类数据
    public static final String bookclassoppara = "listtype=v5.getbookclass";
    //获取排行榜分类数据
    public static final String bookrankoppara = "listtype=v5.getbookrank";
    //获取排行榜列表
    public static final String bookrankdataoppara = "listtype=v5.getbookrankdata";
    //获取书籍按首字母等排序排行的数据
    public static final String bookclassdataoppara = "listtype=v5.getbookclassdata";
    //获取书籍查询列表个数据接口
    public static final String booksearchresultoppara = "listtype=v5.getbooksearchresult";
    //书籍搜索界面接口
    public static final String booksearchoppara = "listtype=v5.getbooksearch";

    //书籍下载列表
    public static final String bookdowndataoppara = "listtype=v5.getbookdowndata";
    /**
     * Names the same operation as bookdowndataoppara, but in bare form. The two are not
     * interchangeable: that one is the fragment "listtype=v5.getbookdowndata", while this one is
     * just "getbookdowndata".
     */
    public static final String bookdowndataopname = "getbookdowndata";

    //书籍下载章节接口
    public static final String bookchapterdowninfooppara = "listtype=v5.getbookchapterdowninfo";
    /**
     * Bare-name twin of bookchapterdowninfooppara, following the same split between a listtype
     * fragment and a plain operation name.
     */
    public static final String bookchapterdowninfoopname = "getbookchapterdowninfo";

    //获取用户最新版本
    public static final String appupdateinfoopname = "getappupdateinfo";
    /**
     * Easy to confuse with appupdateinfoopname ("getappupdateinfo") and userupdateinfoopname
     * ("userupdateinfo"). This value has the "get" prefix that userupdateinfoopname lacks, so the
     * two name different operations.
     */
    public static final String getuserupdateinfoopname = "getuserupdateinfo";

    //书籍推荐列表信息
    public static final String bookrecombooklistopname = "getbookrecombooklist";

    //微信公众号接口
    public static final String gzhsubscribeinfoopname = "getgzhsubscribeinfo";

    //书籍详情
    public static final String bookinfoopname = "getbookinfo";

    //书籍章节列表
    public static final String bookchapterlistopname = "getbookchapterlist";

    //书籍阅读章节
    public static final String bookchapterinfoopname = "getbookchapterinfo";

    //通知展示上报接口
    public static final String reportnotifydisplayopname = "reportnotifydisplay";
    //通知点击上报接口
    public static final String reportnotifyclickopname = "reportnotifyclick";

    //广告后台接口
    public static final String reportadclickopname = "reportadclick";

    //点击上报后台
    public static final String reportadactionopname = "reportadaction";

    //行为上报接口
    public static final String reportactionopname = "reportaction";

    //兑换阅读币
    public static final String daibimoneyexchangeinfoopname = "getdaibimoneyexchangeinfo";

    //阅读日志
    public static final String daibilogopname = "getdaibilog";

    //阅读币兑换信息
    public static final String userdaibiexchangeopname = "userdaibiexchange";

    //阅读提现页面接口
    public static final String capitalmoneywithdrawinfoopname = "getcapitalmoneywithdrawinfo";

    //提现数据接口
    public static final String capitalmoneywithdrawdataopname = "getcapitalmoneywithdrawdata";

    //阅读提现界面请求验证码
    public static final String getphoneverifycodeopname = "getphoneverifycode";

    //提现验证码结果接口
    public static final String capitalmoneywithdrawcoderesultopname = "getcapitalmoneywithdrawcoderesult";

    //绑定提现账户
    public static final String userbindbankinfoopname = "userbindbankinfo";

    //资金日志
    public static final String capitalmoneylogopname = "getcapitalmoneylog";

    //用户抽奖信息
    public static final String userjackpotinfoopname = "getuserjackpotinfo";

    //面对面邀请信息接口
    public static final String appfacetofaceinfoopname = "getappfacetofaceinfo";

    //阅读章节上报接口
    public static final String userreportreadchapteropname = "userreportreadchapter";

    //绑定推送服务
    public static final String userbindpushaccountopname = "userbindpushaccount";

    //注销账号
    public static final String useraccountcancel = "useraccountcancel";

    //注销账号信息
    public static final String useraccountcancelinfo = "getuseraccountcancelinfo";

    //阅读时间上报接口
    public static final String userreportreadtimeopname = "userreportreadtime";

    //调用用户反馈接口
    public static final String userfeedbackopname = "userfeedback";

    //调用获取初始化接口
    public static final String getinitsettingopname = "getinitsetting";

    //调用获取客服设置接口
    public static final String appkefuinfoopname = "getappkefuinfo";

    //调用签到接口参数
    public static final String userqiandaoresultopname = "getuserqiandaoresult";


    //自动登录
    public static final String userautologinopname = "userautologin";

    //调用公众号任务接口
    public static final String usergzhtaskopname = "getusergzhtask";

    //绑定邀请码
    public static final String userbindinvitecodeopname = "userbindinvitecode";
    //调用邀请码页面接口
    public static final String bindinvitecodeinfoopname = "getbindinvitecodeinfo";

    //调用邀请页面接口
    public static final String inviteindexopname = "getinviteindex";

    //邀请用户日志
    public static final String refereruserlogopname = "getrefereruserlog";

    //邀请礼物
    public static final String refererusergiftlogopname = "getrefererusergiftlog";

    //登录
    public static final String userloginopname = "userlogin";

    //更新用户信息
    public static final String userupdateinfoopname = "userupdateinfo";

    //获取右侧侧边栏显示数据
    public static final String getrightfloatdata = "getrightfloatdata";

    //获取启动页信息
    public static final String getsplashinfooppara = "getsplashinfo";

    //获取应用配置
    public static final String getappsettingopname = "getappsetting";

    //获取用户推荐书籍
    public static final String userrecommendbookopname = "getuserrecommendbook";

}
