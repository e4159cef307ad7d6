/*
 * Shows the user's cash balance, coin count and exchange rate, and lets the user turn coins into
 * cash. The info request is sent on the first window focus. Its reply, and each exchange reply,
 * feed HandlePageData, which fills the text and rebinds the share, withdraw and exchange buttons
 * to the latest data. The exchange button checks the coin count and opens an ExchangePopUp wired
 * to the callback handler. The popup's confirm message carries the amount, which the handler sends
 * as a signed userdaibiexchange request. Both requests go through presenters added to one
 * MultiPresenter in createPresenter.
 */
package com.ralbezo.core.booklib.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseMvpActivity;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.base.CustumApplication;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.DaiBiMoneyExchangeInfoBean;
import com.ralbezo.core.booklib.contract.DaiBiMoneyExchangeInfoContract;
import com.ralbezo.core.booklib.contract.UserDaiBiExchangeContract;
import com.ralbezo.core.booklib.popup.ExchangePopUp;
import com.ralbezo.core.booklib.presenter.DaiBiMoneyExchangeInfoPresenter;
import com.ralbezo.core.booklib.presenter.MultiPresenter;
import com.ralbezo.core.booklib.presenter.UserDaiBiExchangePresenter;
import com.ralbezo.core.booklib.utility.Constant;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.DisplayUtility;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.gyf.immersionbar.ImmersionBar;

public class ExchangeActivity extends BaseMvpActivity<MultiPresenter> implements DaiBiMoneyExchangeInfoContract.View, UserDaiBiExchangeContract.View {
    private LinearLayout toolbar; //标题栏布局容器
    private LinearLayout ll_left; //左侧返回按钮
    private TextView center_title; //中间标题
    private TextView exchange_money; //余额
    private TextView exchange_goldnum; //阅读币数量
    private TextView exchange_changerate; //兑换比率
    private TextView exchange_tixian; //余额提现按钮
    private TextView exchange_duihuan; //兑换按钮
    private TextView exchange_toshare; //去分享按钮
    private LinearLayout exchange_moneydetails; //金额明细布局容器
    private LinearLayout exchange_golddetails;  //阅读币明细布局容器
    /**
     * Guards onWindowFocusChanged so the info request is sent only on the first focus gain, not
     * each time the window regains focus.
     */
    private Boolean isload = true; //视图第一次加载
    private CommandHelper helper = null; //callback处理
    private DaiBiMoneyExchangeInfoPresenter daiBiMoneyExchangeInfoPresenter = null; //兑换阅读币信息
    private UserDaiBiExchangePresenter userDaiBiExchangePresenter; //用户直接把阅读币兑换为现金
    private CustumApplication application = null;
    //处理popup关闭事件以及兑换功能
    private Handler callback = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case Constant.Msg_Exchange_Confirm:
                    if(msg.obj == null){
                        return ;
                    }
                    // obj is expected to be a boxed Integer amount; a null obj is ignored, and the
                    // popup then stays open.
                    int exchangedaibi = (int) msg.obj;
                    userdaibiexchange(exchangedaibi);
                    // The popup is hidden only after the request is started; the result arrives
                    // later in onSuccessUserDaiBiExchange.
                    ExchangePopUp.HidePopup();
                    break;
            }
        }
    };

    @Override
    protected MultiPresenter createPresenter() {
        MultiPresenter multiPresenter = new MultiPresenter(this);
        // Both presenters are also kept in fields because initData and userdaibiexchange call them
        // directly.
        daiBiMoneyExchangeInfoPresenter = new DaiBiMoneyExchangeInfoPresenter();
        userDaiBiExchangePresenter = new UserDaiBiExchangePresenter();
        multiPresenter.addPresenter(daiBiMoneyExchangeInfoPresenter);
        multiPresenter.addPresenter(userDaiBiExchangePresenter);
        return multiPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange;
    }

    @Override
    public void BeforeLayoutId() {

    }

    @Override
    public void dealBeforeInitView() {
        application = (CustumApplication) getApplication();
        // The helper receives the callback handler so actions it starts can post back into the
        // same switch.
        helper = new CommandHelper(this,callback);
    }

    @Override
    public void initView() {
        toolbar =  findViewById(R.id.toolbar);
        ll_left = findViewById(R.id.ll_left);
        center_title = findViewById(R.id.center_title);
        exchange_money = findViewById(R.id.exchange_money);
        exchange_goldnum = findViewById(R.id.exchange_goldnum);
        exchange_changerate = findViewById(R.id.exchange_changerate);
        exchange_tixian = findViewById(R.id.exchange_tixian);
        exchange_duihuan =  findViewById(R.id.exchange_duihuan);
        exchange_toshare = findViewById(R.id.exchange_toshare);
        exchange_moneydetails = findViewById(R.id.exchange_moneydetails);
        exchange_golddetails = findViewById(R.id.exchange_golddetails);
    }

    @Override
    public void dealAfterInitView() {
        // isInMultiWindowMode exists only from API 24, so older devices always get the immersive
        // padding on the toolbar.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            if(!isInMultiWindowMode()){
                ImmersionBar.setTitleBar(this,toolbar);
            }
        }else {
            ImmersionBar.setTitleBar(this,toolbar);
        }

        ll_left.setVisibility(View.VISIBLE);
        center_title.setText(getResources().getString(R.string.text_withdraw_gold_title));
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if(isInMultiWindowMode){
            //多窗口模式，标题栏状态栏高度需设为0dp，即View的topMargin属性设为负值
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            // MarginLayoutParams works for any parent that supports margins; a 63 px status bar
            // gives a topMargin of -63, pulling the toolbar over the reserved status bar space.
            layoutParams.topMargin = -DisplayUtility.getStatusBarHeight(this);
            toolbar.setLayoutParams(layoutParams);
        }else {
            //重新设置为普通模式状态栏高度
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = 0;
            toolbar.setLayoutParams(layoutParams);
            ImmersionBar.setTitleBar(this,toolbar);
        }
    }

    //获取阅读币兑换信息
    @Override
    protected void initData() {
        //第一个参数为context 第二个参数是是否关闭签名判断 第三个参数是接口名称 第四个是参数
        Boolean bclose = true;
        // The info request has no parameters, so null is passed where other requests pass a param
        // string.
        String signstr = SignUtility.GetRequestParams(this,bclose,"getdaibimoneyexchangeinfo",null);
        daiBiMoneyExchangeInfoPresenter.getdaibimoneyexchangeinfo(this,bclose,signstr);
    }

    @Override
    public void initListener() {
        //左侧返回按钮
        ll_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps repeated within the utility's interval are dropped, so the screen is not
                // finished or opened twice; the detail buttons below use the same guard.
                if(FastClickUtility.isFastDoubleClick()){
                    return;
                }
                finish();
            }
        });
        //兑换流水
        exchange_moneydetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FastClickUtility.isFastDoubleClick()){
                    return;
                }
                helper.ToMoneyDetailsActivity();
            }
        });
        //阅读币流水
        exchange_golddetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FastClickUtility.isFastDoubleClick()){
                    return;
                }
                helper.ToGoldDetailsActivity();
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
    public void onSuccess(BaseObjectBean<DaiBiMoneyExchangeInfoBean> data) {
        // Only code 0 updates the page; a failed reply leaves the previous values shown.
        if(data!=null){
            if(data.getCode()==0){
                HandlePageData(data.getData());
            }
        }
    }

    @Override
    public void onSuccessUserDaiBiExchange(BaseObjectBean<DaiBiMoneyExchangeInfoBean> data) {
        if(data!=null){
            if(data.getCode()==0){
                // The exchange reply carries the updated info, so the page refreshes without a
                // second info request.
                HandlePageData(data.getData());
                application.setFulineedrefresh(true); //要求福利页刷新
            }
            // The server message is shown for every non-null reply, whether the exchange succeeded
            // or not.
            CustomToAst.ShowToast(this,data.getMessage());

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

    //数据处理
    private void HandlePageData(DaiBiMoneyExchangeInfoBean daiBiMoneyExchangeInfoBean){
        // The listeners are bound here, not in initListener, because they need the bean; each new
        // reply replaces them with listeners that capture the newest data.
        exchange_money.setText(daiBiMoneyExchangeInfoBean.getRestmoney());
        exchange_goldnum.setText(daiBiMoneyExchangeInfoBean.getDaibi());
        // For a rate of 1000 this reads "(1000<coin text> = 1<yuan text><money text>)", with the
        // three words taken from string resources.
        exchange_changerate.setText("("+daiBiMoneyExchangeInfoBean.getChangerate()+getResources().getString(R.string.text_gold)+" = 1"+getResources().getString(R.string.text_unit_yuan)+getResources().getString(R.string.text_money)+")");
        //去分享
        exchange_toshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FastClickUtility.isFastDoubleClick()){
                    return;
                }
                helper.ToShare(0,0,null,null,daiBiMoneyExchangeInfoBean.getSharelink().getSharetitle(),daiBiMoneyExchangeInfoBean.getSharelink().getSharedesc(),daiBiMoneyExchangeInfoBean.getSharelink().getShareimage(),daiBiMoneyExchangeInfoBean.getSharelink().getShareurl());
            }
        });
        //余额提现
        exchange_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FastClickUtility.isFastDoubleClick()){
                    return;
                }
                helper.ToWithDrawActivity();
            }
        });
        //兑换
        exchange_duihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FastClickUtility.isFastDoubleClick()){
                    return;
                }
                // Checks run in order: missing count, exactly "0", then fewer than 100. A count of
                // 250 passes all three and opens the popup, while 99 is stopped by the third.
                if(StringUtility.isNullOrEmpty(daiBiMoneyExchangeInfoBean.getDaibi())){
                    CustomToAst.ShowToast(ExchangeActivity.this,getResources().getString(R.string.text_gold_empty));
                    return;
                }

                if(daiBiMoneyExchangeInfoBean.getDaibi().equalsIgnoreCase("0")){
                    CustomToAst.ShowToast(ExchangeActivity.this,getResources().getString(R.string.text_gold_zero));
                    return;
                }

                if(Integer.parseInt(daiBiMoneyExchangeInfoBean.getDaibi())<100){
                    CustomToAst.ShowToast(ExchangeActivity.this,getResources().getString(R.string.text_gold_notenough));
                    return;
                }

                // The popup receives the handler so that confirming comes back as
                // Msg_Exchange_Confirm with the chosen amount.
                new ExchangePopUp(ExchangeActivity.this,callback,daiBiMoneyExchangeInfoBean).ShowPopupFromButton(ExchangeActivity.this);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    //兑换阅读币成金额
    private void userdaibiexchange(Integer exchangedaibi){
        //要兑换的阅读币数量
        String params = "exchangedaibi=" + exchangedaibi;
        //第一个参数为context 第二个参数是是否关闭签名判断 第三个参数是接口名称 第四个是参数
        Boolean bclose = true;
        String signstr = SignUtility.GetRequestParams(this,bclose,"userdaibiexchange",params);
        userDaiBiExchangePresenter.userdaibiexchange(this,bclose,signstr);
    }

    private String edit_2a1f013a_955a_4f53_827a_5f19220b534e() {
        return "edit_2a1f013a_955a_4f53_827a_5f19220b534e";
    }


}
