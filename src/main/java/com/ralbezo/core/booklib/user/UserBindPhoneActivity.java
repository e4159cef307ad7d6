/*
 * Binds a phone number to the signed-in account and then announces that login has finished. The
 * user requests an SMS code with GetVerifyCode, which on success starts a 60-second countdown.
 * That countdown runs on a worker thread in startSend and is drawn by the callback Handler on the
 * main thread. Submitting sends the phone and code through UserDataService.UserBindPhone. Success,
 * or the skip action, broadcasts the user_userloginsuccess action and closes the screen.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BaseActivity;
import com.ralbezo.core.booklib.parser.BaseParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.webservice.UserDataService;

public class UserBindPhoneActivity extends BaseActivity {

    /**
     * Set to false on the first focus gain, so onWindowFocusChanged calls InitData only once per
     * instance.
     */
    private Boolean isload = true;
    private TextView center_title;
    private RelativeLayout header;
    private EditText et_phone, et_verifycode;
    private Button btn_send_verifycode, btn_submit;
    /**
     * Shared by the countdown thread, which decrements it, and the callback Handler, which resets
     * it to 60 when the countdown ends.
     */
    private int seconds = 60;
    /**
     * Kept so that onDestroy can interrupt a running countdown.
     */
    private Thread sendThread = null;

    private LinearLayout ll_right;
    private TextView tv_right;

    @Override
    public void initParam(Bundle parms) {
        isSetStatusBar = true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_user_bindphone;
    }

    @Override
    public void dealLogicBeforeInitUI() {

    }

    @Override
    public void InitUI() {
        center_title = (TextView) findViewById(R.id.center_title);
        header = (RelativeLayout) findViewById(R.id.header);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        tv_right = (TextView) findViewById(R.id.tv_right);
        et_phone = (EditText) findViewById(R.id.user_phone);
        et_verifycode = (EditText) findViewById(R.id.user_verifycode);
        btn_send_verifycode = (Button) findViewById(R.id.btn_send_verifycode);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        // Makes the right-hand header action visible, so the skip path is reachable on this
        // screen.
        ll_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void InitData() {
        center_title.setText(getResources().getString(R.string.activity_userbindphone_title));
        tv_right.setText("跳过");
    }

    @Override
    public void InitListener() {
        // Tapping the header only closes the screen and sends no broadcast, unlike the skip and
        // submit paths.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // skipping binding still counts as a finished login
                Intent intent = new Intent("android.intent.action.user_userloginsuccess");
                // Uses the same action string as a successful bind, so receivers cannot tell a
                // skip from a bind.
                sendBroadcast(intent);
                finish();
            }
        });

        btn_send_verifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phonenum = et_phone.getText().toString();
                // Checks run in order: empty input, then the LeDuUtil.isMobile format test, and
                // only then the network request.
                if (phonenum.equalsIgnoreCase("")) {
                    CustomToAst.ShowToast(UserBindPhoneActivity.this, "手机号不能为空");
                } else {
                    boolean mobile = LeDuUtil.isMobile(phonenum);
                    if (!mobile) {
                        CustomToAst.ShowToast(UserBindPhoneActivity.this, "请输入正确的手机号");
                    } else {
                        // The code type "3" is passed unchanged through GetVerifyCode to
                        // UserDataService.GetPhoneVerifyCode.
                        GetVerifyCode(phonenum, "3");
                    }
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are final so the anonymous AsyncTask can capture them for
                // doInBackground.
                final String phonenum = et_phone.getText().toString();
                final String verifycode = et_verifycode.getText().toString();
                if (phonenum.equalsIgnoreCase("")) {
                    CustomToAst.ShowToast(UserBindPhoneActivity.this, "手机号不能为空");
                } else {
                    boolean mobile = LeDuUtil.isMobile(phonenum);
                    if (!mobile) {
                        CustomToAst.ShowToast(UserBindPhoneActivity.this, "请输入正确的手机号");
                    } else {
                        if (verifycode.equalsIgnoreCase("")) {
                            CustomToAst.ShowToast(UserBindPhoneActivity.this, "验证码不能为空");
                        } else {
                            // doInBackground makes the service call off the main thread;
                            // onPostExecute then handles a null result, code 0 or any other code
                            // on the main thread.
                            new AsyncTask<Object, Object, ObjectParsing<BaseParsing>>() {

                                @Override
                                protected void onPostExecute(ObjectParsing<BaseParsing> objectParsing) {
                                    super.onPostExecute(objectParsing);
                                    if (objectParsing != null) {
                                        // Code 0 is success: hide the keyboard, broadcast login
                                        // success and close. Any other code shows the server's
                                        // message and leaves the form open for another try.
                                        if (objectParsing.getCode() == 0) {
                                            hideSoftInput();
                                            Intent intent = new Intent("android.intent.action.user_userloginsuccess");
                                            sendBroadcast(intent);
                                            finish();
                                        } else {
                                            CustomToAst.ShowToast(UserBindPhoneActivity.this, objectParsing.getMessage());
                                            hideSoftInput();
                                        }
                                    } else {
                                        // A null result gets a fixed local message instead of a
                                        // server one.
                                        CustomToAst.ShowToast(UserBindPhoneActivity.this, "更新账户出错，请检查后重试");
                                    }
                                }

                                @Override
                                protected ObjectParsing<BaseParsing> doInBackground(Object... objects) {
                                    return UserDataService.UserBindPhone(UserBindPhoneActivity.this,phonenum,verifycode);
                                }
                            }.execute();

                        }

                    }
                }
            }
        });

    }

    /**
     * Disables the send button for the length of the request, so repeated taps cannot fire
     * overlapping requests.
     */
    private void GetVerifyCode(final String phonenum, final String codetype) {
        btn_send_verifycode.setEnabled(false);
        new AsyncTask<Object, Object, ObjectParsing<Object>>() {

            @Override
            protected void onPostExecute(ObjectParsing<Object> objectParsing) {
                super.onPostExecute(objectParsing);
                // Re-enables the button for the error paths. The success branch disables it again
                // at once, and it stays disabled until the countdown's finish message arrives.
                btn_send_verifycode.setEnabled(true);
                if (objectParsing != null) {
                    if (objectParsing.getCode() == 0) {
                        btn_send_verifycode.setEnabled(false);
                        startSend();
                        CustomToAst.ShowToast(UserBindPhoneActivity.this, objectParsing.getMessage());
                    } else {
                        CustomToAst.ShowToast(UserBindPhoneActivity.this, objectParsing.getMessage());
                    }
                } else {
                    CustomToAst.ShowToast(UserBindPhoneActivity.this, "验证码获取失败，请稍后再试或者重新提交");
                }
            }

            @Override
            protected ObjectParsing<Object> doInBackground(Object... objects) {
                return UserDataService.GetPhoneVerifyCode(UserBindPhoneActivity.this, phonenum, codetype);
            }
        }.execute();
    }


    /**
     * Runs on the main thread and is the only place the countdown touches the button, since the
     * worker thread cannot update views.
     */
    private Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1010:
                    // Shows the remaining seconds, for example "(59)" after the first tick, down
                    // to "(0)".
                    btn_send_verifycode.setText("(" + msg.arg1 + ")");
                    break;
                case 1011:
                    btn_send_verifycode.setEnabled(true);
                    btn_send_verifycode.setText("重新发送");
                    // Resets the counter so that the next successful request counts the full 60
                    // seconds again.
                    seconds = 60;
                    break;
            }
        }
    };

    // counts the resend timer down once per second
    private void startSend() {
        // Starting from seconds = 60, each pass waits one second, posts a tick with seconds - 1
        // and then decrements. That gives ticks 59 to 0, after which one 1011 message re-enables
        // the button.
        sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (seconds > 0) {
                        synchronized (this) {
                            // Waits on the Runnable's own monitor, which is never notified. It
                            // therefore acts as a one-second pause that interrupt can cut short.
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
        // Drops any ticks already queued, so handleMessage does not touch views after the activity
        // is gone.
        callback.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fills in the title and the skip label once, the first time the window gains focus.
        if (hasFocus && isload) {
            isload = false;
            InitData();
        }
    }

}
