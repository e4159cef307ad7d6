/*
 * Registration screen: checks the phone number, asks the user service for an SMS verification
 * code, then sends phone, code and password hash to register, storing the returned user and
 * closing on success. Every network call runs in an AsyncTask, and its onPostExecute updates views
 * on the main thread. Once a code request succeeds, startSend starts a background thread that
 * posts one message per second to callback. The handler relabels the send button and, when the
 * count ends, re-enables the button and resets the shared seconds counter to 60. onDestroy
 * interrupts that thread and drops queued messages so no tick reaches the views afterwards.
 */
package com.ralbezo.core.booklib.user;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BaseActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.user.UserInfo;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.MD5Utils;
import com.ralbezo.core.booklib.webservice.UserDataService;

public class UserRegisterActivity extends BaseActivity {

    private RelativeLayout header_close;
    private Button register;
    private EditText et_phonenum;//手机号码输入框
    private Button btn_send_verifycode;//发送验证码按钮
    private EditText et_verifycode;//验证码输入框
    private EditText et_pwd;//密码输入框
    private ImageView nickname_result;//用户手机提示图标
    private ImageView pwd_result;//密码提示图标
    private CommandHelper helper;//跳转辅助类
    private TextView user_register_appname;//阅读器使用协议
    private TextView tv_terms;
    /**
     * Starts true so that InitData runs only on the first focus gain; onWindowFocusChanged clears
     * it.
     */
    private Boolean isload = true;

    //验证码重发倒计时秒数
    private int seconds = 60;
    /**
     * Holds the thread from the latest startSend call so onDestroy can interrupt it.
     */
    private Thread sendThread = null;
    /**
     * Built without an explicit Looper, so it delivers on the thread that creates the activity,
     * the main thread; this is how the countdown thread gets its updates onto the button.
     */
    private Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A countdown tick, where arg1 is the seconds left after this tick, from 59 down
                // to 0.
                case 1010:
                    btn_send_verifycode.setText("(" + msg.arg1 + ")");
                    break;
                // The countdown is over: the button becomes usable again, and seconds is reset so
                // the next startSend counts a full 60.
                case 1011:
                    btn_send_verifycode.setEnabled(true);
                    btn_send_verifycode.setText("重新发送");
                    seconds = 60;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initParam(Bundle parms) {
        // Sets the full-screen flag inherited from BaseActivity.
        isAllowFullScreen = true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_user_register;
    }

    @Override
    public void dealLogicBeforeInitUI() {
        // Hands the callback handler to the helper that runs the terms-link command.
        helper = new CommandHelper(this, callback);
    }

    @Override
    public void InitUI() {
        header_close = (RelativeLayout) findViewById(R.id.header_close);
        register = (Button) findViewById(R.id.user_register);

        et_phonenum = (EditText) findViewById(R.id.user_phonenum);
        btn_send_verifycode = (Button) findViewById(R.id.btn_send_verifycode);
        et_verifycode = (EditText) findViewById(R.id.user_verifycode);
        et_pwd = (EditText) findViewById(R.id.user_pwd);
        nickname_result = (ImageView) findViewById(R.id.user_nickname_result);
        pwd_result = (ImageView) findViewById(R.id.user_pwd_result);
        user_register_appname = (TextView) findViewById(R.id.user_register_appname);
        tv_terms = (TextView) findViewById(R.id.user_register_terms);
    }

    @Override
    public void InitData() {
        user_register_appname.setText("我同意" + getResources().getString(R.string.app_name));
    }

    @Override
    public void InitListener() {
        //关闭当前页面
        header_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn_send_verifycode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phonenum = et_phonenum.getText().toString();
                // An empty field is caught before the format check, and both failures switch the
                // phone status icon to the error image.
                if (phonenum.equalsIgnoreCase("")) {
                    nickname_result.setBackgroundResource(R.mipmap.tip_icon_error);
                    CustomToAst.ShowToast(UserRegisterActivity.this, "手机号不能为空");
                } else {
                    boolean isphone = LeDuUtil.isMobile(phonenum);
                    if (!isphone) {
                        nickname_result.setBackgroundResource(R.mipmap.tip_icon_error);
                        CustomToAst.ShowToast(UserRegisterActivity.this, "请输入正确的手机号");
                    } else {
                        nickname_result.setBackgroundResource(R.mipmap.tip_icon_ok);
                        // Code type "1" is passed unchanged to the service for this screen's
                        // request.
                        GetVerifyCode(phonenum, "1");
                    }
                }
            }
        });

        register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phonenum = et_phonenum.getText().toString();
                String verifycode = et_verifycode.getText().toString();
                String pwd = et_pwd.getText().toString();
                // Only this MD5 hash is captured for the background task; the plain pwd text is
                // used just for the checks below.
                String password = MD5Utils.getMD5Str(pwd);
                // The checks run in order: phone empty, phone format, code empty, password empty,
                // password length. The first one that fails shows a toast and nothing is sent.
                if (phonenum.equalsIgnoreCase("")) {
                    nickname_result.setBackgroundResource(R.mipmap.tip_icon_error);
                    CustomToAst.ShowToast(UserRegisterActivity.this, "手机号不能为空");
                } else {
                    boolean isphone = LeDuUtil.isMobile(phonenum);
                    if (!isphone) {
                        nickname_result.setBackgroundResource(R.mipmap.tip_icon_error);
                        CustomToAst.ShowToast(UserRegisterActivity.this, "请输入正确的手机号");
                    } else {
                        nickname_result.setBackgroundResource(R.mipmap.tip_icon_ok);
                        if (verifycode.equalsIgnoreCase("")) {
                            CustomToAst.ShowToast(UserRegisterActivity.this, "验证码不能为空");
                        } else if (pwd.equalsIgnoreCase("")) {
                            pwd_result.setBackgroundResource(R.mipmap.tip_icon_error);
                            CustomToAst.ShowToast(UserRegisterActivity.this, "密码不能为空");
                        } else {
                            // Lengths under 6 are rejected, so "12345" fails and "123456" passes.
                            if (pwd.length() < 6) {
                                pwd_result.setBackgroundResource(R.mipmap.tip_icon_error);
                                CustomToAst.ShowToast(UserRegisterActivity.this, "请设置6位以上的密码");
                                return;
                            }
                            new AsyncTask<Object, Object, ObjectParsing<UserInfo>>() {

                                @Override
                                protected void onPostExecute(ObjectParsing<UserInfo> result) {
                                    super.onPostExecute(result);
                                    if (result != null) {
                                        // Code 0 is success. Any other code shows the server's
                                        // message and keeps the screen open for another try.
                                        if (result.getCode() == 0) {
                                            CustumApplication application = (CustumApplication) getApplicationContext();
                                            //存储用户会话信息
                                            application.SetUserInfo(result.getData());
                                            // Marks the user center so that it redraws with the
                                            // new account.
                                            application.setUsercenterneedrefresh(true);
                                            //发送广播用通知程序用户状态发生改变
                                            Intent intent = new Intent("android.intent.action.user_userloginsuccess");
                                            // Broadcasts the login-success action so that
                                            // listeners elsewhere pick up the changed user state.
                                            sendBroadcast(intent);
                                            //关闭当前页面
                                            finish();
                                        } else {
                                            CustomToAst.ShowToast(UserRegisterActivity.this, result.getMessage());
                                        }
                                    } else {
                                        // A null result, with no server message available, gets a
                                        // generic failure toast.
                                        CustomToAst.ShowToast(UserRegisterActivity.this, "注册失败，请稍后再试或者重新提交");
                                    }
                                }

                                @Override
                                protected ObjectParsing<UserInfo> doInBackground(Object... params) {
                                    // Runs off the main thread, using the locals captured from
                                    // onClick; registration type 1 is sent together with the
                                    // hashed password.
                                    ObjectParsing<UserInfo> result = UserDataService.UserRegister(
                                            UserRegisterActivity.this, 1, phonenum, verifycode,
                                            password);
                                    return result;
                                }
                            }.execute();
                        }
                    }
                }
            }
        });

        tv_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the agreement address from the inherited application object in an
                // "openweb" command and lets the helper carry it out.
                BookShelfTopRecom recom = new BookShelfTopRecom();
                recom.setRecomOp("openweb");
                recom.setOpPara(application.GetAppAgreement(UserRegisterActivity.this));
                helper.HandleOp(recom);
            }
        });
    }

    /**
     * 申请获取验证码
     */
    private void GetVerifyCode(String phonenum, String codetype) {
        // Disabled while the request is in flight so that repeated taps cannot start a second
        // request.
        btn_send_verifycode.setEnabled(false);
        new AsyncTask<Object, Object, ObjectParsing<Object>>() {
            @Override
            protected void onPostExecute(ObjectParsing<Object> result) {
                super.onPostExecute(result);
                // Re-enabled first so that every failure path leaves the button usable. On success
                // it is disabled again right away, before the countdown starts.
                btn_send_verifycode.setEnabled(true);
                if (result != null) {
                    if (result.getCode() == 0) {
                        btn_send_verifycode.setEnabled(false);
                        // Starts the one-second ticks; the button stays disabled until the handler
                        // gets message 1011.
                        startSend();
                        CustomToAst.ShowToast(UserRegisterActivity.this, result.getMessage());
                    } else {
                        CustomToAst.ShowToast(UserRegisterActivity.this, result.getMessage());
                    }
                } else {
                    CustomToAst.ShowToast(UserRegisterActivity.this, "验证码获取失败，请稍后再试或者重新提交");
                }
            }

            @Override
            protected ObjectParsing<Object> doInBackground(Object... params) {
                ObjectParsing<Object> result = UserDataService.GetPhoneVerifyCode(
                        UserRegisterActivity.this, phonenum, codetype);
                return result;
            }
        }.execute();
    }

    /**
     * Starts a new countdown thread that counts seconds down to 0. It relies on seconds being 60,
     * which the 1011 handler restores at the end of each full run.
     */
    private void startSend() {
        sendThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Trace from 60: wait 1 s, post 59, seconds becomes 59; and so on, until the
                    // sixtieth pass posts 0 and sets seconds to 0, which ends the loop.
                    while (seconds > 0) {
                        // wait needs this Runnable's monitor. Nothing calls notify, so it acts as
                        // a one-second pause that an interrupt can cut short.
                        synchronized (this) {
                            wait(1000);
                        }
                        Message m = Message.obtain();
                        m.what = 1010;
                        m.arg1 = seconds - 1;
                        callback.sendMessage(m);
                        seconds--;//减
                    }
                    Message m = Message.obtain();
                    m.what = 1011;
                    callback.sendMessage(m);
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
            // Interrupting breaks the pending wait, so the countdown loop stops.
            sendThread.interrupt();
        }
        // A null token removes every pending message of this handler, so ticks already queued
        // never reach views after destroy.
        callback.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus gain runs InitData once; later focus changes are ignored.
        if (hasFocus && isload) {
            isload = false;
            InitData();
        }
    }


}
