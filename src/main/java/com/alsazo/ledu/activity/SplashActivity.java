/*
 * Runs the launch screen and decides when and where to leave it. On the first window focus it
 * either shows an agreement popup, whose answer comes back through the callback Handler, or calls
 * initData directly. initData sets up the ad and analytics SDKs, then either starts a skip
 * countdown when offline or fetches app settings and auto-logs in. The settings reply picks a
 * third-party splash ad, which reports through the same Handler, or the countdown, whose
 * completion goes home. Deep-link hosts in the launch intent become sticky tab events or stored op
 * values.
 */
package com.alsazo.ledu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.ledu.R;
import com.ralbezo.core.base.BaseActivity;
import com.ralbezo.core.booklib.activity.ChooseSexActivity;
import com.ralbezo.core.booklib.ad.config.GMAdManagerHolder;
import com.ralbezo.core.booklib.bean.AppSettingBean;
import com.ralbezo.core.booklib.bean.UserLoginBean;
import com.ralbezo.core.booklib.message.TabChangeMessage;
import com.ralbezo.core.booklib.popup.AgreementPopUp;
import com.ralbezo.core.booklib.utility.Constant;
import com.ralbezo.core.booklib.utility.DeviceUtility;
import com.ralbezo.core.booklib.utility.EventStatisticsUtil;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.NetUtility;
import com.ralbezo.core.booklib.utility.PushUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.ThirdAdUtility;
import com.ralbezo.core.booklib.utility.cache.IndexDataCache;
import com.ralbezo.core.booklib.utility.db.LocalData;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements Observer<Long> so the countdown built in startCountDown delivers its ticks,
 * completion and errors straight to this activity.
 */
public class SplashActivity extends BaseActivity implements Observer<Long> {
    /**
     * Created only when a splash ad is shown; getappsetting's error path reads its non-null state
     * to avoid adding a countdown, and onDestroy releases it.
     */
    private ThirdAdUtility thridad=null;
    private Boolean firstRun=true;
    private String oaid="";
    private RelativeLayout parentview;
    private TextView splash_countdown;

    private boolean canJump = false;
    /**
     * Countdown start value in seconds; with take(mTotalTime + 1) the button shows 5 down to 0.
     */
    private long mTotalTime = 5;
    /**
     * Set in onSubscribe and cleared by stopCountDown; getappsetting's error path treats non-null
     * as a countdown already started.
     */
    private Disposable mSubscribe;
    /**
     * Makes the agreement-or-initData step in onWindowFocusChanged run only on the first focus
     * gain.
     */
    protected Boolean isload = true;
    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        parentview = (RelativeLayout) findViewById(R.id.parentview);
        splash_countdown=(TextView) findViewById(R.id.splash_countdown);
    }

    @Override
    public void initListener() {
        splash_countdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!FastClickUtility.isFastDoubleClick()){
                    // The countdown is disposed first, otherwise its onComplete would call
                    // ToHomeActivity a second time.
                    stopCountDown();
                    ToHomeActivity();
                }
            }
        });
    }

    @Override
    public void dealBeforeInitView() {
        // An intent flagged as brought to front means an existing task was resumed, so the splash
        // closes at once and firstRun is never read.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
            return;
        }
        firstRun = LocalData.getInstance(SplashActivity.this).getAppisFirstRun();
    }

    @Override
    public void dealAfterInitView() {

    }

    @Override
    public void initImmersionBar() {

    }


    @Override
    protected void initData() {
        // Reached only from onWindowFocusChanged or after the agreement is accepted, so no SDK
        // here is initialized while the popup is waiting for an answer.
        GMAdManagerHolder.init(this);
        Log.d("App", "App-->onCreate-0<TTAdManagerHolder.init");
        application.AuthorAfter();
        //初始化umengsdk
        UMConfigure.setLogEnabled(false);
        UMConfigure.preInit(getApplicationContext(), application.GetUmengKey(this), application.getChannelUmeng());
        UMConfigure.init(getApplicationContext(), application.GetUmengKey(this), application.getChannelUmeng(), UMConfigure.DEVICE_TYPE_PHONE, null);
        if(!NetUtility.isNetworkAvailable(this)){
            //没有网络的情况下直接显示“跳过”按钮，倒计时结束后跳入首页
            startCountDown();
            splash_countdown.setVisibility(View.VISIBLE);
        }else {
            // Both requests run in parallel; only the settings reply decides between ad and
            // countdown, while auto-login never triggers navigation.
            getappsetting();
            userautologin();
        }
        // Runs in both network branches, so deep-link values are stored before any navigation
        // completes.
        schemeAction();
    }

    /**
     * 启动定时器
     */
    private void startCountDown() {
        // interval emits 0, 1, 2… each second; map turns them into 5, 4, 3…; take(6) stops after
        // the value 0, so onComplete fires about six seconds after the call.
        Observable.interval(1, TimeUnit.SECONDS)//每隔1S执行一次
                .map(aLong -> mTotalTime - aLong)  //将发射的数字转换为需要倒计数的数字
                .take(mTotalTime + 1)  //设定一个倒计时总次数
                .subscribeOn(Schedulers.io())  //定时任务的执行线程
                .observeOn(AndroidSchedulers.mainThread())  //定时任务回调的线程
                .subscribe(this);  //事件监听的回调
    }
    /**
     * 停止定时器
     */
    private void stopCountDown() {
        // Safe to call repeatedly; nulling the field lets getappsetting's error check see no
        // running countdown.
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
            mSubscribe = null;
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Kept so the skip button, ad display and onDestroy can cancel the countdown.
        mSubscribe = disposable;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onNext(Long aLong) {
        splash_countdown.setText("跳过: " + aLong);
    }

    @Override
    public void onError(Throwable throwable) {
        // A timer error closes the splash without opening any other screen.
        finish();
    }

    @Override
    public void onComplete() {
        ToHomeActivity();
    }


    /**
     * Receives results from AgreementPopUp and ThirdAdUtility. Ad error and ad success both go
     * home; Msg_Splash_Ad_Next goes through next so the jump waits until the activity is resumed.
     */
    private Handler callback = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.Msg_Agreement_Agree:
                    //同意协议
                    LocalData.getInstance(SplashActivity.this).setAgreementAgree(true);
                    LocalData.getInstance(SplashActivity.this).setIsFirstOpen(false);
                    // After the choice is saved, initialization proceeds exactly as when no
                    // agreement is needed.
                    initData();
                    break;
                case Constant.Msg_Agreement_UnAgree:
                    //不同意协议
                    finish();
                    break;
                case Constant.Msg_Ad_Error:
                    ToHomeActivity();
                    break;
                case Constant.Msg_Ad_Success:
                    ToHomeActivity();
                    break;
                case Constant.Msg_Splash_Ad_Next:
                    next();
                    break;
                default:
                    break;
            }
        }
    };

    //处理闪屏广告
    private void HandleThirdSplashInfo(AppSettingBean appsettingInfo){
        // The ad is shown only when settings arrived and isaudit is not "true" (any case);
        // otherwise the plain countdown is used.
        if(appsettingInfo!=null && !appsettingInfo.getIsaudit().equalsIgnoreCase("true")){
            splash_countdown.setVisibility(View.GONE);
            thridad = new ThirdAdUtility(SplashActivity.this, callback);
            parentview.setVisibility(View.VISIBLE);
            thridad.ad_splash(parentview);
            // With the countdown stopped, only the ad's Handler messages decide when the splash
            // ends.
            stopCountDown(); //显示广告时停止自身的倒计时
        }else {
            startCountDown();
        }
    }

    /**
     * First run clears the flag, then the configured value picks the target: "0" opens the main
     * screen, "1" the sex-choice screen, and any other value opens neither, leaving the splash
     * open.
     */
    private void ToHomeActivity(){
        //每一次完成倒计时的要判断是否是第一次安装
        if(firstRun) {
            // Cleared before choosing, so every later launch goes straight to the main screen.
            LocalData.getInstance(SplashActivity.this).setAppisFirstRun(false);
            if(application.GetOpenChooseReadSex(SplashActivity.this).equalsIgnoreCase("0")){
                ToMainActivity();
            }else if(application.GetOpenChooseReadSex(SplashActivity.this).equalsIgnoreCase("1")){
                ToChooseSexActivity();
            }
        } else {
            ToMainActivity();
        }
    }

    private void ToChooseSexActivity() {
        Intent intent = new Intent(this, ChooseSexActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back on the next screen cannot
        // return here.
        finish();
    }

    private void ToMainActivity(){
        // The main screen's class comes from the application object rather than a fixed class.
        Intent intent = new Intent(this, application.GetMainActivity(this));
        startActivity(intent);
        finish();
    }



    @Override
    public void onDestroy(){
        super.onDestroy();
        try {
            // Stopping the timer here keeps onComplete from navigating after the activity is gone.
            stopCountDown();
            if(thridad!=null){
                thridad.AdDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Deferred to the first focus gain rather than onCreate; isload is cleared first so later
        // focus changes do nothing.
        if (hasFocus && isload) {
            isload = false;
            //在第一次安装，或者之前未点击同意协议的时候，要显示协议弹框
            if (LocalData.getInstance(this).getIsFirstOpen() && application.isopenagreement(this)) {
                AgreementPopUp agreementPopUp = new AgreementPopUp(this, callback, null);
                agreementPopUp.ShowPopupFromButton(this);
            } else {
                initData();
            }

        }
        super.onWindowFocusChanged(hasFocus);
    }


    private void userautologin(){
        // The password is read now, but the request is only built once UMConfigure returns the
        // OAID asynchronously; the callback's oaid parameter, not the field, goes into the query.
        final String userpass= application.GetUserInfo(this).getUserPass();
        UMConfigure.getOaid(this, new OnGetOaidListener() {
            @Override
            public void onGetOaid(final String oaid) {
                String reqparams = "opensite=" + application.GetAutoLoginOpenSite(SplashActivity.this) + "&openid="+ DeviceUtility.getIMEI(SplashActivity.this) +"&userpass=" + userpass + "&nickname=&headimg=&sex=&deviceid=" + DeviceUtility.getIMEI(SplashActivity.this) + "&phonebrand=" + DeviceUtility.getDeviceBrand() + "&imei=" + DeviceUtility.getImei(SplashActivity.this) + "&androidid=" + DeviceUtility.getAndroidId(SplashActivity.this) + "&oaid=" + oaid;
                String signstr = SignUtility.GetRequestParams(SplashActivity.this, true, "userautologin", reqparams);
                final String requesturl = LeDuUtility.getcommonRequestUrl(SplashActivity.this, "user", true, signstr);
                AsyncTask<Object, Object, String> asyncTask = new AsyncTask<Object, Object, String>() {
                    @Override
                    protected String doInBackground(Object... params) {
                        String requrest_result = NetUtility.request_get(requesturl);
                        return requrest_result;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            // Only code "0" is processed; other codes, malformed JSON or a null
                            // response are swallowed by the catch and change nothing.
                            if (code.equalsIgnoreCase("0")) {
                                UserLoginBean userLoginBean = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("data"), UserLoginBean.class);
                                dealAfterLoginSuccess(userLoginBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                asyncTask.execute();
            }

        });
    }

    private void dealAfterLoginSuccess(UserLoginBean userloginbean){
        //缓存登录状态并保存用户信息
        new IndexDataCache<>(SplashActivity.this, "indexdata").CacheIndexData("commonpage", "userlogin", null, 1);
        application.SetUserInfo(userloginbean.getUserInfo());
        // The parsed value is added directly to current epoch milliseconds; a non-numeric value
        // throws NumberFormatException, which is caught in the calling onPostExecute.
        long changdutime = System.currentTimeMillis() + Long.parseLong(userloginbean.getChangduSeconds());
        application.setChangDuEndTime(changdutime);
        application.setChangDuURL(userloginbean.getChangduURL());
        // A missing recommendation keeps whatever value the application already holds.
        if (userloginbean.getUserRecom() != null) {
            application.setUserRecom(userloginbean.getUserRecom());
        }
        PushUtility.getpushconfig(SplashActivity.this);
        EventStatisticsUtil.onEvent(SplashActivity.this, "login");

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // 屏蔽返回键和home键，只有广告显示时允许返回
            if(keyCode==KeyEvent.KEYCODE_BACK && parentview.getVisibility() == View.VISIBLE){
                return super.onKeyDown(keyCode, event);
            }else {
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Example: a launch URI with host "recom" and query "op=a&oppara=b" stores op "a" and oppara
     * "b" on the application; "bookshelf" and "bookstore" post tab 0 or 1 instead.
     */
    private void schemeAction() {
        //获取启动时的scheme地址
        String newscheme=getIntent().getScheme();
        String op=null;
        String oppara=null;
        Uri dataandstate = getIntent().getData();
        if(dataandstate!=null){
            String host = dataandstate.getHost();
            String intentstr = getIntent().getDataString();
            String path = dataandstate.getPath();
            String epath = dataandstate.getEncodedPath();
            String query = dataandstate.getQuery();
            //处理书架跳转
            if("bookshelf".equalsIgnoreCase(host)){
                // Posted sticky so a subscriber that registers later, after this activity is gone,
                // still receives the tab change.
                EventBus.getDefault().postSticky(new TabChangeMessage(0));
                //处理书城跳转
            }else if("bookstore".equalsIgnoreCase(host)){
                EventBus.getDefault().postSticky(new TabChangeMessage(1));
                //处理活动页跳转
            }else if("recom".equalsIgnoreCase(host)){
                if (StringUtility.isNotNull(query)) {
                    HashMap<String, String> keyvalueshash = LeDuUtility.GetPara(query, "&");
                    op = LeDuUtility.GetParaValue(keyvalueshash, "op", "");
                    oppara = LeDuUtility.GetParaValue(keyvalueshash, "oppara", "");
                    application.setOp(op);
                    application.setOppara(oppara);
                }
            }
        }
    }

    /**
     * The first call only arms canJump. A second call, or onResume while armed, sends Msg_Ad_Success to
     * go home. This way navigation is never started while the activity is paused.
     */
    private void next(){
        if (canJump) {
            //开始往下走
            callback.sendEmptyMessage(Constant.Msg_Ad_Success);
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disarmed while paused, so an ad's next message only re-arms and the jump waits for
        // onResume.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A next message that arrived while paused re-armed canJump; calling next now finds it set
        // and goes home.
        if (canJump) {
            next();
        }
        // Left armed while resumed, so a Msg_Splash_Ad_Next arriving in the foreground navigates
        // on its first call.
        canJump = true;
    }

    /**
     * Fetches app settings with a background GET; code "0" leads to HandleThirdSplashInfo, any
     * other code starts the countdown.
     */
    private void getappsetting(){
        String signstr = SignUtility.GetRequestParams(SplashActivity.this, false,"getappsetting", null);
        final String requesturl = LeDuUtility.getcommonRequestUrl(SplashActivity.this, "user", false,signstr);
        AsyncTask<Object, Object, String> asyncTask = new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... params) {
                String requrest_result = NetUtility.request_get(requesturl);
                return requrest_result;
            }
            @Override
            protected void onPostExecute(String s){
                try{
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equalsIgnoreCase("0")) {
                        //首页获取是否审核
                        AppSettingBean appsettingInfo=com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("data"),AppSettingBean.class);
                        // Stored on the application before the ad decision, so later screens can
                        // read the same audit value.
                        application.setIsaudit(appsettingInfo.getIsaudit());
                        HandleThirdSplashInfo(appsettingInfo);
                    } else {
                        startCountDown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a parse or network failure the countdown starts only if neither a
                    // countdown nor an ad is already running, so the splash is not left without an
                    // exit.
                    if (mSubscribe == null && thridad == null) {
                        startCountDown();
                    }
                }
            }

        };
        asyncTask.execute();
    }

}
