/*
 * Account-update screen: on the first window focus it checks that a user session exists, fetches
 * the editable profile from the user service, and fills in the nickname and phone fields.
 * Submitting checks the nickname, phone and verification code, then sends them with an MD5 of the
 * password field. It stores the returned user and shows a notice whose confirm button closes the
 * screen. Requesting a code starts the same handler-driven countdown as registration: a background
 * thread posts one tick per second to callback, and the last message re-enables the button and
 * resets the shared seconds counter. The fetched profile is kept in userupdateinfo, and submit
 * does nothing until it has arrived.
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
import com.alsazo.entity.AlertDialogInfo;
import com.ralbezo.core.booklib.entity.user.UserInfo;
import com.ralbezo.core.booklib.entity.user.UserUpdateInfo;
import com.alsazo.interfaces.IAlertDialogListener;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.popup.AlertDialogPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.FastClickUtil;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.MD5Utils;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.webservice.UserDataService;

public class UserUpdateActivity extends BaseActivity {

    private TextView center_title;//页面使用标题
    private RelativeLayout header;
    private EditText et_nickname;//用户昵称
    private EditText et_phone;//用户手机号
    private EditText et_verifycode;//验证码
    private EditText et_pwd;//密码
    private Button submit;
    private ImageView nicknameresult;
    private ImageView phoneresult;
    private ImageView pwdresult;
    private ImageView repwdresult;
    private Button btn_send_verifycode;//验证码发送按钮
    private Boolean isload = true;
    /**
     * Null until the profile fetch succeeds. Submit refuses to send while it is null, and
     * InitUserInfoUI leaves the fields as they are.
     */
    private UserUpdateInfo userupdateinfo = null;

    private int seconds = 60;
    private Thread sendThread = null;
    /**
     * Runs on the main thread that built the activity. It receives the countdown ticks from the
     * background thread and the profile-ready signal from InitData.
     */
    private Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A tick, where arg1 is the seconds remaining after it, from 59 down to 0.
                case 1010:
                    btn_send_verifycode.setText("(" + msg.arg1 + ")");
                    break;
                // The countdown is done: the button is usable again, and seconds goes back to 60
                // for the next request.
                case 1011:
                    btn_send_verifycode.setEnabled(true);
                    btn_send_verifycode.setText("重新发送");
                    seconds = 60;
                    break;
                // Posted once the profile has been stored; it fills the form from userupdateinfo.
                case 10000019: {
                    InitUserInfoUI();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void initParam(Bundle parms) {
        // Sets the status-bar flag inherited from BaseActivity.
        isSetStatusBar = true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_user_updateinfo;
    }

    @Override
    public void dealLogicBeforeInitUI() {

    }

    @Override
    public void InitUI() {
        center_title = (TextView) findViewById(R.id.center_title);
        header = (RelativeLayout) findViewById(R.id.header);

        et_nickname = (EditText) findViewById(R.id.user_nickname);
        et_phone = (EditText) findViewById(R.id.user_phone);
        et_verifycode = (EditText) findViewById(R.id.user_verifycode);
        et_pwd = (EditText) findViewById(R.id.user_pwd);
        nicknameresult = (ImageView) findViewById(R.id.user_nickname_result);
        phoneresult = (ImageView) findViewById(R.id.user_phone_result);
        pwdresult = (ImageView) findViewById(R.id.user_pwd_result);
        submit = (Button) findViewById(R.id.btn_submit);
        btn_send_verifycode = (Button) findViewById(R.id.btn_send_verifycode);
    }

    /**
     * 绑定用户的信息
     */
    private void InitUserInfoUI() {
        // Each field is filled only if the fetched value passes StringUtils.isNotNull. A missing
        // nickname or phone leaves that field's current text.
        if (userupdateinfo != null && StringUtils.isNotNull(userupdateinfo.getNickName())) {
            et_nickname.setText(userupdateinfo.getNickName());
            LeDuUtil.Set_EditTextSelection(et_nickname);
        }
        if (userupdateinfo != null && StringUtils.isNotNull(userupdateinfo.getPhone())) {
            et_phone.setText(userupdateinfo.getPhone());
            LeDuUtil.Set_EditTextSelection(et_phone);
        }
    }

    @Override
    public void InitData() {
        center_title.setText(getResources().getString(R.string.activity_userupdate_title));
        // A null user, or a user ID equal to "0", shows an error toast and closes the screen.
        if (application.GetUserInfo(this) == null
                || application.GetUserInfo(this)
                .getUserID().equalsIgnoreCase("0")) {
            CustomToAst.ShowToast(this, "用户数据获取错误，无法更新账户信息");
            finish();
        }
        //异步获取用户信息
        new AsyncTask<Object, Object, ObjectParsing<UserUpdateInfo>>() {
            @Override
            protected void onPostExecute(ObjectParsing<UserUpdateInfo> result) {
                super.onPostExecute(result);
                if (result != null) {
                    if (result.getCode() == 0) {
                        // Stores the profile before posting 10000019, so that the handler finds it
                        // when it fills the fields.
                        userupdateinfo = result.getData();
                        callback.sendEmptyMessage(10000019);
                    } else {
                        CustomToAst.ShowToast(UserUpdateActivity.this, result.getMessage());
                        // A non-zero code or a null result closes the screen, because there is no
                        // profile to edit.
                        finish();
                    }
                } else {
                    CustomToAst.ShowToast(UserUpdateActivity.this, "用户数据获取错误，无法更新账户信息");
                    finish();
                }
            }

            @Override
            protected ObjectParsing<UserUpdateInfo> doInBackground(Object... params) {
                // Runs off the main thread; it needs only this activity as context.
                ObjectParsing<UserUpdateInfo> result = UserDataService.GetUserUpdateInfo(UserUpdateActivity.this);
                return result;
            }
        }.execute();
    }

    @Override
    public void InitListener() {
        header.setOnClickListener(new View.OnClickListener() {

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
                // Taps that FastClickUtil reports as a quick repeat are dropped.
                if (!FastClickUtil.isFastDoubleClick()) {
                    String phonenum = et_phone.getText().toString();
                    if (phonenum.equalsIgnoreCase("")) {
                        CustomToAst.ShowToast(UserUpdateActivity.this, "手机号不能为空");
                    } else {
                        boolean isphone = LeDuUtil.isMobile(phonenum);
                        if (!isphone) {
                            CustomToAst.ShowToast(UserUpdateActivity.this, "请输入正确的手机号");
                        } else {
                            // Code type "3" is passed unchanged to the service for this screen's
                            // request.
                            GetVerifyCode(phonenum, "3");
                        }
                    }
                }

            }
        });

        //点击提交更新用户资料
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blocks submission until InitData's fetch has set userupdateinfo.
                if (userupdateinfo == null) {
                    CustomToAst.ShowToast(UserUpdateActivity.this, "用户数据尚未获取，请稍后");
                } else {
                    final String nicknamestr = et_nickname.getText().toString();
                    final String phonenum = et_phone.getText().toString();
                    final String verifycode = et_verifycode.getText().toString();
                    final String pwdstr = et_pwd.getText().toString();
                    // Resource 0 clears the status icons before the checks below run.
                    nicknameresult.setBackgroundResource(0);
                    phoneresult.setBackgroundResource(0);
                    pwdresult.setBackgroundResource(0);

                    // The checks run in order: nickname empty, phone empty, phone format, code
                    // empty, and each failure shows a toast and returns. The password field has no
                    // check, so whatever it holds, including empty text, is hashed and sent.
                    if (nicknamestr.equalsIgnoreCase("")) {
                        CustomToAst.ShowToast(UserUpdateActivity.this, "昵称不能为空");
                        return;
                    }
                    if (phonenum.equalsIgnoreCase("")) {
                        CustomToAst.ShowToast(UserUpdateActivity.this, "手机号不能为空");
                        return;
                    } else {
                        boolean isphone = LeDuUtil.isMobile(phonenum);
                        if (!isphone) {
                            CustomToAst.ShowToast(UserUpdateActivity.this, "请输入正确的手机号");
                            return;
                        }
                    }
                    if (verifycode.equalsIgnoreCase("")) {
                        CustomToAst.ShowToast(UserUpdateActivity.this, "验证码不能为空");
                        return;
                    }


                    new AsyncTask<Object, Object, ObjectParsing<UserInfo>>() {

                        @Override
                        protected void onPostExecute(ObjectParsing<UserInfo> result) {
                            super.onPostExecute(result);
                            if (result != null) {
                                if (result.getCode() == 0) {
                                    // On success the keyboard is hidden, and the returned user
                                    // replaces the stored session.
                                    hideSoftInput();
                                    // 用户信息更新成功，返回用户中心，并设置标记，重新更新用户中心UI
                                    application.SetUserInfo(result.getData());
                                    // Makes the user center redraw with the updated data.
                                    application.setUsercenterneedrefresh(true);
                                    // Confirming the notice closes the screen. Cancel does
                                    // nothing, so the user stays on the form.
                                    AlertDialogInfo info = AlertDialogInfo.BuildNoticeAlertDialog("操作成功", "您的资料已经更新，请记住新的资料信息。")
                                            .setDialogListener(new IAlertDialogListener() {
                                                @Override
                                                public void onAlertDialogSubmit() {
                                                    finish();
                                                }

                                                @Override
                                                public void onAlertDialogCancel() {

                                                }
                                            });
                                    AlertDialogPopUp popup = new AlertDialogPopUp(UserUpdateActivity.this, info);
                                    popup.ShowPopupFromButton(UserUpdateActivity.this);
                                } else {
                                    CustomToAst.ShowToast(UserUpdateActivity.this, result.getMessage());
                                    // On a server error the message is shown and the keyboard is
                                    // hidden, but the screen stays open.
                                    hideSoftInput();
                                }
                            } else {
                                // With a null result only the toast is shown; the keyboard and the
                                // form stay as they are.
                                CustomToAst.ShowToast(UserUpdateActivity.this, "更新账户出错，请检查后重试");
                            }
                        }

                        @Override
                        protected ObjectParsing<UserInfo> doInBackground(Object... params) {
                            // The hash is made here, off the main thread, and the service gets
                            // only the hash with the nickname, phone and code.
                            String newpwd = MD5Utils.getMD5Str(pwdstr);
                            ObjectParsing<UserInfo> result = UserDataService.UserUpdateInfo(
                                    UserUpdateActivity.this, nicknamestr, phonenum,
                                    verifycode, newpwd);
                            return result;
                        }
                    }.execute();
                }
            }
        });

    }


    /**
     * 申请获取验证码
     */
    private void GetVerifyCode(String phonenum, String codetype) {
        // Blocks a second request until this one answers.
        btn_send_verifycode.setEnabled(false);
        new AsyncTask<Object, Object, ObjectParsing<Object>>() {
            @Override
            protected void onPostExecute(ObjectParsing<Object> result) {
                super.onPostExecute(result);
                // Re-enabled for every outcome. Success disables it again at once, and the
                // countdown keeps it disabled.
                btn_send_verifycode.setEnabled(true);
                if (result != null) {
                    if (result.getCode() == 0) {
                        btn_send_verifycode.setEnabled(false);
                        // Starts the ticks, and the button stays disabled until message 1011.
                        startSend();
                        CustomToAst.ShowToast(UserUpdateActivity.this, result.getMessage());
                    } else {
                        CustomToAst.ShowToast(UserUpdateActivity.this, result.getMessage());
                    }
                } else {
                    CustomToAst.ShowToast(UserUpdateActivity.this, "验证码获取失败，请稍后再试或者重新提交");
                }
            }

            @Override
            protected ObjectParsing<Object> doInBackground(Object... params) {
                ObjectParsing<Object> result = UserDataService.GetPhoneVerifyCode(
                        UserUpdateActivity.this, phonenum, codetype);
                return result;
            }
        }.execute();
    }

    /**
     * Starts the countdown thread. It counts down from whatever value seconds holds, which is 60
     * after each completed run.
     */
    private void startSend() {
        sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // From 60: pause 1 s, post 59, seconds becomes 59; the sixtieth pass posts 0,
                    // seconds reaches 0, and the loop ends.
                    while (seconds > 0) {
                        // wait requires holding this Runnable's monitor. With no notify it is a
                        // one-second pause that an interrupt can end early.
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
            sendThread.interrupt();
        }
        // Drops every queued tick and profile-ready message, so none of them runs against
        // destroyed views.
        callback.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first time focus arrives, InitData runs and the profile fetch starts; isload keeps
        // that from running again.
        if (hasFocus && isload) {
            isload = false;
            InitData();
        }
    }

}
