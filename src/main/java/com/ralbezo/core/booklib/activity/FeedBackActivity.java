/*
 * Collects a feedback message and at least one contact (phone, QQ or WeChat) and sends them
 * through UserFeedBackPresenter. createPresenter registers that presenter in a MultiPresenter and
 * keeps a direct reference for submitting. dealBeforeInitView reads an optional book id from the
 * intent. The submit listener validates the input, builds a query-style parameter string, passes
 * it through SignUtility and hands the result to the presenter. The reply arrives in
 * onSuccessUserFeedBack, which shows the server message and closes the page on success.
 */
package com.ralbezo.core.booklib.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseMvpActivity;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.contract.UserFeedBackContract;
import com.ralbezo.core.booklib.presenter.MultiPresenter;
import com.ralbezo.core.booklib.presenter.UserFeedBackPresenter;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.PhoneUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.gyf.immersionbar.ImmersionBar;

public class FeedBackActivity extends BaseMvpActivity<MultiPresenter> implements UserFeedBackContract.View{
    private View toolbar;
    private LinearLayout ll_left;
    private TextView center_title;
    /**
     * Starts true so the first window-focus gain runs initData once; onWindowFocusChanged flips it
     * to false.
     */
    private Boolean isload = true;
    private EditText feedback_content,feedback_phone,feedback_qq,feedback_weixin;
    private TextView feedback_submit;
    private UserFeedBackPresenter userFeedBackPresenter;
    private CustumApplication application = null;
    private CommandHelper helper = null;

    @Override
    protected MultiPresenter createPresenter() {
        MultiPresenter multiPresenter = new MultiPresenter(this);
        // The assignment inside the call both registers the presenter with MultiPresenter and
        // stores it in the field that userfeedback calls later.
        multiPresenter.addPresenter(userFeedBackPresenter = new UserFeedBackPresenter());
        return multiPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void BeforeLayoutId() {

    }

    /**
     * Stays null when the intent has no "bookid" extra; it is still passed into the request
     * parameters.
     */
    private String bookid;
    @Override
    public void dealBeforeInitView() {
        if(getIntent().hasExtra("bookid")){
            bookid = getIntent().getStringExtra("bookid");
        }
        application = (CustumApplication) getApplication();
        helper = new CommandHelper(this,null);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        /*left*/
        ll_left = (LinearLayout)findViewById(R.id.ll_left);
        /*center*/
        center_title = (TextView)findViewById(R.id.center_title);

        feedback_content = (EditText) findViewById(R.id.feedback_content);
        feedback_phone = (EditText) findViewById(R.id.feedback_phone);
        feedback_qq = (EditText) findViewById(R.id.feedback_qq);
        feedback_weixin = (EditText) findViewById(R.id.feedback_weixin);
        feedback_submit = (TextView) findViewById(R.id.feedback_submit);
    }

    @Override
    public void dealAfterInitView() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.white_color));
        ImmersionBar.setTitleBar(this, toolbar);
        ll_left.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        center_title.setText(getResources().getString(R.string.text_feedback));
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

        feedback_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when FastClickUtility reports a rapid repeat tap, so one quick
                // double press does not send two requests.
                if(FastClickUtility.isFastDoubleClick()){
                    return;
                }
                String content = feedback_content.getText().toString();
                String phone = feedback_phone.getText().toString();
                String qq = feedback_qq.getText().toString();
                String weixin = feedback_weixin.getText().toString();
                // Feedback text is required; an empty message only shows a toast and sends
                // nothing.
                if(StringUtility.isNullOrEmpty(content)){
                    CustomToAst.ShowToast(FeedBackActivity.this,getResources().getString(R.string.text_feedbackcontent_input));
                    return;
                }
                // Blocks sending only when none of the three contact fields passes
                // StringUtility.isNotNull; for example, phone "", qq "12345" and weixin "" goes
                // through.
                if(!StringUtility.isNotNull(phone) &&
                        !StringUtility.isNotNull(qq) &&
                        !StringUtility.isNotNull(weixin)){
                    CustomToAst.ShowToast(FeedBackActivity.this,getResources().getString(R.string.text_contact_feedback));
                    return;
                }
                userfeedback(phone,qq,weixin,bookid,content);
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
    public void onSuccessUserFeedBack(BaseObjectBean<String> bean) {
        // A null reply is ignored. Code 0 finishes the page. The server message is toasted either
        // way, so a failure message stays on screen with the form still filled in.
        if(null != bean){
            if(bean.getCode()==0){
                finish();
            }
            CustomToAst.ShowToast(this,bean.getMessage());
        }
    }

    private void userfeedback(String phone,String qq,String weixin,String bookid,
                              String feedback){
        // Only the phone number goes through PhoneUtility.getencodephone; the other values are
        // joined as they are. For example, qq "123" with an empty weixin gives
        // "...&qq=123&weixin=&bookid=...".
        String params = "phone="+ PhoneUtility.getencodephone(phone)+"&qq="+qq+"&weixin="+weixin+"&bookid="+
                bookid+"&feedback="+feedback;
        // The request is signed under the method name "userfeedback"; the presenter receives only
        // the signed string, not the separate fields.
        String sign = SignUtility.GetRequestParams(this,true,"userfeedback",params);
        userFeedBackPresenter.userfeedback(this,true,sign);
    }


    /*首次获得焦点时加载数据*/
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Loads only on the first focus gain, so later focus returns, such as after a dialog or
        // the toast, do not reset the title again.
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


}
