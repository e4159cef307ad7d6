/*
 * Shows the user's invite QR code, invite code and reward rule, with buttons to copy the code and
 * share to WeChat. The info request is sent on the first window focus through the presenter added
 * in createPresenter. A code-0 reply goes to HandlePageData, which fills the views and binds the
 * copy, rule and share taps to that reply. The CommandHelper carries out the copy, rule and share
 * actions. The QR image's top offset is scaled to the screen height once the views exist.
 */
package com.ralbezo.core.booklib.activity;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseMvpActivity;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.bean.AppFaceToFaceInfoBean;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.contract.AppFaceToFaceInfoContract;
import com.ralbezo.core.booklib.presenter.AppFaceToFaceInfoPresenter;
import com.ralbezo.core.booklib.presenter.MultiPresenter;
import com.ralbezo.core.booklib.utility.DisplayUtility;
import com.ralbezo.core.booklib.utility.GlideUtils;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.gyf.immersionbar.ImmersionBar;

public class FaceToFaceActivity extends BaseMvpActivity<MultiPresenter> implements AppFaceToFaceInfoContract.View {
    private View toolbar;           //标题栏容器View
    private LinearLayout ll_left; //左侧
    private TextView center_title; //标题
    private TextView facetoface_rule; //奖励规则
    private ImageView facetoface_qrcode; //用户二维码
    private TextView facetoface_invitecode; //邀请码
    private TextView facetoface_copy; //复制邀请码
    private TextView facetoface_towechat; //分享到微信
    /**
     * Guards onWindowFocusChanged so the info request is sent only on the first focus gain.
     */
    private Boolean isload = true; //视图第一次加载
    private CommandHelper helper = null; //callback处理
    private AppFaceToFaceInfoPresenter  appFaceToFaceInfoPresenter = null;//当面邀请信息

    @Override
    protected MultiPresenter createPresenter() {
        MultiPresenter multiPresenter = new MultiPresenter(this);
        appFaceToFaceInfoPresenter = new AppFaceToFaceInfoPresenter();
        multiPresenter.addPresenter(appFaceToFaceInfoPresenter);
        return multiPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_facetoface;
    }

    @Override
    public void BeforeLayoutId() {

    }

    @Override
    public void dealBeforeInitView() {
        // Built with a null handler, since this screen handles no messages of its own.
        helper = new CommandHelper(this,null);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        ll_left = findViewById(R.id.ll_left);
        center_title = findViewById(R.id.center_title);
        facetoface_rule = findViewById(R.id.facetoface_rule);
        facetoface_invitecode = findViewById(R.id.facetoface_invitecode);
        facetoface_copy =  findViewById(R.id.facetoface_copy);
        facetoface_qrcode = findViewById(R.id.facetoface_qrcode);
        facetoface_towechat = findViewById(R.id.facetoface_towechat);
    }

    @Override
    public void dealAfterInitView() {
        ll_left.setVisibility(View.VISIBLE);
        center_title.setText(getResources().getString(R.string.text_qrcode_gift));

        //处理标题显示逻辑
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            if(!isInMultiWindowMode()){
                ImmersionBar.setTitleBar(this,toolbar);
            }
        }else {
            ImmersionBar.setTitleBar(this,toolbar);
        }
        //计算二维码的显示位置
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)facetoface_qrcode.getLayoutParams();
        int height = DisplayUtility.getHeight(this);
        // Keeps the QR code at the ratio 282/1280 of the screen height; for a 1920 px screen the
        // margin is 282*1920/1280 = 423. Multiplying before dividing keeps integer precision until
        // the final truncation.
        params.topMargin = 282*height/1280;
        facetoface_qrcode.setLayoutParams(params);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if(isInMultiWindowMode){
            //多窗口模式，标题栏状态栏高度需设为0dp，即View的topMargin属性设为负值
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            // A negative margin equal to the status bar height pulls the toolbar over the space
            // reserved for it, for example -63 for a 63 px bar.
            layoutParams.topMargin = -DisplayUtility.getStatusBarHeight(this);
            toolbar.setLayoutParams(layoutParams);
        }else {
            //重新设置为普通模式状态栏高度
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = 0;
            toolbar.setLayoutParams(layoutParams);
            // Reapplies the immersive padding that was left off during multi-window mode.
            ImmersionBar.setTitleBar(this,toolbar);
        }
    }

    @Override
    protected void initData() {
        // Kept separate so the request details live in getappfacetofaceinfo, and this method is
        // what the focus handler triggers.
        getappfacetofaceinfo();
    }

    @Override
    public void initListener() {
        //左侧返回按钮
        ll_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white_color)
                .navigationBarDarkIcon(true)
                .keyboardEnable(false).init();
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

    @Override
    public void onSuccess(BaseObjectBean<AppFaceToFaceInfoBean> data) {
        if(data!=null){
            // Only code 0 fills the page; other replies leave the layout's defaults in place.
            if(data.getCode()==0){
                HandlePageData(data.getData());
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Loading waits until the window is shown and focused, and isload is cleared first so
        // later focus changes do not reload.
        if(hasFocus && isload){
            isload = false;
            initData();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    private void getappfacetofaceinfo(){
        //第一个参数为context 第二个参数是是否关闭签名判断 第三个参数是接口名称 第四个是参数
        Boolean bclose = true;
        // The request has no parameters, so null is passed as the param string to the signer.
        String signstr = SignUtility.GetRequestParams(this,bclose,"getappfacetofaceinfo",null);
        appFaceToFaceInfoPresenter.getappfacetofaceinfo(this,bclose,signstr);
    }

    //数据处理
    private void HandlePageData(AppFaceToFaceInfoBean appFaceToFaceInfoBean){
        // A null reply body leaves the views as laid out, with no tap actions bound.
        if(appFaceToFaceInfoBean == null){
            return;
        }
        // The rule text is set only when the rule exists; the tap handler below checks again
        // before acting on it.
        if(appFaceToFaceInfoBean.getRulerecom() != null){
            facetoface_rule.setText(appFaceToFaceInfoBean.getRulerecom().getRecomText());
        }
        //显示二维码
        GlideUtils.load(appFaceToFaceInfoBean.getQrcode(),facetoface_qrcode);
        //显示邀请码
        facetoface_invitecode.setText(appFaceToFaceInfoBean.getUsercode());
        //复制邀请码
        facetoface_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the same invite code shown on screen and passes the copy-succeeded string
                // as feedback.
                helper.Copystr(appFaceToFaceInfoBean.getUsercode(), getResources().getString(R.string.text_copy_succeed));
            }
        });
        //奖励规则
        facetoface_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(appFaceToFaceInfoBean.getRulerecom() ==null){
                    return;
                }
                // HandleOp receives the rule object itself, the same one that supplied the text
                // above.
                helper.HandleOp(appFaceToFaceInfoBean.getRulerecom());
            }
        });
        //分享到微信
        facetoface_towechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four share fields come from getSharelink; without it the tap does nothing.
                if(appFaceToFaceInfoBean.getSharelink() == null){
                    return;
                }
                String sharetitle = appFaceToFaceInfoBean.getSharelink().getSharetitle();
                String sharedesc = appFaceToFaceInfoBean.getSharelink().getSharedesc();
                String shareimage = appFaceToFaceInfoBean.getSharelink().getShareimage();
                String shareurl = appFaceToFaceInfoBean.getSharelink().getShareurl();
                helper.ToShare(0,0,null,null,sharetitle,sharedesc,shareimage,shareurl);
            }
        });
    }

    private String edit_569e5e1c_39c7_41f4_8e7f_a67d88325303() {
        return "edit_569e5e1c_39c7_41f4_8e7f_a67d88325303";
    }


}
