/*
 * Lets a user edit their nickname, phone and password, confirmed by a phone verification code. On
 * the first window focus it fetches the current user info and prefills the nickname and the
 * decoded phone. The send button requests a code and, on success, disables itself while a
 * background thread counts down 60 seconds and posts each tick to a main-thread Handler. Submit
 * checks all five fields locally before sending the update. A successful update closes the screen
 * and flags the application so the personal center refreshes.
 */
package com.ralbezo.core.booklib.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseMvpActivity;
import com.ralbezo.core.base.CustumApplication;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.UserInfo;
import com.ralbezo.core.booklib.contract.GetUserUpdateInfoContract;
import com.ralbezo.core.booklib.contract.PhoneVerifyCodeContract;
import com.ralbezo.core.booklib.contract.UserUpdateInfoContract;
import com.ralbezo.core.booklib.presenter.GetUserUpdateInfoPresenter;
import com.ralbezo.core.booklib.presenter.MultiPresenter;
import com.ralbezo.core.booklib.presenter.PhoneVeriftCodePresenter;
import com.ralbezo.core.booklib.presenter.UserUpdateInfoPresenter;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.PhoneUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 用户 修改信息
 */
public class UserUpdateActivity extends BaseMvpActivity<MultiPresenter> implements PhoneVerifyCodeContract.View, GetUserUpdateInfoContract.View, UserUpdateInfoContract.View {
    private View toolbar;
    private LinearLayout ll_left;
    private TextView center_title;

    private EditText userinfo_nickname, userinfo_phone, userinfo_verifycode, userinfo_pw, userinfo_verifypw;
    private TextView userinfo_verifycodesend, userinfo_submit;
    private ImageView userinfo_nicknamedelete;
    /**
     * These are the same instances registered with the MultiPresenter in createPresenter, kept in
     * fields so each request helper can call its own presenter directly.
     */
    private PhoneVeriftCodePresenter phoneveriftcodepresenter;
    private UserUpdateInfoPresenter userUpdateInfoPresenter;
    private GetUserUpdateInfoPresenter getUserUpdateInfoPresenter;

    /**
     * Guards onWindowFocusChanged so initData runs only the first time the window gains focus, not
     * every time focus returns.
     */
    private Boolean isload = true;

    /**
     * Remaining countdown seconds. The send thread decrements it, and the Handler resets it to 60
     * when the 1011 finish message arrives.
     */
    private int seconds = 60;

    /**
     * Kept so onDestroy can interrupt a countdown that is still running.
     */
    private Thread sendThread = null;

    /**
     * Assigned in dealBeforeInitView and used after a successful update to set the refresh flag.
     */
    private CustumApplication application = null;

    @Override
    protected MultiPresenter createPresenter() {
        MultiPresenter presenter = new MultiPresenter(this);
        phoneveriftcodepresenter = new PhoneVeriftCodePresenter();
        getUserUpdateInfoPresenter = new GetUserUpdateInfoPresenter();
        userUpdateInfoPresenter = new UserUpdateInfoPresenter();

        presenter.addPresenter(phoneveriftcodepresenter);//添加获取验证码Presenter
        presenter.addPresenter(getUserUpdateInfoPresenter);//添加获取用户展示信息Presenter
        presenter.addPresenter(userUpdateInfoPresenter);//添加修改信息Presenter
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    public void BeforeLayoutId() {

    }

    @Override
    public void dealBeforeInitView() {
        // The cast needs the app's Application class to be CustumApplication; any other class
        // throws ClassCastException here.
        application = (CustumApplication) getApplication();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        center_title = (TextView) findViewById(R.id.center_title);

        userinfo_nickname = (EditText) findViewById(R.id.userinfo_nickname);
        userinfo_phone = (EditText) findViewById(R.id.userinfo_phone);
        userinfo_verifycode = (EditText) findViewById(R.id.userinfo_verifycode);
        userinfo_pw = (EditText) findViewById(R.id.userinfo_pw);
        userinfo_verifypw = (EditText) findViewById(R.id.userinfo_verifypw);
        userinfo_verifycodesend = (TextView) findViewById(R.id.userinfo_verifycodesend);
        userinfo_submit = (TextView) findViewById(R.id.userinfo_submit);
        userinfo_nicknamedelete = (ImageView) findViewById(R.id.userinfo_nicknamedelete);
    }

    @Override
    public void dealAfterInitView() {
        ImmersionBar.setTitleBar(this, toolbar);
        ll_left.setVisibility(View.VISIBLE);
        center_title.setText(getResources().getString(R.string.text_infoedit_mine));
    }

    @Override
    protected void initData() {
        // Requests the current nickname and phone to prefill the form; the result arrives in
        // onSuccess.
        getuserupdateinfo();
    }

    @Override
    public void initListener() {
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        userinfo_nicknamedelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtility.isFastDoubleClick())  //不允许快速点击
                    return;

                userinfo_nickname.setText("");
            }
        });

        userinfo_verifycodesend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtility.isFastDoubleClick())  //不允许快速点击
                    return;

                // Only emptiness is checked here, not the phone's format.
                String phone = userinfo_phone.getText().toString();
                if (StringUtility.isNullOrEmpty(phone)) {
                    CustomToAst.ShowToast(UserUpdateActivity.this, getResources().getString(R.string.text_notnull_phonenum));
                } else {
                    //开始获取验证码
                    getphoneverifycode(phone);
                }
            }
        });

        userinfo_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtility.isFastDoubleClick())  //不允许快速点击
                    return;

                String nickname = userinfo_nickname.getText().toString();
                String phone = userinfo_phone.getText().toString();
                String verifycode = userinfo_verifycode.getText().toString();
                String pw = userinfo_pw.getText().toString();
                String verifypw = userinfo_verifypw.getText().toString();
                // Checks run in order and only the first failure is shown. For example, a filled
                // nickname with an empty phone shows only the phone toast. The password match is
                // tested last, once every field is non-empty.
                if (StringUtility.isNullOrEmpty(nickname)) {
                    CustomToAst.ShowToast(UserUpdateActivity.this, getResources().getString(R.string.text_notnull_nickname));
                } else if (StringUtility.isNullOrEmpty(phone)) {
                    CustomToAst.ShowToast(UserUpdateActivity.this, getResources().getString(R.string.text_notnull_phonenum));
                } else if (StringUtility.isNullOrEmpty(verifycode)) {
                    CustomToAst.ShowToast(UserUpdateActivity.this, getResources().getString(R.string.text_notnull_verifycode));
                } else if (StringUtility.isNullOrEmpty(pw)) {
                    CustomToAst.ShowToast(UserUpdateActivity.this, getResources().getString(R.string.text_notnull_password));
                } else if (StringUtility.isNullOrEmpty(verifypw)) {
                    CustomToAst.ShowToast(UserUpdateActivity.this, getResources().getString(R.string.text_notnull_againpassword));
                } else if (!verifypw.equals(pw)) {
                    CustomToAst.ShowToast(UserUpdateActivity.this, getResources().getString(R.string.text_different_password));
                } else {
                    //请求接口开始修改用户信息
                    userupdateinfo(nickname, phone, verifycode, pw);
                }
            }
        });
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white_color)
                .navigationBarDarkIcon(true)
                .keyboardEnable(false)
                .init();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSuccessUserUpdateInfo(BaseObjectBean<UserInfo> baseObjectBean) {
        if (baseObjectBean != null) {
            // Code 0 means success; any other code shows the server's message and keeps the form
            // open. A null bean shows nothing.
            if (baseObjectBean.getCode() == 0) {
                //修改成功，并返回了用户实体信息
                finish();//关闭界面
                // finish() does not end this method, so the flag and toast below still run after
                // the screen is asked to close.
                application.setUsercenterneedrefresh(true);//设置个人中心刷新状态
                CustomToAst.ShowToast(this, baseObjectBean.getMessage());
            } else {
                CustomToAst.ShowToast(this, baseObjectBean.getMessage());
            }
        }
    }

    @Override
    public void onSuccessGetPhoneVerifyCode(BaseObjectBean<String> baseObjectBean) {
        // A null bean is treated as failure and shows the local failure text instead of a server
        // message.
        if (baseObjectBean != null) {
            if (baseObjectBean.getCode() == 0) {
                //获取成功，则开始倒计时
                startSend();
                // Disabling the button after starting the countdown blocks repeat requests until
                // the 1011 message re-enables it.
                userinfo_verifycodesend.setEnabled(false);
                userinfo_verifycodesend.setBackgroundResource(R.drawable.bg_verifycodesend_userinfo);
                userinfo_verifycodesend.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                CustomToAst.ShowToast(this, baseObjectBean.getMessage());
            } else {
                CustomToAst.ShowToast(this, baseObjectBean.getMessage());
            }
        } else {
            //获取失败
            CustomToAst.ShowToast(UserUpdateActivity.this, getResources().getString(R.string.text_fail_verifycode));
        }
    }

    @Override
    public void onSuccess(BaseObjectBean<UserInfo> baseObjectBean) {
        if (baseObjectBean != null) {
            // A null bean or a non-zero code is ignored silently, leaving the fields empty for the
            // user to fill.
            if (baseObjectBean.getCode() == 0) {
                //返回了用户基本展示信息，处理用户信息
                HandlePageData(baseObjectBean.getData());
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // For example, the first focus gain finds isload true, clears it and loads data; later
        // focus gains see false and skip the load.
        if (hasFocus && isload) {
            isload = false;
            initData();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    //获取手机验证码
    private void getphoneverifycode(String phone) {
        // The phone is encoded through PhoneUtility before sending, and codetype is passed as a
        // fixed value.
        String params = "phone=" + PhoneUtility.getencodephone(phone) + "&codetype=3";
        Boolean isshowloading = true;
        // SignUtility turns the action name and query string into the request URL that the
        // presenter sends.
        String URL = SignUtility.GetRequestParams(UserUpdateActivity.this, isshowloading, "getphoneverifycode", params);
        phoneveriftcodepresenter.getphoneverifycode(UserUpdateActivity.this, isshowloading, URL);
    }

    //获取用户展示信息
    private void getuserupdateinfo() {
        Boolean isshowloading = true;
        // This action sends no parameters, so null is passed in place of a query string.
        String URL = SignUtility.GetRequestParams(UserUpdateActivity.this, isshowloading, "getuserupdateinfo", null);
        getUserUpdateInfoPresenter.getuserupdateinfo(UserUpdateActivity.this, isshowloading, URL);
    }

    //修改用户信息
    private void userupdateinfo(String nickname, String phone, String verifycode, String pw) {
        // Only the phone goes through PhoneUtility; nickname, code and password are appended as
        // typed.
        String params = "nickname=" + nickname + "&phone=" + PhoneUtility.getencodephone(phone) + "&verifycode=" + verifycode + "&userpass=" + pw;
        Boolean isshowloading = true;
        String URL = SignUtility.GetRequestParams(UserUpdateActivity.this, isshowloading, "userupdateinfo", params);
        userUpdateInfoPresenter.userupdateinfo(UserUpdateActivity.this, isshowloading, URL);
    }

    //处理用户信息-初始化界面
    private void HandlePageData(UserInfo userinfo) {
        // Only non-null values overwrite the fields. The phone is decoded back with getdecodephone
        // for display, mirroring the encoding used when sending.
        if (StringUtility.isNotNull(userinfo.getNickName())) {
            userinfo_nickname.setText(userinfo.getNickName());
        }
        if (StringUtility.isNotNull(userinfo.getPhone())) {
            userinfo_phone.setText(PhoneUtility.getdecodephone(userinfo.getPhone()));
        }
    }

    //输入验证码倒计时
    private void startSend() {
        // Trace starting from seconds = 60: wait 1 s, post 1010 with arg1 59, then seconds becomes
        // 59. The last pass starts at 1, posts arg1 0 and leaves 0. The loop then exits and posts
        // 1011, so the label shows 59 down to 0 over about 60 seconds.
        sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (seconds > 0) {
                        // wait needs the monitor of this Runnable, or it throws
                        // IllegalMonitorStateException. An interrupt during the wait ends it with
                        // InterruptedException.
                        synchronized (this) {
                            wait(1000);
                        }
                        // Message.obtain takes a message from the shared pool instead of
                        // allocating a new one each tick.
                        Message msg = Message.obtain();
                        msg.what = 1010;
                        msg.arg1 = seconds - 1;
                        callback.sendMessage(msg);
                        seconds--;
                    }
                    Message message = Message.obtain();
                    message.what = 1011;
                    callback.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        sendThread.start();
    }

    @Override
    protected void onDestroy() {
        if (sendThread != null) {
            // Stops the countdown thread so it no longer posts messages for a destroyed screen.
            sendThread.interrupt();
        }
        // Drops any tick or finish messages still queued, so handleMessage does not touch views
        // after destroy.
        callback.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it. This field is set
     * during activity construction on the main thread, so handleMessage runs there and may update
     * views that the background thread cannot touch.
     */
    private Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1010: {
                    // Shows the remaining seconds in parentheses in place of the send text.
                    userinfo_verifycodesend.setText("(" + msg.arg1 + ")");
                    break;
                }
                case 1011: {
                    userinfo_verifycodesend.setEnabled(true);
                    userinfo_verifycodesend.setBackgroundResource(R.drawable.bg_verifycode_userinfo);
                    userinfo_verifycodesend.setTextColor(getResources().getColor(R.color.color_f96d13));
                    userinfo_verifycodesend.setText(getResources().getString(R.string.text_sendcode));
                    // Resets the counter so the next successful code request counts down from 60
                    // again.
                    seconds = 60;
                    break;
                }
            }
        }
    };
}
