/*
 * Loads contact details from the server once the window first gains focus and shows each one as a
 * row, hiding rows whose value is missing. getappkefuinfo builds the request through SignUtility
 * and hands it to the AppKeFuInfoPresenter held inside the MultiPresenter. The result comes back
 * in onSuccess, which fills the tel, weixin, qqqun and qq rows plus the work-time and message
 * texts, adjusts the divider images between rows and attaches click handlers. The weixin and qq
 * rows copy their value through CommandHelper, and the qqqun row joins a group through it using a
 * separate key.
 */
package com.ralbezo.core.booklib.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseMvpActivity;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.bean.AppKeFuInfo;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.contract.AppKeFuInfoContract;
import com.ralbezo.core.booklib.presenter.AppKeFuInfoPresenter;
import com.ralbezo.core.booklib.presenter.MultiPresenter;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 客服
 */
public class KeFuActivity extends BaseMvpActivity<MultiPresenter> implements AppKeFuInfoContract.View {

    private View toolbar;
    private LinearLayout ll_left;
    private TextView center_title,kefu_tel,kefu_weixin,kefu_qqqun,kefu_qq,kefu_worktime,kefu_holidayworktime,kefu_message;
    private ImageView viewline_weixin,viewline_qqqun,viewline_tel;
    /**
     * Kept as a field as well as registered in the MultiPresenter, so getappkefuinfo can call it
     * directly.
     */
    private AppKeFuInfoPresenter appKeFuInfoPresenter;
    /**
     * Starts true and is cleared on the first window focus, so the request in onWindowFocusChanged
     * is sent only once per activity instance.
     */
    private Boolean isload = true;
    /**
     * Created in dealBeforeInitView with no Handler; the row click listeners set up in onSuccess
     * use it to copy text or join a group.
     */
    private CommandHelper helper = null;
    private String tel = "";

    @Override
    protected MultiPresenter createPresenter() {
        // The MultiPresenter wraps the single AppKeFuInfoPresenter; registering it through
        // addPresenter ties it to this view, and the returned wrapper becomes the activity's
        // presenter.
        MultiPresenter presenter = new MultiPresenter(this);
        appKeFuInfoPresenter = new AppKeFuInfoPresenter();
        presenter.addPresenter(appKeFuInfoPresenter);
        return presenter;
    }

    @Override
    public void BeforeLayoutId() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kefu;
    }

    @Override
    public void dealBeforeInitView() {
        helper = new CommandHelper(this, null);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        center_title = (TextView) findViewById(R.id.center_title);
        kefu_tel = (TextView) findViewById(R.id.kefu_tel);
        kefu_weixin = (TextView) findViewById(R.id.kefu_weixin);
        kefu_qqqun = (TextView) findViewById(R.id.kefu_qqqun);
        kefu_qq = (TextView) findViewById(R.id.kefu_qq);
        kefu_worktime = (TextView) findViewById(R.id.kefu_worktime);
        kefu_holidayworktime = (TextView) findViewById(R.id.kefu_holidayworktime);
        kefu_message = (TextView) findViewById(R.id.kefu_message);
        viewline_tel = (ImageView) findViewById(R.id.viewline_tel);
        viewline_weixin = (ImageView) findViewById(R.id.viewline_weixin);
        viewline_qqqun = (ImageView) findViewById(R.id.viewline_qqqun);
    }

    @Override
    public void dealAfterInitView() {
        // The toolbar is painted white and passed to ImmersionBar.setTitleBar so it sits below the
        // status bar, matching the dark status-bar font set in initImmersionBar.
        toolbar.setBackgroundColor(getResources().getColor(R.color.white_color));
        ImmersionBar.setTitleBar(this, toolbar);
        center_title.setText(getResources().getString(R.string.text_contact_service));
        ll_left.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        getappkefuinfo();
    }

    @Override
    public void initListener() {
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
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
    public void onSuccess(BaseObjectBean<AppKeFuInfo> result) {
        // Nothing changes unless a result arrived with code 0; any other code leaves the layout as
        // inflated. Each contact value is shown as its localized label, a full-width colon "：" and
        // the value, and its row and divider are hidden when the value fails
        // StringUtility.isNotNull.
        if (result != null && result.getCode() == 0){
            if (StringUtility.isNotNull(result.getData().getKefuTel())){
                kefu_tel.setText(getResources().getString(R.string.text_phone_kefu)+"："+result.getData().getKefuTel());
                kefu_tel.setVisibility(View.VISIBLE);
                viewline_tel.setVisibility(View.VISIBLE);
            }else{
                kefu_tel.setVisibility(View.GONE);
                viewline_tel.setVisibility(View.GONE);
            }
            if (StringUtility.isNotNull(result.getData().getKefuWeixin())){
                kefu_weixin.setText(getResources().getString(R.string.text_wechat_kefu)+"："+result.getData().getKefuWeixin());
                kefu_weixin.setVisibility(View.VISIBLE);
                viewline_weixin.setVisibility(View.VISIBLE);
            }else{
                kefu_weixin.setVisibility(View.GONE);
                viewline_weixin.setVisibility(View.GONE);
            }

            if (StringUtility.isNotNull(result.getData().getKefuQQGroup())){
                kefu_qqqun.setText(getResources().getString(R.string.text_qqqun_kefu)+"："+result.getData().getKefuQQGroup());
                kefu_qqqun.setVisibility(View.VISIBLE);
                viewline_qqqun.setVisibility(View.VISIBLE);
            }else{
                kefu_qqqun.setVisibility(View.GONE);
                viewline_qqqun.setVisibility(View.GONE);
            }

            if (StringUtility.isNotNull(result.getData().getKefuQQ())){
                kefu_qq.setText(getResources().getString(R.string.text_qq_kefu)+"："+result.getData().getKefuQQ());
                kefu_qq.setVisibility(View.VISIBLE);
            }else{
                kefu_qq.setVisibility(View.GONE);
            }

            // Each divider image separates a row from the rows below it, so after the per-row pass
            // a divider is hidden when every row after it is gone. Example: with only tel and qq
            // present, viewline_tel stays visible because qq follows, while viewline_weixin and
            // viewline_qqqun are already gone with their own rows.
            if (kefu_qq.getVisibility() == View.GONE){
                viewline_qqqun.setVisibility(View.GONE);
            }

            if (kefu_qq.getVisibility() == View.GONE && kefu_qqqun.getVisibility() == View.GONE){
                viewline_weixin.setVisibility(View.GONE);
            }

            if (kefu_qq.getVisibility() == View.GONE && kefu_qqqun.getVisibility() == View.GONE && kefu_weixin.getVisibility() == View.GONE){
                viewline_tel.setVisibility(View.GONE);
            }

            // Unlike the contact rows, the work-time, holiday and message texts are only ever
            // hidden here when empty; their visible state comes from the layout.
            if (StringUtility.isNotNull(result.getData().getWorkTime())){
                kefu_worktime.setText(getResources().getString(R.string.text_workday) + "："+result.getData().getWorkTime());
            }else{
                kefu_worktime.setVisibility(View.GONE);
            }

            if (StringUtility.isNotNull(result.getData().getHolidayWorkTime())){
                kefu_holidayworktime.setText(getResources().getString(R.string.text_holiday)+"："+result.getData().getHolidayWorkTime());
            }else{
                kefu_holidayworktime.setVisibility(View.GONE);
            }

            if (StringUtility.isNotNull(result.getData().getKefuMessage())){
                kefu_message.setText(result.getData().getKefuMessage());
            }else{
                kefu_message.setVisibility(View.GONE);
            }

            // Each listener reads result.getData() at click time from the captured result, and
            // first asks FastClickUtility.isFastDoubleClick so a quick repeated tap does nothing.
            kefu_weixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtility.isFastDoubleClick()) {
                        return;
                    }
                    helper.Copystr(result.getData().getKefuWeixin(), getResources().getString(R.string.text_copy));
                }
            });

            kefu_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtility.isFastDoubleClick()) {
                        return;
                    }
                    helper.Copystr(result.getData().getKefuQQ(), getResources().getString(R.string.text_copy));
                }
            });

            tel = result.getData().getKefuTel();

            kefu_qqqun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtility.isFastDoubleClick()) {
                        return;
                    }
                    // Joining uses getKefuQQGroupKey, not the getKefuQQGroup value shown in the
                    // row text.
                    helper.joinQQGroup(result.getData().getKefuQQGroupKey());
                }
            });


        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The first focus after creation triggers initData and thus the network request; later
        // focus changes do not reload because isload is already false.
        if (hasFocus && isload){
            isload = false;
            initData();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    private void getappkefuinfo(){
        Boolean requirehuman = false;
        // The request string is built by SignUtility.GetRequestParams from the operation name
        // getappkefuinfo with no extra parameters and requirehuman false; the presenter delivers
        // the answer to onSuccess or onError.
        String op = SignUtility.GetRequestParams(this,requirehuman,"getappkefuinfo",null);
        appKeFuInfoPresenter.getappkefuinfo(this,requirehuman,op);
    }
}
