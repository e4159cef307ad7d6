/*
 * Shows a reward page built from a ReportActionInfo passed in the intent: its amount, intro text,
 * a recommended action button, an ad slot and a list of actions. HandlePageData renders whatever
 * info holds, both at start and after each report. The Handler callback is shared with
 * CommandHelper and ThirdAdUtility; when a video-complete message arrives it sets a flag, and the
 * next onResume reports the action through ReportActionPresenter, whose success replaces info and
 * redraws the page.
 */
package com.ralbezo.core.booklib.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseMvpActivity;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.base.CustumApplication;
import com.ralbezo.core.booklib.adapter.ActionListAdapter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.ReportActionInfo;
import com.ralbezo.core.booklib.contract.ReportActionContract;
import com.ralbezo.core.booklib.presenter.MultiPresenter;
import com.ralbezo.core.booklib.presenter.ReportActionPresenter;
import com.ralbezo.core.booklib.utility.Constant;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.ThirdAdUtility;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollListView;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 领取奖励页面
 */
public class RewardActivity extends BaseMvpActivity<MultiPresenter> implements ReportActionContract.View {

    private View toolbar;
    private LinearLayout ll_left;
    private TextView center_title, tv_intro, tv_reward_gold, btn_reward;
    private NoScrollListView listview;
    /**
     * Starts as the intent extra and is replaced by each successful report result; HandlePageData
     * does nothing while it is null.
     */
    private ReportActionInfo info = null;
    private ThirdAdUtility thridad = null;
    private CommandHelper helper = null;
    private RelativeLayout rl_ad;
    private ActionListAdapter adapter = null;
    private Boolean isload = true;
    private CustumApplication application = null;
    /**
     * Set by the Handler when the video finishes and consumed in onResume, so one report is sent
     * per completed video when the activity next resumes.
     */
    private boolean isvidoecomplete = false;
    private ReportActionPresenter reportActionPresenter;

    @Override
    public void BeforeLayoutId() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reward;
    }

    @Override
    public void dealBeforeInitView() {
        application = (CustumApplication) getApplication();
        // The callback Handler is a field initializer, so it already exists when this runs and
        // both helpers can post to it.
        helper = new CommandHelper(this, callback);
        info = (ReportActionInfo) getIntent().getSerializableExtra("info");
        thridad = new ThirdAdUtility(this, callback);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        center_title = (TextView) findViewById(R.id.center_title);
        tv_intro = (TextView) findViewById(R.id.tv_intro);
        tv_reward_gold = (TextView) findViewById(R.id.tv_reward_gold);
        btn_reward = (TextView) findViewById(R.id.btn_reward);
        listview = (NoScrollListView) findViewById(R.id.listview);
        rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
    }

    @Override
    public void dealAfterInitView() {
        ll_left.setVisibility(View.VISIBLE);
        ImmersionBar.setTitleBar(this, toolbar);
        center_title.setText(getResources().getString(R.string.text_reward_get));
        initData();
    }

    @Override
    protected void initData() {
        HandlePageData();
    }

    @Override
    public void initListener() {
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button runs the recommended operation through CommandHelper only when info
                // and its recom are present.
                if (info!=null && info.getRecomaction().getRecom()!=null){
                    helper.HandleOp(info.getRecomaction().getRecom());
                }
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

    private void HandlePageData() {
        if (info == null)
            return;

        // The reward button is shown only when getIsaudit() passes StringUtility.isNotNull and
        // equals "false" ignoring case; any other value hides it.
        if (StringUtility.isNotNull(application.getIsaudit()) && application.getIsaudit().equalsIgnoreCase("false"))
            btn_reward.setVisibility(View.VISIBLE);
        else
            btn_reward.setVisibility(View.GONE);

        tv_reward_gold.setText(info.getDaibi());
        tv_intro.setText(info.getRecomaction().getRecomtext());
        btn_reward.setText(info.getRecomaction().getRecom().getRecomText());

        // The ad is loaded into rl_ad on every render, including re-renders after a report, using
        // the feed unit id from the application.
        thridad.ad_reward(rl_ad, application.GetUnitId_Feed1(this), 0, 0, false);

        // The adapter is created once and afterwards only given the new action list, so repeated
        // renders keep the same ListView adapter.
        if (adapter == null){
            adapter = new ActionListAdapter(this,helper);
            adapter.setList(info.getActionlist());
            listview.setAdapter(adapter);
        }else{
            adapter.setList(info.getActionlist());
            adapter.notifyDataSetChanged();
        }
    }

    private Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int stype = msg.what;
            // Only the video-complete message is handled; any other what value is ignored.
            switch (stype) {
                case Constant.Msg_Video_Complete: // 视频播放完成
                    isvidoecomplete = true;
                    break;
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only clears isload; this page renders from dealAfterInitView rather than on focus.
        if (hasFocus && isload) {
            isload = false;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared right after the request is sent, so several resumes after one video
        // produce a single report.
        if (isvidoecomplete) {
            reportaction();
            isvidoecomplete = false;
        }
    }

    private void reportaction(){
        Boolean requirehuman = true;
        // The report is built through SignUtility.GetRequestParams with requirehuman true and the
        // fixed parameter actiontype=3.
        String op = SignUtility.GetRequestParams(this,requirehuman,"reportaction","actiontype=3");
        reportActionPresenter.reportaction(this,requirehuman,op);
    }

    @Override
    protected MultiPresenter createPresenter() {
        MultiPresenter presenter = new MultiPresenter(this);
        reportActionPresenter = new ReportActionPresenter();
        presenter.addPresenter(reportActionPresenter);
        return presenter;
    }

    @Override
    public void onSuccessReportAction(BaseObjectBean<ReportActionInfo> result) {
        if (result != null && result.getCode() == 0) {
            // On code 0 the application is flagged with setFulineedrefresh(true) and the page is
            // redrawn from the returned info; other codes or a null result leave the page
            // unchanged.
            application.setFulineedrefresh(true);
            info = result.getData();
            HandlePageData();
        }
    }

    private String edit_7e6cba64_9ad3_4b31_9fc3_427e5cd53a01() {
        return "edit_7e6cba64_9ad3_4b31_9fc3_427e5cd53a01";
    }
}
