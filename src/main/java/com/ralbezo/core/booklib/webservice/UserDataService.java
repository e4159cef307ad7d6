/*
 * Wraps each call of a user-side web API in a static method that loads the server's JSON reply
 * into a parsing wrapper. Every method checks for a network, reads the API base from the
 * CustumApplication behind the context, and hands it with an action name and a query fragment to
 * SignUtils.GetRequestUrl. It then fetches the reply with HttpUtil.request_get and passes the text
 * to loadjson with the entity class to map. Results are the loaded wrapper, an unloaded wrapper
 * when offline, or null when any step throws. No state is shared between calls.
 */
package com.ralbezo.core.booklib.webservice;

import android.content.Context;

import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.SplashInfo;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.entity.user.AppKefuInfo;
import com.ralbezo.core.booklib.entity.user.AppUpdateInfo;
import com.ralbezo.core.booklib.entity.user.AutoLoginResultInfo;
import com.ralbezo.core.booklib.entity.user.ChangeAccountInfo;
import com.ralbezo.core.booklib.entity.user.FontItem;
import com.ralbezo.core.booklib.entity.user.ShuBiQuanInfo;
import com.ralbezo.core.booklib.entity.user.UserInfo;
import com.ralbezo.core.booklib.entity.user.UserLoginResult;
import com.ralbezo.core.booklib.entity.user.UserLuckInfo;
import com.ralbezo.core.booklib.entity.user.UserLuckResult;
import com.ralbezo.core.booklib.entity.user.UserPayGiftInfo;
import com.ralbezo.core.booklib.entity.user.UserPayResult;
import com.ralbezo.core.booklib.entity.user.UserUpdateInfo;
import com.ralbezo.core.booklib.parser.BaseParsing;
import com.ralbezo.core.booklib.parser.ListObjectParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.utility.SignUtils;
import com.ralbezo.core.booklib.utility.StringUtils;

/*
 * 描述：用户API相关的类库
 */
public class UserDataService {

    /*
    * 方法：获取字体列表
    * */
    public static ListObjectParsing<FontItem> GetFontList(Context context) {
        // The wrapper is created before the try so that, when no network is available, the caller
        // still gets a non-null but unloaded instance rather than null.
        ListObjectParsing<FontItem> data = new ListObjectParsing<>();
        try {
            // Skipping the request when offline keeps the two non-success cases apart: offline
            // yields the empty wrapper, while a thrown error yields null.
            if (NetStatus.isNetworkAvailable(context)) {
                // The cast requires the application object to be a CustumApplication; if it is
                // not, the ClassCastException is caught below and the method returns null.
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // The second argument is false here, as it is for the splash, app update, customer
                // service and default font calls, while all other calls pass true; a null fragment
                // sends the action with no extra parameters.
                String requesturl = SignUtils.GetRequestUrl(context, false, app.GetUserApi(context),
                        "getfontlist", null);
                // The reply text is returned directly, so the request runs on whatever thread
                // calls this method and holds that thread until it returns.
                String json = HttpUtil.request_get(requesturl);
                // loadjson maps the reply onto a list of FontItem; an exception it throws on
                // malformed JSON is caught below like any other.
                data.loadjson(json, FontItem.class);
            }
        } catch (Exception ex) {
            // Discarding the wrapper makes every failure, from the cast through the request to
            // parsing, look the same to the caller: a null return.
            data = null;
        }
        return data;
    }

    /*
    * 方法：获取书架顶部推荐
    * */
    public static ListObjectParsing<BookShelfTopRecom> GetBookShelfTopRecom(Context context) {
        ListObjectParsing<BookShelfTopRecom> data = new ListObjectParsing<>();
        try {
            // Same flow as the font list, but with true as the second argument to GetRequestUrl.
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "getbookshelftoprecom", null);
                String json = HttpUtil.request_get(requesturl);
                // Parsed as a list, with one BookShelfTopRecom per entry of the reply.
                data.loadjson(json, BookShelfTopRecom.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }
    /*
   * 方法：用户自动登录
   * */
    public static ObjectParsing<AutoLoginResultInfo> UserAutoLogin(Context context, String opensite, String openid, String nickname, String headimg, String sex, String quicklogin) {
        ObjectParsing<AutoLoginResultInfo> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // The password is read from the application's current user record, not from the
                // arguments, and sent with the third-party identity; if GetUserInfo or getUserPass
                // throws, the catch turns the whole call into null. Values are concatenated as
                // given, so a null String argument appears as the text null, for example sex=null.
                String oppara = "opensite=" + opensite + "&openid=" + openid + "&userpass=" + app.GetUserInfo(context).getUserPass() + "&nickname=" + nickname + "&headimg=" + headimg + "&sex=" + sex;
                // quicklogin is optional: it is appended only when StringUtils.isNotNull accepts
                // it, so a value of "1" adds "&quicklogin=1" and a rejected value adds nothing.
                if (StringUtils.isNotNull(quicklogin)) {
                    oppara += "&quicklogin=" + quicklogin;
                }
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "userautologin", oppara);
                String json = HttpUtil.request_get(requesturl);
                // The reply is mapped into AutoLoginResultInfo rather than the UserLoginResult
                // used by the password login.
                data.loadjson(json, AutoLoginResultInfo.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
    * 方法：用户注册
    * */
    public static ObjectParsing<UserInfo> UserRegister(Context context, int regtype, String phone, String verifycode, String userpass) {
        ObjectParsing<UserInfo> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // Starts empty, but both branches below overwrite it, so the request always
                // carries at least regtype.
                String oppara = "";
                // Only regtype 1 sends phone, verification code and password; any other value
                // sends the type alone, so regtype 2 gives the fragment "regtype=2".
                if (regtype == 1) {
                    oppara = "regtype=" + regtype + "&phone=" + phone + "&verifycode=" + verifycode + "&userpass=" + userpass;
                } else {
                    oppara = "regtype=" + regtype;
                }
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "userregister", oppara);
                String json = HttpUtil.request_get(requesturl);
                // A successful registration is mapped into UserInfo, the same entity that
                // UserUpdateInfo returns.
                data.loadjson(json, UserInfo.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
    * 方法：用户登录
    * */
    public static ObjectParsing<UserLoginResult> UserLogin(Context context, int logintype, String account, String userpass) {
        ObjectParsing<UserLoginResult> data = new ObjectParsing<>();
        try {
            // Declared outside the network check and left empty when logintype matches neither
            // branch below.
            String oppara = "";
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // Type 1 sends the account as phone and type 2 as nickname; logintype 2 with
                // account "reader" and password "pw" gives
                // "logintype=2&nickname=reader&userpass=pw". Any other type sends an empty
                // fragment, so the request goes out with no account or password.
                if (logintype == 1) {
                    oppara = "logintype=" + logintype + "&phone=" + account + "&userpass=" + userpass;
                } else if (logintype == 2) {
                    oppara = "logintype=" + logintype + "&nickname=" + account + "&userpass=" + userpass;
                }
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "userlogin", oppara);
                String json = HttpUtil.request_get(requesturl);
                data.loadjson(json, UserLoginResult.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
    * 方法：获取手机验证码
    * */
    public static ObjectParsing<Object> GetPhoneVerifyCode(Context context, String phone, String codetype) {
        // The generic type is Object while the class handed to loadjson below is BaseParsing, so
        // only the fields BaseParsing maps are filled.
        ObjectParsing<Object> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // Both values are sent unchanged; this method does not check the phone format or
                // the code type.
                String oppara = "phone=" + phone + "&codetype=" + codetype;
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "getphoneverifycode", oppara);
                String json = HttpUtil.request_get(requesturl);
                data.loadjson(json, BaseParsing.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
   * 方法：用户意见反馈
   * */
    public static ObjectParsing<Object> UserFeedBack(Context context, String phone, String weixin, String feedback) {
        ObjectParsing<Object> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // All three fields are sent even when empty; an empty phone gives "phone=&weixin="
                // followed by the other values.
                String oppara = "phone=" + phone + "&weixin=" + weixin + "&feedback=" + feedback;
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "userfeedback", oppara);
                String json = HttpUtil.request_get(requesturl);
                // As with the verification code call, the reply is mapped only through
                // BaseParsing.
                data.loadjson(json, BaseParsing.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
   * 方法：获取启动屏信息
   * */
    public static ObjectParsing<SplashInfo> GetSplashInfo(Context context) {
        ObjectParsing<SplashInfo> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // Passes false and no fragment, the same request shape as the font list.
                String requesturl = SignUtils.GetRequestUrl(context, false, app.GetUserApi(context),
                        "getsplashinfo", null);
                String json = HttpUtil.request_get(requesturl);
                data.loadjson(json, SplashInfo.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
    * 方法：绑定推送账号
    * */
    public static ObjectParsing<BaseParsing> UserBindPushAccount(Context context, String pushname, String pushid) {
        ObjectParsing<BaseParsing> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // Both push values are sent as given; a null pushid appears as the text null.
                String oppara = "pushname=" + pushname + "&pushid=" + pushid;
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "userbindpushaccount", oppara);
                String json = HttpUtil.request_get(requesturl);
                // Here the declared type ObjectParsing<BaseParsing> matches the class passed to
                // loadjson.
                data.loadjson(json, BaseParsing.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }
    /*
    * 方法：获取用户可恢复的书籍列表
    * */
    public static ListObjectParsing<TagBooksInfo> GetUserRecoverBooks(Context context) {
        ListObjectParsing<TagBooksInfo> data = new ListObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // No fragment is sent; the action name alone selects the list.
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "getuserrecoverbooks", null);
                String json = HttpUtil.request_get(requesturl);
                // Parsed as a list, one TagBooksInfo per entry.
                data.loadjson(json, TagBooksInfo.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
    * 方法：获取用户升级信息
    * */
    public static ObjectParsing<UserUpdateInfo> GetUserUpdateInfo(Context context) {
        ObjectParsing<UserUpdateInfo> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // Only reads, sending no parameters and mapping into the UserUpdateInfo entity;
                // the method named UserUpdateInfo below is a different call that writes and
                // returns UserInfo.
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "getuserupdateinfo", null);
                String json = HttpUtil.request_get(requesturl);
                data.loadjson(json, UserUpdateInfo.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
   * 方法：更新用户信息
   * */
    public static ObjectParsing<UserInfo> UserUpdateInfo(Context context, String nickname, String phone, String verifycode, String userpass) {
        ObjectParsing<UserInfo> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // All four fields are always sent together; nickname "a", phone "138", verifycode
                // "1234" and userpass "p" give "nickname=a&phone=138&verifycode=1234&userpass=p".
                String oppara = "nickname=" + nickname + "&phone=" + phone + "&verifycode=" + verifycode + "&userpass=" + userpass;
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "userupdateinfo", oppara);
                String json = HttpUtil.request_get(requesturl);
                // The reply is mapped into UserInfo, the same entity the register call returns.
                data.loadjson(json, UserInfo.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
    * 方法：重置用户密码
    * */
    public static ObjectParsing<BaseParsing> UserResetPassWord(Context context, String phone, String verifycode, String userpass) {
        ObjectParsing<BaseParsing> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // Unlike the update call, no nickname is sent; the phone and verification code
                // travel with the new password.
                String oppara = "phone=" + phone + "&verifycode=" + verifycode + "&userpass=" + userpass;
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "userresetpassword", oppara);
                String json = HttpUtil.request_get(requesturl);
                // Only BaseParsing is mapped, so no user record comes back from a reset.
                data.loadjson(json, BaseParsing.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
    * 方法：获取用户充值礼包信息
    * */
    public static ObjectParsing<UserPayGiftInfo> GetUserPayGiftInfo(Context context, String userpaygifppara) {
        ObjectParsing<UserPayGiftInfo> data = new ObjectParsing<>();
        try {
            // Stays empty when the caller passes no parameters, so the request then goes out with
            // an empty fragment instead of null.
            String oppara = "";
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // An accepted fragment gets "&package=", the value of LeDuUtil.getPackageName, and
                // "&scheme=" with nothing after it appended; "gift=1" becomes "gift=1&package="
                // plus that name plus "&scheme=". The caller's text is used as the start of the
                // query, so it must already be in name=value form.
                if (StringUtils.isNotNull(userpaygifppara)) {
                    oppara = userpaygifppara + "&package=" + LeDuUtil.getPackageName(context) + "&scheme=";
                }
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "getuserpaygiftinfo", oppara);
                String json = HttpUtil.request_get(requesturl);
                // The reply is mapped into a single UserPayGiftInfo.
                data.loadjson(json, UserPayGiftInfo.class);
            }
        } catch (Exception ex) {
            // A failed gift lookup returns null, so callers have to handle both null and an
            // unloaded wrapper before reading it.
            data = null;
        }
        return data;
    }

    /*
    * 方法：用户充值付款
    * */
    public static ObjectParsing<UserPayResult> UserPay(Context context, int bookid, int paytype, int specialpaytype, String paymoney, String pluspara, String tradeno) {
        ObjectParsing<UserPayResult> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // The three int parameters are written in decimal and the strings as given; bookid
                // 12, paytype 3, specialpaytype 0, paymoney "6", pluspara "x" and tradeno "t1"
                // give "bookid=12&paytype=3&specialpaytype=0&paymoney=6&pluspara=x&tradeno=t1". A
                // null String argument becomes the text null.
                String oppara = "bookid=" + bookid + "&paytype=" + paytype + "&specialpaytype=" + specialpaytype + "&paymoney=" + paymoney + "&pluspara=" + pluspara + "&tradeno=" + tradeno;
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "userpay", oppara);
                String json = HttpUtil.request_get(requesturl);
                // The payment reply is mapped into UserPayResult; on a thrown error the caller
                // gets null, not a partial result.
                data.loadjson(json, UserPayResult.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
    * 方法：获取书币券信息
    * */
    public static ObjectParsing<ShuBiQuanInfo> GetUserShuBiQuanInfo(Context context, int quanid) {
        ObjectParsing<ShuBiQuanInfo> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // quanid is an int, so it is always sent as a number; 0 becomes "quanid=0".
                String oppara = "quanid=" + quanid;
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "getusershubiquaninfo", oppara);
                String json = HttpUtil.request_get(requesturl);
                data.loadjson(json, ShuBiQuanInfo.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
   * 方法：激活书币券
   * */
    public static ObjectParsing<BaseParsing> UserActiveShuBiQuan(Context context, int quanid) {
        ObjectParsing<BaseParsing> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // Builds the same fragment as the info lookup; only the action name differs, and
                // the reply is reduced to BaseParsing.
                String oppara = "quanid=" + quanid;
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "useractiveshubiquan", oppara);
                String json = HttpUtil.request_get(requesturl);
                data.loadjson(json, BaseParsing.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
   * 方法：上报应用某个关卡达成
   * */
    public static ObjectParsing<BaseParsing> ReportAppComparePoint(Context context, String pointname) {
        ObjectParsing<BaseParsing> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // pointname is sent unchanged.
                String oppara = "pointname=" + pointname;
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "reportappcomparepoint", oppara);
                String json = HttpUtil.request_get(requesturl);
                // Only BaseParsing is mapped from the report reply.
                data.loadjson(json, BaseParsing.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
   * 方法：获取抽奖信息
   * */
    public static ObjectParsing<UserLuckInfo> GetLuckInfo(Context context, int lucktype) {
        ObjectParsing<UserLuckInfo> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // lucktype is an int and is always sent, even when 0.
                String oppara = "lucktype=" + lucktype;
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "getluckinfo", oppara);
                String json = HttpUtil.request_get(requesturl);
                data.loadjson(json, UserLuckInfo.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
  * 方法：用户抽奖
  * */
    public static ObjectParsing<UserLuckResult> UserLuckResult(Context context, int lucktype) {
        ObjectParsing<UserLuckResult> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // Sends the same fragment as GetLuckInfo for the same lucktype; only the action
                // name and the mapped class differ.
                String oppara = "lucktype=" + lucktype;
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "userluckresult", oppara);
                String json = HttpUtil.request_get(requesturl);
                data.loadjson(json, UserLuckResult.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
   * 方法：用户绑定手机号码
   * */
    public static ObjectParsing<BaseParsing> UserBindPhone(Context context, String phone, String verifycode) {
        ObjectParsing<BaseParsing> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // Sends the phone with its verification code; no password travels with this call.
                String oppara = "phone=" + phone + "&verifycode=" + verifycode;
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "userbindphone", oppara);
                String json = HttpUtil.request_get(requesturl);
                data.loadjson(json, BaseParsing.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
   * 方法：用户切换账号
   * */
    public static ObjectParsing<ChangeAccountInfo> UserChangeAccount(Context context) {
        ObjectParsing<ChangeAccountInfo> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // Sends no fragment; the reply is mapped into ChangeAccountInfo.
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "userchangeaccount", null);
                String json = HttpUtil.request_get(requesturl);
                data.loadjson(json, ChangeAccountInfo.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
    * 方法：获取应用升级信息
    * */
    public static ObjectParsing<AppUpdateInfo> GetAppUpdateInfo(Context context) {
        ObjectParsing<AppUpdateInfo> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // Another call that passes false, with no parameters.
                String requesturl = SignUtils.GetRequestUrl(context, false, app.GetUserApi(context),
                        "getappupdateinfo", null);
                String json = HttpUtil.request_get(requesturl);
                // The reply is mapped into AppUpdateInfo.
                data.loadjson(json, AppUpdateInfo.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
   * 方法：获取应用客服信息
   * */
    public static ObjectParsing<AppKefuInfo> GetAppKefuInfo(Context context) {
        ObjectParsing<AppKefuInfo> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // Passes false with no parameters, like the update lookup above.
                String requesturl = SignUtils.GetRequestUrl(context, false, app.GetUserApi(context),
                        "getappkefuinfo", null);
                String json = HttpUtil.request_get(requesturl);
                data.loadjson(json, AppKefuInfo.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
   * 方法：上报通知已经显示
   * */
    public static ObjectParsing<BaseParsing> ReportNotifyDisplay(Context context, String notifyno) {
        ObjectParsing<BaseParsing> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // notifyno is sent unchanged; the click report below builds the same fragment
                // under a different action.
                String oppara = "notifyno=" + notifyno;
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "reportnotifydisplay", oppara);
                String json = HttpUtil.request_get(requesturl);
                data.loadjson(json, BaseParsing.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
   * 方法：上报通知已经点击
   * */
    public static ObjectParsing<BaseParsing> ReportNotifyClick(Context context, String notifyno) {
        ObjectParsing<BaseParsing> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // Same fragment as the display report; only the action name differs.
                String oppara = "notifyno=" + notifyno;
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "reportnotifyclick", oppara);
                String json = HttpUtil.request_get(requesturl);
                data.loadjson(json, BaseParsing.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
    * 方法：忽略某类通知
    * */
    public static ObjectParsing<BaseParsing> UserIgnoreNotify(Context context, String notifytype) {
        ObjectParsing<BaseParsing> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // Takes a notification type rather than a number, sent as notifytype.
                String oppara = "notifytype=" + notifytype;
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "userignorenotify", oppara);
                String json = HttpUtil.request_get(requesturl);
                data.loadjson(json, BaseParsing.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
    * 方法：用户领取免费礼包
    * */
    public static ObjectParsing<BaseParsing> UserGetFreeGift(Context context, String giftno) {
        ObjectParsing<BaseParsing> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // giftno is sent as given, and the reply is reduced to BaseParsing.
                String oppara = "giftno=" + giftno;
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "usergetfreegift", oppara);
                String json = HttpUtil.request_get(requesturl);
                data.loadjson(json, BaseParsing.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
   * 方法：获取用户通用推荐
   * */
    public static ObjectParsing<BookShelfTopRecom> UserCommonRecom(Context context, String para) {
        ObjectParsing<BookShelfTopRecom> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // The caller's string is used as the whole fragment with nothing added; a null
                // para reaches GetRequestUrl as null, the same as the calls that send no
                // parameters.
                String oppara = para;
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "usercommonrecom", oppara);
                String json = HttpUtil.request_get(requesturl);
                // Unlike GetBookShelfTopRecom, which loads a list, this loads a single
                // BookShelfTopRecom object.
                data.loadjson(json, BookShelfTopRecom.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
   * 方法：用户领取书币券
   * */
    public static ObjectParsing<BaseParsing> UserGetShuBiQuan(Context context,String quanno) {
        ObjectParsing<BaseParsing> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // Takes a quanno string, unlike the int quanid used by the lookup and activation
                // calls.
                String oppara = "quanno=" + quanno;
                String requesturl = SignUtils.GetRequestUrl(context, true, app.GetUserApi(context),
                        "usergetshubiquan", oppara);
                String json = HttpUtil.request_get(requesturl);
                data.loadjson(json, BaseParsing.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }

    /*
    * 方法：获取默认字体
    * */
    public static ObjectParsing<FontItem> GetDefaultFont(Context context) {
        ObjectParsing<FontItem> data = new ObjectParsing<>();
        try {
            if (NetStatus.isNetworkAvailable(context)) {
                CustumApplication app = (CustumApplication) context.getApplicationContext();
                // Passes false and no fragment, the same request shape as the font list.
                String requesturl = SignUtils.GetRequestUrl(context, false, app.GetUserApi(context),
                        "getdefaultfont", null);
                String json = HttpUtil.request_get(requesturl);
                // Maps a single FontItem, whereas GetFontList maps a list of them.
                data.loadjson(json, FontItem.class);
            }
        } catch (Exception ex) {
            data = null;
        }
        return data;
    }
}
