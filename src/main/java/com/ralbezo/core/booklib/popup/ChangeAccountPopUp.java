/*
 * Activity screen that binds a phone number to the logged-in account: the user enters phone, SMS
 * code and password, asks for the code, then submits. Each network call runs in an AsyncTask. Its
 * ObjectParsing result is shown as a toast, and code 0 takes the success branch. A successful
 * submit closes the screen with the exit animation. After a code is sent, a background thread
 * counts down the seconds field and posts to the callback Handler, which updates the send button
 * and resets the count when it ends. The optional "info" extra only supplies the hint text.
 */
package com.ralbezo.core.booklib.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.user.ChangeAccountInfo;
import com.ralbezo.core.booklib.entity.user.UserInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.user.UserLoginActivity;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.MD5Utils;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.webservice.UserDataService;

/**
 * 功    能：绑定手机号
 */
public class ChangeAccountPopUp extends Activity implements IActivityInterface {

    //region 视图布局控件声明
    private EditText changeaccount_verifycode_et;//验证码输入框
    private EditText changeaccount_pw_et;//密码输入框
    private EditText changeaccount_phone_et;//手机号输入框
    private TextView changeaccount_code_send;//发送验证码
    private TextView btn_cancel;//取消按钮
    private TextView btn_submit;//提交按钮
    private TextView binding_phone_hint;
    private RelativeLayout header;
    //endregion

    private ChangeAccountInfo info = null;//详情数据传递对象

    /**
     * Countdown state shared by two threads: the counting thread decrements it, and callback
     * resets it to 60 when the count finishes.
     */
    private int seconds = 60;//60秒倒计时专用
    protected CustumApplication application;// 程序应用上下文引用声明

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_changeaccount);
        application = (CustumApplication) getApplicationContext();
        // This is null when the intent carries no "info" extra; InitData checks for that before
        // using it.
        info = (ChangeAccountInfo) getIntent().getSerializableExtra("info");
        InitUI();
        InitData();
        InitListener();
    }

    @TargetApi(android.os.Build.VERSION_CODES.ECLAIR)
    private void SetOutAnmi() {
        // 关闭过渡动画
        ChangeAccountPopUp.this.overridePendingTransition(android.R.anim.fade_in, R.anim.activityout);
    }

    //keyCode  当前点击的是哪个按钮
    //event    触发事件当前具体信息
    // 点击手机虚拟按键好，系统捕捉点击事件
    // return true 当前点击事件被消耗掉，不在传递下去
    // return false 当前点击事件未被消耗掉，传递下去
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag=false;
        // Back closes the screen with the exit animation and consumes the event; every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            SetOutAnmi();
            flag=true;
        }
        else{
            flag=super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void InitUI() {
        header = (RelativeLayout) findViewById(R.id.header);
        binding_phone_hint = (TextView) findViewById(R.id.binding_phone_hint);
        changeaccount_phone_et = (EditText) findViewById(R.id.changeaccount_phone_et);
        changeaccount_verifycode_et = (EditText) findViewById(R.id.changeaccount_verifycode_et);
        changeaccount_pw_et = (EditText) findViewById(R.id.changeaccount_pw_et);
        changeaccount_code_send = (TextView) findViewById(R.id.changeaccount_code_send);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
    }

    @Override
    public void InitData() {
        // The layout's own hint text stays unless info is present and carries a non-empty confirm
        // message.
        if (info!=null&& StringUtils.isNotNull(info.getComfirmMessage())){
            binding_phone_hint.setText(info.getComfirmMessage());
        }
    }

    @Override
    public void InitListener() {
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SetOutAnmi();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel does more than close: it opens UserLoginActivity first, then finishes
                // this screen.
                Intent intent = new Intent(ChangeAccountPopUp.this, UserLoginActivity.class);
                startActivity(intent);
                finish();
                SetOutAnmi();
            }
        });
        changeaccount_code_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phonenum = changeaccount_phone_et.getText().toString();
                // The empty check comes before the format check, so each case gets its own toast
                // and LeDuUtil.isMobile never sees an empty string.
                if (phonenum.equalsIgnoreCase("")) {
                    CustomToAst.ShowToast(ChangeAccountPopUp.this,"手机号不能为空");
                }
                else{
                    boolean flag= LeDuUtil.isMobile(phonenum);
                    if (!flag){
                        CustomToAst.ShowToast(ChangeAccountPopUp.this,"请输入正确的手机号");
                    }
                    else {
                        // "3" is passed unchanged to the service as the code type.
                        GetVerifyCode(phonenum,"3");
                    }
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String phonenum = changeaccount_phone_et.getText().toString();
                final String verifycode = changeaccount_verifycode_et.getText().toString();
                final String pwdstr = changeaccount_pw_et.getText().toString();
                // Checks run in a fixed order: empty phone, phone format, empty code, empty
                // password. The first failure shows a toast and stops, and the request is sent
                // only when all four pass.
                if (phonenum.equalsIgnoreCase("")) {
                    CustomToAst.ShowToast(ChangeAccountPopUp.this,"手机号不能为空");
                }
                else{
                    boolean flag= LeDuUtil.isMobile(phonenum);
                    if (!flag){
                        CustomToAst.ShowToast(ChangeAccountPopUp.this,"请输入正确的手机号");
                    }
                    else if (verifycode.equalsIgnoreCase("")) {
                        CustomToAst.ShowToast(ChangeAccountPopUp.this,"验证码不能为空");
                    }
                    else if (pwdstr.equalsIgnoreCase("")) {
                        CustomToAst.ShowToast(ChangeAccountPopUp.this,"密码不能为空");
                    }
                    else {
                        new AsyncTask<Object, Object, ObjectParsing<UserInfo>>() {
                            @Override
                            protected void onPostExecute(ObjectParsing<UserInfo> obj) {
                                super.onPostExecute(obj);
                                // A null result gets a generic failure toast; a non-zero code
                                // shows the server message and keeps the screen open so the user
                                // can retry.
                                if (obj != null) {
                                    if (obj.getCode() == 0) {
                                        CustomToAst.ShowToast(ChangeAccountPopUp.this,obj.getMessage());
                                        finish();
                                        SetOutAnmi();
                                    } else {
                                        CustomToAst.ShowToast(ChangeAccountPopUp.this,obj.getMessage());
                                    }
                                } else {
                                    CustomToAst.ShowToast(ChangeAccountPopUp.this,"绑定手机号码失败，请稍候重试！");
                                }
                            }
                            @Override
                            protected ObjectParsing<UserInfo> doInBackground(Object... objects) {
                                // The password is passed through MD5Utils.getMD5Str on the
                                // background thread, and that result is sent with the nickname
                                // from application.GetUserInfo, whose result is not null-checked.
                                String newpwd = MD5Utils.getMD5Str(pwdstr);
                                return UserDataService.UserUpdateInfo(ChangeAccountPopUp.this, application.GetUserInfo(ChangeAccountPopUp.this).getNickName(), phonenum, verifycode, newpwd);
                            }
                        }.execute();
                    }
                }

            }
        });
    }

    /**
     * 功能：获取手机验证码
     */
    private void GetVerifyCode(final String phonenum,final String codetype) {
        // The send button stays disabled while the request is in flight, so repeated taps cannot
        // start parallel requests.
        changeaccount_code_send.setEnabled(false);
        new AsyncTask<Object, Object, ObjectParsing<Object>>() {
            @Override
            protected void onPostExecute(ObjectParsing<Object> obj) {
                super.onPostExecute(obj);
                // The button is re-enabled for every result, then disabled again on success so
                // that only the countdown's 1011 message frees it.
                changeaccount_code_send.setEnabled(true);
                if (obj!=null){
                    if (obj.getCode()==0){
                        changeaccount_code_send.setEnabled(false);
                        startSend();
                        CustomToAst.ShowToast(ChangeAccountPopUp.this, obj.getMessage());
                    }
                    else{
                        CustomToAst.ShowToast(ChangeAccountPopUp.this, obj.getMessage());
                    }
                }
                else{
                    CustomToAst.ShowToast(ChangeAccountPopUp.this, "验证码获取失败，请稍后再试或者重新提交");
                }
            }
            @Override
            protected ObjectParsing<Object> doInBackground(Object... objects) {
                return UserDataService.GetPhoneVerifyCode(ChangeAccountPopUp.this,phonenum,codetype);
            }
        }.execute();
    }

    /***
     *    60s倒计时
     */
    private void startSend() {
        // Each successful code request starts a new thread, which counts down from whatever
        // seconds holds at that moment.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (seconds > 0) {
                        // This waits on the Runnable's own monitor, which nothing notifies, so
                        // wait(1000) acts as a one-second sleep.
                        synchronized (this) {
                            wait(1000);
                        }
                        Message msg = Message.obtain();
                        msg.what = 1010;
                        // arg1 is the count left after this tick: starting from 60 the thread
                        // posts 59, 58 … 0, and sends 1011 after the sixtieth tick.
                        msg.arg1 = seconds - 1;
                        callback.sendMessage(msg);
                        seconds--;
                    }
                    Message msg = Message.obtain();
                    msg.what = 1011;
                    callback.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on the UI thread and may touch views.
     */
    private Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1010:
                    // Shows the remaining seconds in brackets, for example "(59)" on the first
                    // tick.
                    changeaccount_code_send.setText("(" + msg.arg1 + ")");
                    break;
                case 1011:
                    // Frees the button, restores its resend text and resets seconds to 60 so the
                    // next request counts down a full minute again.
                    changeaccount_code_send.setEnabled(true);
                    changeaccount_code_send.setText("重新发送");
                    seconds = 60;
                    break;
            }
        }
    };

}
