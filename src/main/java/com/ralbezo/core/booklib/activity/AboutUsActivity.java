/*
 * Shows an "about" screen with app version, device and user identifiers, and links to the
 * agreement, privacy and account-cancellation pages, and runs an on-demand app update check.
 * createPresenter wraps an AppUpdateInfoPresenter in a MultiPresenter. dealBeforeInitView caches
 * the application and a CommandHelper, which initView, initData, the click listeners and onSuccess
 * all dereference, so it must run before them. initData fills the text rows once, on the first
 * gain of window focus. Tapping the upgrade row sends a request through the presenter, and the
 * result comes back through onSuccess, which either shows a toast or hands the data to the
 * helper's update screen.
 */
package com.ralbezo.core.booklib.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseMvpActivity;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.bean.AppUpdateInfo;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.BookShelfTopRecom;
import com.ralbezo.core.booklib.contract.AppUpdateInfoContract;
import com.ralbezo.core.booklib.presenter.AppUpdateInfoPresenter;
import com.ralbezo.core.booklib.presenter.MultiPresenter;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.DeviceUtility;
import com.ralbezo.core.booklib.utility.DisplayUtility;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.TurnToActivityUtility;
import com.gyf.immersionbar.ImmersionBar;

/*关于我们界面*/
public class AboutUsActivity extends BaseMvpActivity<MultiPresenter> implements AppUpdateInfoContract.View {

    private View toolbar;
    private LinearLayout ll_left;    //返回
    private TextView center_title;   //标题
    private TextView aboutus_useragreement;   //用户协议
    private TextView aboutus_userprivate;     //隐私政策
    private TextView aboutus_appupgrade;      //版本升级
    private TextView aboutus_usercode;        //用户code编号
    private TextView aboutus_version;         //版本
    private TextView aboutus_userid;         //用户ID编号
    private TextView aboutus_android_phone_model;    //手机型号
    private TextView aboutus_android_version;        //系统版本
    private View viewline_useragreement;      //用户协议分隔线
    private View viewline_userprivate;        //隐私政策分隔线
    private TextView aboutus_useraccountcancel;
    private View viewline_useraccountcancel;

    /**
     * Cast from getApplication in dealBeforeInitView; it supplies the agreement flag, the
     * agreement and privacy URLs, and the user info used by the rest of this screen.
     */
    private CustumApplication application=null;
    /**
     * Dispatches the "openweb" operations built in the listeners and opens the update screen from
     * onSuccess.
     */
    private CommandHelper helper=null;
    /**
     * One-shot flag so that onWindowFocusChanged calls initData only the first time the window
     * gains focus.
     */
    private Boolean isload=true;
    /**
     * Typed reference to the child presenter that getappupdateinfo calls directly, since the
     * MultiPresenter returned by createPresenter only holds it as one of its presenters.
     */
    private AppUpdateInfoPresenter appUpdateInfoPresenter;



    @Override
    protected MultiPresenter createPresenter() {
        // The update presenter is created and added to the MultiPresenter here, so
        // appUpdateInfoPresenter is non-null once createPresenter has run.
        MultiPresenter mMultiePresenter = new MultiPresenter(this);
        appUpdateInfoPresenter = new AppUpdateInfoPresenter();
        mMultiePresenter.addPresenter(appUpdateInfoPresenter);
        return mMultiePresenter;

    }
    @Override
    public void BeforeLayoutId() {


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    public void dealBeforeInitView() {
        application=(CustumApplication)getApplication();
        // Created with a null second argument; this screen only uses it for HandleOp and
        // ToAppUpdateActivity.
        helper= new CommandHelper(this,null);
    }

    @Override
    public void dealAfterInitView() {
        //沉浸是布局
        ImmersionBar.setTitleBar(this, toolbar);
        // The back area is made visible here, and the listener set in initListener finishes the
        // activity.
        ll_left.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode){
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (isInMultiWindowMode){
            // In multi-window mode a negative top margin of one status-bar height pulls the
            // toolbar up.
            ViewGroup.MarginLayoutParams topbarparams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            topbarparams.topMargin = -DisplayUtility.getStatusBarHeight(this);
            toolbar.setLayoutParams(topbarparams);
        }else{
            // Back in full-window mode, the negative top margin is cleared and ImmersionBar's
            // title-bar adjustment is applied again.
            ViewGroup.MarginLayoutParams topbarparams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            topbarparams.topMargin = 0;
            toolbar.setLayoutParams(topbarparams);
            ImmersionBar.setTitleBar(this, toolbar);

        }
    }
    @Override
    public void initView() {

        toolbar = findViewById(R.id.toolbar);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        center_title = (TextView) findViewById(R.id.center_title);
        aboutus_useragreement = (TextView) findViewById(R.id.aboutus_useragreement);
        aboutus_userprivate = (TextView) findViewById(R.id.aboutus_userprivate);
        aboutus_appupgrade = (TextView) findViewById(R.id.aboutus_appupgrade);
        aboutus_usercode = (TextView) findViewById(R.id.aboutus_usercode);
        aboutus_version = (TextView) findViewById(R.id.aboutus_version);
        aboutus_userid=(TextView)findViewById(R.id.aboutus_userid);
        aboutus_android_phone_model = (TextView) findViewById(R.id.aboutus_android_phone_model);
        aboutus_android_version = (TextView) findViewById(R.id.aboutus_android_version);
        viewline_useragreement = findViewById(R.id.viewline_useragreement);
        viewline_userprivate = findViewById(R.id.viewline_userprivate);
        viewline_useraccountcancel= findViewById(R.id.viewline_useraccountcancel);
        aboutus_useraccountcancel=(TextView) findViewById(R.id.aboutus_useraccountcancel);
        //是否显示用户协议和隐私政策
        if(application.isopenagreement(this)){
            aboutus_useragreement.setVisibility(View.VISIBLE);
            aboutus_userprivate.setVisibility(View.VISIBLE);
            viewline_useragreement.setVisibility(View.VISIBLE);
            viewline_userprivate.setVisibility(View.VISIBLE);
        }else{
            aboutus_useragreement.setVisibility(View.GONE);
            aboutus_userprivate.setVisibility(View.GONE);
            viewline_useragreement.setVisibility(View.GONE);
            viewline_userprivate.setVisibility(View.GONE);

        }
    }

    @Override
    protected void initData() {

        center_title.setText(getResources().getText(R.string.text_aboutus));
        // Produces a line of the form "label：IMEI(mediaCode)", with a full-width colon, from two
        // device and channel lookups.
        aboutus_usercode.setText(getResources().getString(R.string.text_usercode)+"："+ DeviceUtility.getIMEI(this)+"("+LeDuUtility.getMediaCode(this)+")");
        aboutus_version.setText(getResources().getString(R.string.text_version)+"："+ LeDuUtility.getVersionName(this));
        // The literal "ID：" is appended to the localized user label before the user ID from the
        // application's stored user info.
        aboutus_userid.setText(getResources().getString(R.string.text_user)+"ID："+application.GetUserInfo(this).getUserID());
        aboutus_android_phone_model.setText(getResources().getString(R.string.text_phonemodel)+"："+DeviceUtility.getDeviceBrand()+"  "+DeviceUtility.getSystemModel());
        aboutus_android_version.setText("Android"+getResources().getString(R.string.text_systemversion)+"："+DeviceUtility.getSystemVersion());
    }

    @Override
    public void initListener() {
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutUsActivity.this.finish();
            }
        });
        aboutus_useragreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps that come in quick succession are dropped, so a burst of clicks
                // opens the agreement page only once.
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                // The link is sent through the helper's generic operation dispatch as an "openweb"
                // item, with the agreement URL from the application as its parameter.
                BookShelfTopRecom bookShelfTopRecom=new BookShelfTopRecom();
                bookShelfTopRecom.setRecomOp("openweb");
                bookShelfTopRecom.setOpPara(application.GetAppAgreement(AboutUsActivity.this));
                helper.HandleOp(bookShelfTopRecom);
            }
        });
        aboutus_userprivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                // Same as the agreement link, but the parameter is the privacy-policy URL.
                BookShelfTopRecom bookShelfTopRecom=new BookShelfTopRecom();
                bookShelfTopRecom.setRecomOp("openweb");
                bookShelfTopRecom.setOpPara(application.GetAppPrivate(AboutUsActivity.this));
                helper.HandleOp(bookShelfTopRecom);
            }
        });
        aboutus_appupgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getappupdateinfo();
            }
        });

        aboutus_useraccountcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is empty, so AccountCancelActivity starts with no extras and fetches
                // its state by itself.
                Intent appintent=new Intent();
                TurnToActivityUtility.turnToActivty(AboutUsActivity.this,appintent,AccountCancelActivity.class);
            }
        });
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).navigationBarColor(R.color.white_color).navigationBarDarkIcon(true).keyboardEnable(false).init();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The data is filled in on the first focus gain, not in initView. isload is cleared first,
        // so if focus is gained, lost to a dialog and regained, initData still runs only once.
        if (hasFocus && isload) {
            isload=false;
            initData();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    private void getappupdateinfo(){
        // The request is built unencrypted for the "getappupdateinfo" action with no extra
        // parameters, and the same flag goes to the presenter along with the built parameter
        // string.
        Boolean isencrypt=false;
        String requestparams= SignUtility.GetRequestParams(this,isencrypt,"getappupdateinfo",null);
        appUpdateInfoPresenter.getappupdateinfo(this,isencrypt,requestparams);
    }
    @Override
    public void onSuccess(BaseObjectBean<AppUpdateInfo> bean) {
        // A null bean is ignored. If code is 0 and hasUpdate is 0, the server's updateMessage is
        // shown as a toast, while any other hasUpdate value opens the update screen with the data.
        // If code is non-zero, the top-level message is shown as a toast.
        if(bean!=null){
            if(bean.getCode()==0){
                if(bean.getData().getHasUpdate()==0){
                    CustomToAst.ShowToast(this,bean.getData().getUpdateMessage());
                }else{
                    helper.ToAppUpdateActivity(bean.getData());
                }
            }else{
                CustomToAst.ShowToast(this,bean.getMessage());
            }

        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
