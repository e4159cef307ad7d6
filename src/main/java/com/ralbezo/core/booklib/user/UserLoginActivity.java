/*
 * Runs the login screen. It checks a phone number or a nickname/email account and a password,
 * sends the account and the MD5 of the password to UserDataService on an AsyncTask, then stores
 * the returned user data in the shared application object and broadcasts a login-success action.
 * Third-party login uses an ILoginProvider for the "weixin" and "baidu" entries, the Tencent SDK
 * for QQ and the Weibo SDK for Weibo. The QQ and Weibo paths fetch a profile and end in LoginApp,
 * which broadcasts the same action. A receiver registered in dealLogicBeforeInitUI and removed in
 * onDestroy catches that action and finishes the screen, whichever path succeeded.
 */
package com.ralbezo.core.booklib.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BaseActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.cache.IndexDataCache;
import com.ralbezo.core.booklib.entity.user.AutoLoginResultInfo;
import com.ralbezo.core.booklib.entity.user.UserLoginResult;
import com.ralbezo.core.booklib.interfaces.ILoginProvider;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.receiver.ThirdLoginReceiver;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.FastClickUtil;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.MD5Utils;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.webservice.HttpUtil;
import com.ralbezo.core.booklib.webservice.UserDataService;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * InitListener uses the views looked up in InitUI, so BaseActivity must call InitUI first;
 * dealLogicBeforeInitUI must also run before the first login, because both the helper and the
 * receiver are created there.
 */
public class UserLoginActivity extends BaseActivity {

    private RelativeLayout header_close;
    private Button login;
    private Button register;
    private ImageView account_result;
    private ImageView pwd_result;
    private EditText et_account;
    private EditText et_pwd;
    private TextView tv_old_account;
    private TextView tv_forget_pwd;
    private LinearLayout user_login_bottom;
    private LinearLayout user_thirdlogin_weixin;
    private LinearLayout user_thirdlogin_qq;
    private LinearLayout user_thirdlogin_weibo;
    private LinearLayout user_thirdlogin_baidu;

    /**
     * Makes onWindowFocusChanged call InitData only on the first focus gain; it is cleared before
     * the call so later focus changes skip it.
     */
    private Boolean isload = true;
    /**
     * 1 means phone-number login and 2 means nickname or email. The tv_old_account toggle switches
     * it, and it is passed unchanged to UserDataService.UserLogin.
     */
    private int logintype = 1;
    /**
     * Names of the enabled third-party logins, replaced in InitUI; a null or empty list hides the
     * whole bottom bar.
     */
    private List<String> quickloginlist = new ArrayList<>();
    /**
     * Instantiated reflectively in InitUI from the class the application returns; serves the
     * weixin and baidu buttons.
     */
    private ILoginProvider provider;
    /**
     * Built with the callback Handler; after a password login it handles the recommendation op
     * sent back by the server.
     */
    private CommandHelper helper;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in dealLogicBeforeInitUI; the two must stay paired,
        // since unregistering a receiver that was never registered throws.
        unregisterReceiver(mReceiver);
        if (application != null) {
            application.setIstologin(true);
        }
    }

    @Override
    public void initParam(Bundle parms) {
        isAllowFullScreen = true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_user_login;
    }

    @Override
    public void dealLogicBeforeInitUI() {
        helper = new CommandHelper(UserLoginActivity.this, callback);
        IntentFilter filter = new IntentFilter();
        // Both password and third-party success broadcast this action, so mReceiver finishes this
        // screen on either path.
        filter.addAction("android.intent.action.user_userloginsuccess");// 登录成功广播
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void InitUI() {
        header_close = (RelativeLayout) findViewById(R.id.header_close);
        login = (Button) findViewById(R.id.user_login);
        register = (Button) findViewById(R.id.user_register);
        account_result = (ImageView) findViewById(R.id.user_account_result);
        pwd_result = (ImageView) findViewById(R.id.user_pwd_result);
        et_account = (EditText) findViewById(R.id.user_account);
        et_pwd = (EditText) findViewById(R.id.user_pwd);
        tv_old_account = (TextView) findViewById(R.id.user_old_account);
        tv_forget_pwd = (TextView) findViewById(R.id.user_forget_pwd);
        user_login_bottom = (LinearLayout) findViewById(R.id.user_login_bottom);
        user_thirdlogin_weixin = (LinearLayout) findViewById(R.id.user_thirdlogin_weixin);
        user_thirdlogin_qq = (LinearLayout) findViewById(R.id.user_thirdlogin_qq);
        user_thirdlogin_weibo = (LinearLayout) findViewById(R.id.user_thirdlogin_weibo);
        user_thirdlogin_baidu = (LinearLayout) findViewById(R.id.user_thirdlogin_baidu);
        try {
            // Shows the phone/nickname toggle only when the application allows it; INVISIBLE
            // rather than GONE keeps its space in the layout.
            if (application.HasNicknameLogin(UserLoginActivity.this)) {
                tv_old_account.setVisibility(View.VISIBLE);
            } else {
                tv_old_account.setVisibility(View.INVISIBLE);
            }
            quickloginlist = application.GetQuickLoginList(UserLoginActivity.this);
            if (quickloginlist != null && quickloginlist.size() > 0) {
                user_login_bottom.setVisibility(View.VISIBLE);
                // Each entry is compared case-insensitively with four names and unknown names are
                // ignored; a button whose name is absent keeps the visibility the layout gives it.
                for (int i = 0; i < quickloginlist.size(); i++) {
                    if (quickloginlist.get(i).toString().equalsIgnoreCase("weixin")) {
                        user_thirdlogin_weixin.setVisibility(View.VISIBLE);
                    } else if (quickloginlist.get(i).toString().equalsIgnoreCase("qq")) {
                        user_thirdlogin_qq.setVisibility(View.VISIBLE);
                    } else if (quickloginlist.get(i).toString().equalsIgnoreCase("weibo")) {
                        user_thirdlogin_weibo.setVisibility(View.VISIBLE);
                    } else if (quickloginlist.get(i).toString().equalsIgnoreCase("baidu")) {
                        user_thirdlogin_baidu.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                user_login_bottom.setVisibility(View.GONE);
            }
            // newInstance needs an accessible no-arg constructor; any exception in this try block
            // is printed, and InitUI returns with whatever was set before it.
            Class providerClass = application.GetThirdLoginProvider(UserLoginActivity.this);
            provider = (ILoginProvider) providerClass.newInstance();
            if (provider instanceof ILoginProvider) {
                // Hands the provider this activity plus the weixin, baidu and QQ app ids read from
                // the application.
                provider.InitLoginProvider(this, application.GetWXAppId(UserLoginActivity.this), application.GetBDAppId(UserLoginActivity.this), application.GetQQAppId(UserLoginActivity.this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void InitData() {
    }

    @Override
    public void InitListener() {
        header_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Hides the keyboard before finishing so it does not stay over the previous
                    // screen.
                    hideSoftInput();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String account = et_account.getText().toString();
                String pwd = et_pwd.getText().toString();
                // Only this MD5 string, not the typed password, goes to the server; it is computed
                // before any validation.
                String pwdmd5 = MD5Utils.getMD5Str(pwd);
                // Both status icons are cleared first, so each tap shows only the result of this
                // attempt.
                account_result.setBackgroundResource(0);
                pwd_result.setBackgroundResource(0);
                if (StringUtils.isNullOrEmpty(account)) {
                    account_result.setBackgroundResource(R.mipmap.tip_icon_error);
                    CustomToAst.ShowToast(UserLoginActivity.this, "帐号不能为空");
                } else {
                    // The input type marks phone mode, as set by the toggle, so the mobile-number
                    // check applies only then; in nickname mode any non-empty account passes.
                    if (et_account.getInputType() == InputType.TYPE_CLASS_PHONE) {
                        boolean IsMobile = LeDuUtil.isMobile(account);
                        if (!IsMobile) {
                            account_result.setBackgroundResource(R.mipmap.tip_icon_error);
                            CustomToAst.ShowToast(UserLoginActivity.this, "请输入正确的手机号");
                            return;
                        } else {
                            account_result.setBackgroundResource(R.mipmap.tip_icon_ok);
                        }
                    }
                    // Comparing with an empty string is just an emptiness test; a password made of
                    // spaces is not empty and is submitted.
                    if (pwd.equalsIgnoreCase("")) {
                        pwd_result.setBackgroundResource(R.mipmap.tip_icon_error);
                        CustomToAst.ShowToast(UserLoginActivity.this, "请输入密码");
                    } else {
                        pwd_result.setBackgroundResource(R.mipmap.tip_icon_ok);
                        // The request runs on a background thread and onPostExecute runs on the UI
                        // thread, which is why views and the application are touched only there.
                        new AsyncTask<Object, Object, ObjectParsing<UserLoginResult>>() {
                            @Override
                            protected void onPostExecute(ObjectParsing<UserLoginResult> result) {
                                super.onPostExecute(result);
                                // A null result gets the generic failure toast; a non-zero code
                                // shows the message the server returned.
                                if (result != null) {
                                    if (result.getCode() == 0) {
                                        hideSoftInput();
                                        //清除首页缓存
                                        new IndexDataCache<>(UserLoginActivity.this, "indexdata").CacheIndexData("commonpage","listtype=v4.usercenter&cache=false",null,1);
                                        application.SetUserInfo(result.getData().getUserInfo());
                                        application.setUsercenterneedrefresh(true);
                                        // The stored end time is the current wall clock plus the
                                        // number the server returns; a clock of T and a returned
                                        // 3600 give T + 3600.
                                        long EndTime = System.currentTimeMillis() + result.getData().getChangduSeconds();
                                        application.setChangDuEndTime(EndTime);
                                        application.setChangDuURL(result.getData().getChangduURL());
                                        // Reports the sign-in to Umeng analytics, with the user id
                                        // turned into a string.
                                        MobclickAgent.onProfileSignIn(String.valueOf(result.getData().getUserInfo().getUserID()));
                                        // If the server sends a recommendation with a non-empty
                                        // op, the helper takes over and nothing is broadcast here.
                                        // Otherwise the broadcast notifies other screens and this
                                        // activity finishes.
                                        if (result.getData().getUserRecom() != null && StringUtils.isNotNull(result.getData().getUserRecom().getRecomOp())) {
                                            helper.HandleOp(result.getData().getUserRecom());
                                        } else {
                                            Intent intent = new Intent("android.intent.action.user_userloginsuccess");
                                            sendBroadcast(intent);
                                            finish();
                                        }
                                    } else {
                                        CustomToAst.ShowToast(UserLoginActivity.this, result.getMessage());
                                    }
                                } else {
                                    CustomToAst.ShowToast(UserLoginActivity.this, "用户登录失败，请输入正确的账户和密码或者检查您的网络");
                                }
                            }

                            @Override
                            protected ObjectParsing<UserLoginResult> doInBackground(Object... objects) {
                                // account and pwdmd5 are captured at tap time, but logintype is
                                // read when the task runs.
                                return UserDataService.UserLogin(UserLoginActivity.this, logintype, account, pwdmd5);
                            }
                        }.execute();
                    }
                }
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserLoginActivity.this, UserRegisterActivity.class);
                startActivity(intent);
            }
        });

        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String account = et_account.getText().toString();
                // The icon is cleared only once the field has text; emptying the field leaves an
                // error icon from the last attempt in place.
                if (account.length() > 0) {
                    account_result.setBackgroundResource(0);
                }
            }
        });

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String pwd = et_pwd.getText().toString();
                if (pwd.length() > 0) {
                    pwd_result.setBackgroundResource(0);
                }
            }
        });

        tv_old_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text itself holds the toggle state: the handler compares it with the
                // two captions and swaps it, so both captions must match the strings tested here.
                if (tv_old_account.getText().toString().equalsIgnoreCase("昵称或者邮箱登录")) {
                    // logintype, hint, input type and label change together; the input type change
                    // also turns the phone-number check in the login handler on or off.
                    logintype = 2;
                    et_account.setHint("请输入昵称或者注册邮箱");
                    et_account.setInputType(InputType.TYPE_CLASS_TEXT);
                    // Both fields are cleared on every switch, so text typed for one mode is never
                    // submitted in the other.
                    et_account.setText(null);
                    et_pwd.setText(null);
                    tv_old_account.setText("手机号登录");
                } else if (tv_old_account.getText().toString().equalsIgnoreCase("手机号登录")) {
                    logintype = 1;
                    et_account.setHint("请输入手机号码");
                    et_account.setInputType(InputType.TYPE_CLASS_PHONE);
                    et_account.setText(null);
                    et_pwd.setText(null);
                    tv_old_account.setText("昵称或者邮箱登录");
                }
            }
        });

        tv_forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserLoginActivity.this, UserForgetPswActivity.class);
                startActivity(intent);
            }
        });

        user_thirdlogin_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result drops the tap, so quick repeated taps do not start the login flow
                // twice.
                if (FastClickUtil.isFastDoubleClick()) { // 双击不合法时
                    return;
                } else {
                    // The rest of the weixin flow is handled by the provider.
                    provider.WXLogin();
                }
            }
        });

        user_thirdlogin_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick()) { // 双击不合法时
                    return;
                } else {
                    // mTencent is static, so it is created on the first QQ tap and reused by later
                    // instances of this activity.
                    if (mTencent == null) {
                        mTencent = Tencent.createInstance(application.GetQQAppId(UserLoginActivity.this), UserLoginActivity.this);
                    }
                    // loginListener gets the token response and then starts the profile and union
                    // id requests, in that order.
                    mTencent.login(UserLoginActivity.this, "all", loginListener);
                }
            }
        });

        user_thirdlogin_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 双击不合法时
                if (FastClickUtil.isFastDoubleClick()) {
                    return;
                } else {
                    // Installs the Weibo SDK on every tap, using the app key and redirect URL from
                    // the application and SCOPE.
                    WbSdk.install(UserLoginActivity.this, new AuthInfo(UserLoginActivity.this, application.GetWBAppId(UserLoginActivity.this), application.GetWBRedirectUrl(UserLoginActivity.this), SCOPE));
                    mSsoHandler = new SsoHandler(UserLoginActivity.this);
                    // The stored token read here is replaced in SelfWbAuthListener.onSuccess once
                    // authorization succeeds.
                    mAccessToken = AccessTokenKeeper.readAccessToken(UserLoginActivity.this);
                    // Uses client single sign-on when the Weibo app is installed and the web
                    // authorization page otherwise; both report to a new SelfWbAuthListener.
                    if (WbSdk.isWbInstall(UserLoginActivity.this)) {
                        mSsoHandler.authorizeClientSso(new SelfWbAuthListener());
                    } else {
                        mSsoHandler.authorizeWeb(new SelfWbAuthListener());
                    }
                }
            }


        });

        user_thirdlogin_baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick()) { // 双击不合法时
                    return;
                } else {
                    // The baidu flow, like weixin, is left to the provider.
                    provider.BDLogin();
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isload) {
            isload = false;
            InitData();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Weibo SSO result comes back as an activity result and must reach the handler that
        // started it; mSsoHandler is null until the Weibo button is first tapped.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // Only the two request codes tested here go to the Tencent SDK, which passes the parsed
        // response to loginListener.
        if (requestCode == 11101
                || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    loginListener);
        }
    }

    /**
     * Moves the QQ profile onto the main thread: updateUserInfo posts it here with what 0, and
     * messages with any other what are ignored.
     */
    private Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int deal = msg.what;
            try {
                switch (deal) {
                    case 0:
                        String sex = "";
                        String nickname = "";
                        String headimg = "";
                        // A missing key leaves an empty string instead of throwing; any other
                        // exception in the block is printed and the QQ login goes no further.
                        JSONObject response = (JSONObject) msg.obj;
                        if (response.has("nickname")) {
                            nickname = response.getString("nickname");
                        }
                        if (response.has("gender")) {
                            sex = response.getString("gender");
                        }
                        if (response.has("figureurl_qq_2")) {
                            headimg = response.getString("figureurl_qq_2");
                        }
                        // Maps the gender text to the server's codes: the male value gives 1 and
                        // the female value gives 0. Anything else, including a missing gender,
                        // gives 2.
                        if (sex.equalsIgnoreCase("男")) {
                            sex = "1";
                        } else if (sex.equalsIgnoreCase("女")) {
                            sex = "0";
                        } else {
                            sex = "2";
                        }
                        getUnionId(nickname, headimg, sex);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Finishes this screen on the login-success action, including the broadcast this activity
     * sends itself.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("android.intent.action.user_userloginsuccess")) {
                finish();
            }
        }
    };

    // QQ登录
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            // Token and openid go onto mTencent first, because updateUserInfo runs only while that
            // session is valid.
            initOpenidAndToken(values);
            updateUserInfo();
        }
    };

    /**
     * Screens the Tencent SDK's responses: null or an empty JSON object is dropped, and anything
     * else goes to doComplete. Errors and cancels are ignored.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            // The cast expects the SDK to deliver a JSONObject; any other type throws
            // ClassCastException.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }
    }

    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // The token handling and toast are posted to the UI thread, so the AsyncTask in
            // getuerinfo_weibo also starts there.
            UserLoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    // An invalid session ends the flow silently, with no toast and no profile
                    // request.
                    if (mAccessToken.isSessionValid()) {
                        AccessTokenKeeper.writeAccessToken(UserLoginActivity.this, mAccessToken);
                        Bundle bundle = mAccessToken.getBundle();
                        String uid = bundle.get("uid").toString();
                        String access_token = bundle.get("access_token").toString();
                        getuerinfo_weibo(access_token, uid);
                        Toast.makeText(UserLoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void cancel() {
            Toast.makeText(UserLoginActivity.this, "取消授权", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            Toast.makeText(UserLoginActivity.this, errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Static so the SDK instance outlives this activity.
     */
    public static Tencent mTencent;
    private UserInfo mInfo;
    /**
     * Comma-separated Weibo permission list passed to AuthInfo when the SDK is installed.
     */
    public static final String SCOPE = "email,direct_messages_read,"
            + "direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;


    /**
     * Fetches the Weibo profile for this uid and token on a background thread. It then reads the
     * nickname, gender, avatar URL and idstr and starts the app login with opensite weibo.
     */
    private void getuerinfo_weibo(String access_token, String uid) {
        new AsyncTask<Object, Object, String>() {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    // Every key read below is required; a missing one throws, the exception is
                    // printed and no login starts.
                    if (StringUtils.isNotNull(s)) {
                        JSONObject jsonObject = new JSONObject(s);
                        // nickname
                        String nickname = jsonObject.getString("screen_name");
                        // sex
                        String sex = jsonObject.getString("gender");
                        // m gives 1 and f gives 0; any other value gives 2, the same codes the QQ
                        // mapping in callback uses.
                        if (sex.equalsIgnoreCase("m")) {
                            sex = "1";
                        } else if (sex.equalsIgnoreCase("f")) {
                            sex = "0";
                        } else {
                            sex = "2";
                        }
                        // headimg
                        String headimg = jsonObject.getString("profile_image_url");
                        // 供具体用户体系使用
                        String unionid = jsonObject.getString("idstr");
                        // The profile is passed both to a new ThirdLoginReceiver and to this
                        // class's own LoginApp.
                        ThirdLoginReceiver receiver = new ThirdLoginReceiver();
                        receiver.LoginApp(UserLoginActivity.this, "weibo", unionid, nickname, headimg, sex);
                        LoginApp(UserLoginActivity.this, "weibo", unionid, nickname, headimg, sex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected String doInBackground(Object... objects) {
                return HttpUtil.request_get("https://api.weibo.com/2/users/show.json?access_token=" + access_token + "&uid=" + uid);
            }
        }.execute();
    }


    /**
     * The token and openid are set only when all three values are non-empty. A missing key throws
     * inside the try and is ignored, leaving mTencent as it was.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Requests the QQ profile only with a valid session and posts the raw response to callback;
     * error and cancel do nothing, so the flow simply stops.
     */
    private void updateUserInfo() {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                }

                @Override
                public void onComplete(final Object response) {
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 0;
                    callback.sendMessage(msg);
                }

                @Override
                public void onCancel() {
                }

            };
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);

        }
    }

    /**
     * The last QQ step: it asks for the unionid of the current token and logs in with opensite
     * qqunion and the profile fields passed in from callback.
     */
    private void getUnionId(final String nickname, final String headimg, final String sex) {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                    Toast.makeText(UserLoginActivity.this, "onError", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onComplete(Object response) {
                    // A null response returns quietly; a response without unionid throws inside
                    // the try, and its raw text is shown as a toast.
                    if (null == response) {
                        return;
                    }
                    JSONObject json = (JSONObject) response;
                    try {
                        String unionid = json.getString("unionid");
                        LoginApp(UserLoginActivity.this, "qqunion", unionid, nickname, headimg, sex);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CustomToAst.ShowToast(UserLoginActivity.this, response.toString());
                    }
                }

                @Override
                public void onCancel() {
                    Toast.makeText(UserLoginActivity.this, "onCancel", Toast.LENGTH_LONG).show();
                }
            };
            UnionInfo unionInfo = new UnionInfo(this, mTencent.getQQToken());
            unionInfo.getUnionId(listener);
        } else {
            // Reached when the session lapsed between the profile request and this call.
            Toast.makeText(this, "please login frist!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The last step shared by third-party logins: it sends opensite, unionid and profile to
     * UserAutoLogin with a fixed trailing "1", then applies the result on the UI thread.
     */
    public void LoginApp(final Context context, final String opensite, final String unionid, final String nickname, final String headimg, final String sex) {

        new AsyncTask<Object, Object, ObjectParsing<AutoLoginResultInfo>>() {
            @Override
            protected void onPostExecute(ObjectParsing<AutoLoginResultInfo> result) {
                super.onPostExecute(result);
                try {
                    if (result != null) {
                        // Success needs code 0, non-null data and user info, and a user id that is
                        // neither empty nor "0"; for example, an id of "0" with code 0 still ends
                        // in the server-message toast.
                        if (result.getCode() == 0 && result.getData() != null && result.getData().getUserInfo() != null && StringUtils.isNotNull(result.getData().getUserInfo().getUserID()) && !result.getData().getUserInfo().getUserID().equalsIgnoreCase("0")) {
                            //清除首页缓存
                            new IndexDataCache<>(UserLoginActivity.this, "indexdata").CacheIndexData("commonpage", "listtype=v4.usercenter&cache=false", null, 1);
                            application.setUsercenterneedrefresh(true);
                            application.setUserRecom(result.getData().getUserRecom());
                            application.SetUserInfo(result.getData().getUserInfo());
                            try {
                                // The parsed server value is stored directly as the end time; a
                                // non-numeric value is caught and printed, and the login still
                                // continues.
                                application.setChangDuEndTime(Long.parseLong(result.getData().getChangduSeconds()));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            application.setChangDuURL(result.getData().getChangduURL());
                            Intent intent = new Intent("android.intent.action.user_userloginsuccess");
                            // Nothing is finished here; the broadcast reaches mReceiver, which
                            // finishes the activity.
                            context.sendBroadcast(intent);
                        } else {
                            CustomToAst.ShowToast(UserLoginActivity.this, result.getMessage());
                        }
                    } else {
                        CustomToAst.ShowToast(UserLoginActivity.this, "登录失败，请稍候重试！");
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            protected ObjectParsing<AutoLoginResultInfo> doInBackground(Object... objects) {
                return UserDataService.UserAutoLogin(context, opensite, unionid, nickname, headimg, sex, "1");
            }
        }.execute();
    }

}
