/*
 * Resets a forgotten password using a phone number, an SMS verification code and a new password.
 * GetVerifyCode requests the code and, on success, starts a 60-second resend countdown. A worker
 * thread in startSend runs that countdown, and the callback Handler draws it on the button.
 * Submitting validates every field, marks results with tip icons, and then sends the phone, code
 * and the MD5 hash of the new password to UserDataService.UserResetPassWord. The screen closes on
 * success.
 */
package com.ralbezo.core.booklib.user;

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
import com.ralbezo.core.booklib.parser.BaseParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.MD5Utils;
import com.ralbezo.core.booklib.webservice.UserDataService;

public class UserForgetPswActivity extends BaseActivity {

    /**
     * Guards onWindowFocusChanged, so InitData runs only on the first focus gain.
     */
    private Boolean isload = true;
    private TextView center_title;
    private RelativeLayout header;
    private RelativeLayout rl_submit;
    private EditText et_phonenum, et_verifycode, et_pwd, et_verify_pwd;
    private Button btn_send_verifycode;
    private ImageView account_result, pwd_result, verify_pwd_result;
    /**
     * Written by the countdown thread as it counts down and reset to 60 by the callback Handler
     * when the countdown finishes.
     */
    private int seconds = 60;
    /**
     * Referenced so that onDestroy can interrupt an active countdown.
     */
    private Thread sendThread = null;

    @Override
    public void initParam(Bundle parms) {
        // Sets only the inherited isSetStatusBar flag; the bundle is ignored.
        isSetStatusBar = true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_user_forget_psw;
    }

    @Override
    public void dealLogicBeforeInitUI() {

    }

    @Override
    public void InitUI() {
        center_title = (TextView) findViewById(R.id.center_title);
        header = (RelativeLayout) findViewById(R.id.header);
        rl_submit = (RelativeLayout) findViewById(R.id.submit_layout);
        et_phonenum = (EditText) findViewById(R.id.input_phonenum);
        btn_send_verifycode = (Button) findViewById(R.id.btn_send_verifycode);
        et_verifycode = (EditText) findViewById(R.id.input_verifycode);
        et_pwd = (EditText) findViewById(R.id.input_password);
        et_verify_pwd = (EditText) findViewById(R.id.input_verify_password);
        // These three ImageViews show an ok or error icon as a background, set by the listeners
        // after each validation step.
        account_result=(ImageView)findViewById(R.id.user_account_result);
        pwd_result=(ImageView)findViewById(R.id.user_password_result);
        verify_pwd_result=(ImageView)findViewById(R.id.user_verify_password_result);
    }

    @Override
    public void InitData() {
        center_title.setText(getResources().getString(R.string.activity_userforgetpsw_title));
    }

    @Override
    public void InitListener() {

        // Tapping the header closes the screen with no request made.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btn_send_verifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phonenum = et_phonenum.getText().toString();
                // An empty or badly formatted number marks the account icon as an error. Only a
                // number that passes LeDuUtil.isMobile gets the ok icon and triggers the request.
                if (phonenum.equalsIgnoreCase("")) {
                    account_result.setBackgroundResource(R.mipmap.tip_icon_error);
                    CustomToAst.ShowToast(UserForgetPswActivity.this, "手机号不能为空");
                } else {
                    boolean mobile = LeDuUtil.isMobile(phonenum);
                    if (!mobile) {
                        account_result.setBackgroundResource(R.mipmap.tip_icon_error);
                        CustomToAst.ShowToast(UserForgetPswActivity.this, "请输入正确的手机号");
                    } else {
                        account_result.setBackgroundResource(R.mipmap.tip_icon_ok);
                        // The code type "2" is passed unchanged to
                        // UserDataService.GetPhoneVerifyCode.
                        GetVerifyCode(phonenum, "2");
                    }
                }
            }
        });

        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phonenum = et_phonenum.getText().toString();
                final String verifycode = et_verifycode.getText().toString();
                String pwd = et_pwd.getText().toString();
                String verifypwd = et_verify_pwd.getText().toString();
                // The hash is computed before any validation, even for an empty password. Only
                // this hash is sent; the plain text is used just for the checks below.
                final String password = MD5Utils.getMD5Str(pwd);
                // Checks stop at the first failure: empty phone, phone format, empty code, empty
                // password, length, and then the confirmation match.
                if (phonenum.equalsIgnoreCase("")) {
                    account_result.setBackgroundResource(R.mipmap.tip_icon_error);
                    CustomToAst.ShowToast(UserForgetPswActivity.this, "手机号不能为空");
                } else {
                    boolean mobile = LeDuUtil.isMobile(phonenum);
                    if (!mobile) {
                        account_result.setBackgroundResource(R.mipmap.tip_icon_error);
                        CustomToAst.ShowToast(UserForgetPswActivity.this, "请输入正确的手机号");
                    } else {
                        account_result.setBackgroundResource(R.mipmap.tip_icon_ok);
                        if (verifycode.equalsIgnoreCase("")) {
                            CustomToAst.ShowToast(UserForgetPswActivity.this, "验证码不能为空");
                        } else if (pwd.equalsIgnoreCase("")) {
                            pwd_result.setBackgroundResource(R.mipmap.tip_icon_error);
                            CustomToAst.ShowToast(UserForgetPswActivity.this, "密码不能为空");
                        } else {
                            // A five-character password fails this check, while six characters
                            // pass.
                            if (pwd.length()<6){
                                pwd_result.setBackgroundResource(R.mipmap.tip_icon_error);
                                CustomToAst.ShowToast(UserForgetPswActivity.this, "请设置6位以上的密码");
                                // Returns early, so the confirmation icon keeps its previous state
                                // when the length check fails.
                                return;
                            }else{
                                pwd_result.setBackgroundResource(R.mipmap.tip_icon_ok);
                            }
                            // The confirmation is compared with equalsIgnoreCase, not equals.
                            if (!verifypwd.equalsIgnoreCase(pwd)){
                                verify_pwd_result.setBackgroundResource(R.mipmap.tip_icon_error);
                                CustomToAst.ShowToast(UserForgetPswActivity.this, "两次密码不一致");
                            }else {

                                verify_pwd_result.setBackgroundResource(R.mipmap.tip_icon_ok);
                                // doInBackground calls the reset service off the main thread, and
                                // onPostExecute handles the result on the main thread.
                                new AsyncTask<Object, Object, ObjectParsing<BaseParsing>>() {

                                    @Override
                                    protected void onPostExecute(ObjectParsing<BaseParsing> objectParsing) {
                                        super.onPostExecute(objectParsing);
                                        if (objectParsing != null) {
                                            // Code 0 shows the server's message, hides the
                                            // keyboard and closes the screen. Other codes show the
                                            // message and keep the form filled in.
                                            if (objectParsing.getCode() == 0) {
                                                CustomToAst.ShowToast(UserForgetPswActivity.this, objectParsing.getMessage());
                                                hideSoftInput();
                                                finish();
                                            } else {
                                                CustomToAst.ShowToast(UserForgetPswActivity.this, objectParsing.getMessage());
                                            }
                                        } else {
                                            // A null result gets a fixed local message.
                                            CustomToAst.ShowToast(UserForgetPswActivity.this, "重置失败，请稍后再试或者重新提交");
                                        }
                                    }

                                    @Override
                                    protected ObjectParsing<BaseParsing> doInBackground(Object... objects) {
                                        return UserDataService.UserResetPassWord(UserForgetPswActivity.this, phonenum, verifycode, password);
                                    }
                                }.execute();
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Keeps the send button disabled while the request is in flight, so it cannot be fired twice
     * concurrently.
     */
    private void GetVerifyCode(final String phonenum, final String codetype) {
        btn_send_verifycode.setEnabled(false);
        new AsyncTask<Object, Object, ObjectParsing<Object>>() {

            @Override
            protected void onPostExecute(ObjectParsing<Object> objectParsing) {
                super.onPostExecute(objectParsing);
                // Re-enables the button for the failure branches. On success it is disabled again
                // and stays so until the countdown's 1011 message.
                btn_send_verifycode.setEnabled(true);
                if (objectParsing != null) {
                    if (objectParsing.getCode() == 0) {
                        btn_send_verifycode.setEnabled(false);
                        startSend();
                        CustomToAst.ShowToast(UserForgetPswActivity.this, objectParsing.getMessage());
                    } else {
                        CustomToAst.ShowToast(UserForgetPswActivity.this, objectParsing.getMessage());
                    }
                } else {
                    CustomToAst.ShowToast(UserForgetPswActivity.this, "验证码获取失败，请稍后再试或者重新提交");
                }
            }

            @Override
            protected ObjectParsing<Object> doInBackground(Object... objects) {
                return UserDataService.GetPhoneVerifyCode(UserForgetPswActivity.this, phonenum, codetype);
            }
        }.execute();
    }


    /**
     * Applies the countdown to the button on the main thread, because the worker thread may not
     * touch views.
     */
    private Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1010:
                    // For example, the first tick shows "(59)" and the last shows "(0)".
                    btn_send_verifycode.setText("(" + msg.arg1 + ")");
                    break;
                case 1011:
                    btn_send_verifycode.setEnabled(true);
                    btn_send_verifycode.setText("重新发送");
                    // Restores the full 60 seconds for the next successful request.
                    seconds = 60;
                    break;
            }
        }
    };

    // counts the resend timer down once per second
    private void startSend() {
        // With seconds at 60, the loop posts ticks 59 down to 0, one per second, and then a single
        // 1011 message that re-enables the button.
        sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (seconds > 0) {
                        synchronized (this) {
                            // Nothing notifies this monitor, so the call is a one-second pause
                            // that an interrupt can end early.
                            this.wait(1000);
                        }
                        Message msg = Message.obtain();
                        msg.what = 1010;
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
        sendThread.start();
    }

    @Override
    protected void onDestroy() {
        if (sendThread != null) {
            sendThread.interrupt();
        }
        // Clears queued countdown messages, so handleMessage does not run against a destroyed
        // activity.
        callback.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fills in the title only on the first focus gain.
        if (hasFocus && isload) {
            isload = false;
            InitData();
        }
    }

}
