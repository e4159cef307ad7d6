/*
 * Shows the account-cancellation screen, which picks one of two layouts based on the cancellation
 * status reported by the server. onCreate sets no layout. The first time the window gains focus,
 * getuseraccountcancelinfo fetches the status on a background AsyncTask. Status "0" shows the
 * under-review layout, and "-1" shows the cancel layout, whose button opens AccountCancelPopUp
 * with this activity's handler. When the handler receives Msg_Submit_AccountCancel, it submits the
 * cancellation through getuseraccountcancel. If the reply is successful with status "0", the
 * screen switches to the under-review layout. Both requests sign their parameters with encryption
 * on and append them to the base URL plus "user/".
 */
package com.ralbezo.core.booklib.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.bean.UserAccountCancelInfo;
import com.ralbezo.core.booklib.popup.AccountCancelPopUp;
import com.ralbezo.core.booklib.utility.Constant;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.NetUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.gyf.immersionbar.ImmersionBar;

/*帐号注销界面*/
public class AccountCancelActivity extends AppCompatActivity {

    private View toolbar;
    private LinearLayout ll_left;    //返回
    private TextView center_title;   //标题
    private TextView tv_accountcancel;   //注销账号
    /**
     * One-shot flag so that the status is fetched only on the first focus gain.
     */
    private Boolean isload=true;
    private CustumApplication application=null;
    private Handler handler;
    public AccountCancelActivity(){
        super();
        // The no-argument Handler binds to the looper of the thread that constructs the activity,
        // which is the main thread when the framework creates it. As a result,
        // getuseraccountcancel and its AsyncTask start from the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                //确认注销后提交注销请求
                if (what==Constant.Msg_Submit_AccountCancel){
                    getuseraccountcancel();
                }
            }

        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No content view is set here: the window stays empty until the status reply selects a
        // layout.
        super.onCreate(savedInstanceState);
        application=(CustumApplication)getApplication();
        initImmersionBar();
    }

    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).navigationBarColor(R.color.white_color).navigationBarDarkIcon(true).keyboardEnable(false).init();
    }
    private void initData(){
        getuseraccountcancelinfo();
    }
    private void getuseraccountcancel(){
        // The URL is base URL + "user/" + signed parameters for the "useraccountcancel" action,
        // with the encryption flag set to true.
        String requestparams= SignUtility.GetRequestParams(this,true,"useraccountcancel",null);
        String requesturl=application.GetBaseUrl(this)+"user/"+requestparams;
        AsyncTask task=new AsyncTask(){

            @Override
            protected void onPostExecute(Object o) {
                // An empty reply gives a generic failure toast, and a non-"0" code shows the
                // server message. With code "0", only a cancelstatus of "0" changes the screen, to
                // the under-review layout. Any other status leaves the current layout as it is.
                if(StringUtility.isNotNull((String)o)){
                    JSONObject jsonObject= JSONObject.parseObject((String)o);
                    String code=jsonObject.getString("code");
                    String message=jsonObject.getString("message");
                    if(code.equalsIgnoreCase("0")){
                        String datajson=jsonObject.getString("data");
                        UserAccountCancelInfo data=JSONObject.parseObject(datajson,UserAccountCancelInfo.class);
                        if(data.getCancelstatus().equalsIgnoreCase("0")){
                            InitAuditViewUI();
                        }
                    }else{
                        CustomToAst.ShowToast(AccountCancelActivity.this,message);
                    }
                }else{
                    CustomToAst.ShowToast(AccountCancelActivity.this,"提交注销帐号信息失败，请稍候重试！");
                }
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                // Runs on a worker thread. The string it returns is passed to onPostExecute on the
                // UI thread, which is why setContentView can be called from there.
                String jsonresult=NetUtility.request_get(requesturl);
                return jsonresult;
            }
        };
        task.execute();
    }
    private void getuseraccountcancelinfo(){
        String requestparams= SignUtility.GetRequestParams(this,true,"getuseraccountcancelinfo",null);
        String requesturl=application.GetBaseUrl(this)+"user/"+requestparams;
        AsyncTask task=new AsyncTask(){

            @Override
            protected void onPostExecute(Object o) {
                if(StringUtility.isNotNull((String)o)){
                    JSONObject jsonObject= JSONObject.parseObject((String)o);
                    String code=jsonObject.getString("code");
                    String message=jsonObject.getString("message");
                    // With code "0", status "0" selects the under-review layout and "-1" selects
                    // the cancel layout. Any other status sets no layout at all.
                    if(code.equalsIgnoreCase("0")){
                        String datajson=jsonObject.getString("data");
                        UserAccountCancelInfo data=JSONObject.parseObject(datajson,UserAccountCancelInfo.class);
                        if(data.getCancelstatus().equalsIgnoreCase("0")){
                            //审核状态
                            //替换审核布局
                            InitAuditViewUI();
                        }else if(data.getCancelstatus().equalsIgnoreCase("-1")){
                            //帐号未注销
                            //显示标题栏，替换账号注销页面
                            InitAccounCcancelViewUI();
                        }
                    }else{
                        CustomToAst.ShowToast(AccountCancelActivity.this,message);
                    }
                }else{
                    CustomToAst.ShowToast(AccountCancelActivity.this,"获取注销帐号信息失败，请稍候重试！");
                }

            }

            @Override
            protected Object doInBackground(Object[] objects) {
                String jsonresult=NetUtility.request_get(requesturl);
                return jsonresult;
            }
        };
        task.execute();
    }
    private void InitAuditViewUI(){
        //正在审核界面
        setContentView(R.layout.activity_audit);
        toolbar = findViewById(R.id.toolbar);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        center_title = (TextView) findViewById(R.id.center_title);
        tv_accountcancel=(TextView)findViewById(R.id.tv_accountcancel);

        //沉浸是布局
        ImmersionBar.setTitleBar(this, toolbar);
        ll_left.setVisibility(View.VISIBLE);
        center_title.setText(getResources().getText(R.string.text_accountcancel));
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountCancelActivity.this.finish();
            }
        });
    }
    private void InitAccounCcancelViewUI(){
        //未注销状态
        setContentView(R.layout.activity_accountcancel);
        toolbar = findViewById(R.id.toolbar);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        center_title = (TextView) findViewById(R.id.center_title);
        tv_accountcancel=(TextView)findViewById(R.id.tv_accountcancel);

        //沉浸是布局
        ImmersionBar.setTitleBar(this, toolbar);
        ll_left.setVisibility(View.VISIBLE);
        center_title.setText(getResources().getText(R.string.text_accountcancel));
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountCancelActivity.this.finish();
            }
        });
        //弹出注销确认框
        tv_accountcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives the handler, which is how a confirmation reaches
                // handleMessage and triggers the submit request.
                AccountCancelPopUp accountCancelPopUp=new AccountCancelPopUp(AccountCancelActivity.this,handler);
                accountCancelPopUp.ShowPopupFromCenter(AccountCancelActivity.this);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Defers the status request until the window first has focus. isload is cleared before
        // initData, so later focus changes do not repeat the request.
        if (hasFocus && isload) {
            isload=false;
            initData();
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
