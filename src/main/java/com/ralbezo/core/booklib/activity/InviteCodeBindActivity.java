/*
 * Lets the user enter an invite code and submits it through UserBindInviteCodePresenter. An
 * optional BindInviteCodeInfo, passed in the intent under "info", supplies extra tips shown
 * beneath a heading. The submit listener rejects an empty code, builds an "invitecode=" parameter,
 * signs it with SignUtility and hands it to the presenter. onSuccessUserBindInviteCode closes the
 * page on code 0 and always toasts the server message. The tips are filled in on the first window
 * focus.
 */
package com.ralbezo.core.booklib.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseMvpActivity;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.BindInviteCodeInfo;
import com.ralbezo.core.booklib.bean.ReportActionInfo;
import com.ralbezo.core.booklib.contract.UserBindInviteCodeContract;
import com.ralbezo.core.booklib.presenter.MultiPresenter;
import com.ralbezo.core.booklib.presenter.UserBindInviteCodePresenter;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.gyf.immersionbar.ImmersionBar;

public class InviteCodeBindActivity extends BaseMvpActivity<MultiPresenter> implements UserBindInviteCodeContract.View{
    private View toolbar;
    private LinearLayout ll_left;
    private TextView center_title,bind_submit,bind_tips;
    private Boolean isload = true;
    private EditText bind_input_invitecode;
    private UserBindInviteCodePresenter userBindInviteCodePresenter;
    /**
     * Null when the intent carries no "info" extra; initData checks for that before reading the
     * tips.
     */
    private BindInviteCodeInfo info = null;

    @Override
    protected MultiPresenter createPresenter() {
        MultiPresenter multiPresenter = new MultiPresenter(this);
        multiPresenter.addPresenter(userBindInviteCodePresenter = new UserBindInviteCodePresenter());
        return multiPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invitecodebind;
    }

    @Override
    public void BeforeLayoutId() {

    }

    @Override
    public void dealBeforeInitView() {
        info = (BindInviteCodeInfo)(getIntent().getSerializableExtra("info"));
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        /*left*/
        ll_left = (LinearLayout)findViewById(R.id.ll_left);
        /*center*/
        center_title = (TextView)findViewById(R.id.center_title);

        bind_input_invitecode = (EditText) findViewById(R.id.bind_input_invitecode);
        bind_submit = (TextView) findViewById(R.id.bind_submit);
        bind_tips = (TextView) findViewById(R.id.bind_tips);
    }

    @Override
    public void dealAfterInitView() {
        ImmersionBar.setTitleBar(this, toolbar);
        ll_left.setVisibility(View.VISIBLE);
        center_title.setText(getResources().getString(R.string.text_binding_invitecode));
    }

    @Override
    protected void initData() {
        // With no info or empty tips, nothing is written and the tips view keeps its layout text.
        if(info==null){
            return;
        }
        if(StringUtility.isNullOrEmpty(info.getTips())){
            return;
        }
        // The heading string and the server tips are joined with CRLF, so the tips start on a new
        // line beneath the heading.
        bind_tips.setText(getResources().getString(R.string.text_withdraw_tips)+"\r\n"+info.getTips());
    }

    @Override
    public void initListener() {
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭页面
                finish();
            }
        });

        bind_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String invitecode = bind_input_invitecode.getText().toString();
                // An empty code only shows a toast; no request is sent.
                if(StringUtility.isNullOrEmpty(invitecode)){
                    CustomToAst.ShowToast(InviteCodeBindActivity.this,getResources().getString(R.string.text_invitecode_input));
                    return;
                }
                userbindinvitecodeopname(invitecode);
            }
        });

    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white_color)
                .navigationBarDarkIcon(true)
                .keyboardEnable(false)
                .init();
    }

    @Override
    public void onSuccessUserBindInviteCode(BaseObjectBean<ReportActionInfo> bean) {
        if(null != bean){
            // Code 0 closes the page. The server message is toasted in both outcomes, so a
            // rejected code leaves the user on the form with the reason shown.
            if(bean.getCode()==0){
                finish();
            }
            CustomToAst.ShowToast(this,bean.getMessage());
        }
    }

    /*首次获得焦点时加载数据*/
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only the first focus gain fills the tips; isload blocks repeats when focus returns
        // later.
        if (hasFocus && isload) {
            isload = false;
            initData();
        }
        super.onWindowFocusChanged(hasFocus);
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

    private void userbindinvitecodeopname(String invitecode){
        // A code "ABC123" becomes "invitecode=ABC123", which is signed under the method name
        // "userbindinvitecode" before the presenter sends it.
        String params = "invitecode="+invitecode;
        String sign = SignUtility.GetRequestParams(this,true,"userbindinvitecode",params);
        userBindInviteCodePresenter.userbindinvitecode(this,true,sign);
    }
}
