/*
 * Shows the settings screen. It has a three-way choice stored through LocalData as an open index,
 * an open/close recommend choice, and rows for account, feedback, cache clearing, update checking
 * and changing account. dealBeforeInitView reads the saved index and builds the CommandHelper,
 * initView binds the views, and initData runs once on the first window focus to paint the saved
 * choices and the version label. Each choice listener repaints its group and writes the new value
 * straight to LocalData. The update check goes through an AppUpdateInfoPresenter held inside a
 * MultiPresenter. Its reply arrives in onSuccess, which either shows a message or passes the data
 * to helper.ToAppUpdateActivity.
 */
package com.ralbezo.core.booklib.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseMvpActivity;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.bean.AppUpdateInfo;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.contract.AppUpdateInfoContract;
import com.ralbezo.core.booklib.presenter.AppUpdateInfoPresenter;
import com.ralbezo.core.booklib.presenter.MultiPresenter;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.FileUtility;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.db.LocalData;
import com.gyf.immersionbar.ImmersionBar;

public class AppSettingActivity extends BaseMvpActivity<MultiPresenter> implements AppUpdateInfoContract.View
{
    private View                      toolbar;
    private LinearLayout              ll_left;
    private TextView                  center_title;
    private RadioButton               rb_tab1, rb_tab2, rb_tab3;
    private RelativeLayout            setting_account;
    private RelativeLayout            setting_clearache;
    private RelativeLayout            setting_checkupdate;
    private RelativeLayout            setting_feedback;
    private RadioButton               rb_open,rb_close;
    private TextView                  setting_appversion;
    private TextView                  appsetting_changeaccount;
    /**
     * Makes initData run only on the first window focus gain; onWindowFocusChanged clears it
     * before that call.
     */
    private Boolean                   isload           = true;
    /**
     * Saved open index, read in dealBeforeInitView. The values 0, 1 and 2 select rb_tab1, rb_tab2
     * and rb_tab3, and any other value leaves all three unhighlighted.
     */
    private int                       index            = 0;
    private CommandHelper             helper           = null;
    /**
     * Saved recommend flag, read in initData. A value of 0 highlights rb_open and every other
     * value highlights rb_close.
     */
    private int                       recommend       = 0;
    /**
     * Kept apart from the MultiPresenter so getappupdateinfo can call it directly; it is set only
     * once createPresenter has run.
     */
    private AppUpdateInfoPresenter    appUpdateInfoPresenter;
    @Override
    protected MultiPresenter createPresenter() {
        // The update presenter is registered with the MultiPresenter built for this view, so the
        // base activity handles it through the single presenter returned here.
        MultiPresenter multiPresenter = new MultiPresenter(this);
        appUpdateInfoPresenter=new AppUpdateInfoPresenter();
        multiPresenter.addPresenter(appUpdateInfoPresenter);
        return multiPresenter;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void BeforeLayoutId() {
    }

    @Override
    public void dealBeforeInitView()
    {
        // The index is read before initView so initData can paint the matching tab. The helper
        // built here serves every navigation listener and the update reply, so it must exist
        // before any click.
        index = LocalData.getInstance(this).getOpenIndex();
        helper = new CommandHelper(this, null);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        ll_left = findViewById(R.id.ll_left);
        center_title = findViewById(R.id.center_title);
        rb_tab1 = findViewById(R.id.rb_tab1);
        rb_tab2 = findViewById(R.id.rb_tab2);
        rb_tab3 = findViewById(R.id.rb_tab3);
        setting_account = findViewById(R.id.setting_account);
        setting_feedback = findViewById(R.id.setting_feedback);
        setting_clearache = findViewById(R.id.setting_clearache);
        setting_checkupdate = findViewById(R.id.setting_checkupdate);
        appsetting_changeaccount = findViewById(R.id.appsetting_changeaccount);
        setting_appversion = findViewById(R.id.setting_appversion);
        rb_open=findViewById(R.id.rb_open);
        rb_close=findViewById(R.id.rb_close);
    }

    @Override
    public void dealAfterInitView() {
        // ImmersionBar fits the toolbar under the status bar area; initImmersionBar separately
        // sets the dark status font and the white navigation bar.
        ImmersionBar.setTitleBar(this, toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white_color));
        ll_left.setVisibility(View.VISIBLE);
        center_title.setText(getResources().getString(R.string.text_setting));
    }

    @Override
    protected void initData() {
        //打开方式
        recommend=LocalData.getInstance(this).getRecommend();
        // Each branch gives the chosen tab the selected drawable and white text, and resets the
        // other two to the 333333 color with no background. The tab listeners repeat the same
        // pattern, so a style change has to be made in both places to stay consistent.
        if (index == 0) {
            rb_tab1.setBackgroundResource(R.drawable.drawable_toptabselected);
            rb_tab1.setTextColor(getResources().getColor(R.color.white_color));
            rb_tab2.setTextColor(getResources().getColor(R.color.color_333333));
            rb_tab3.setTextColor(getResources().getColor(R.color.color_333333));
            rb_tab2.setBackground(null);
            rb_tab3.setBackground(null);
        } else if (index == 1) {
            rb_tab2.setBackgroundResource(R.drawable.drawable_toptabselected);
            rb_tab2.setTextColor(getResources().getColor(R.color.white_color));
            rb_tab1.setTextColor(getResources().getColor(R.color.color_333333));
            rb_tab3.setTextColor(getResources().getColor(R.color.color_333333));
            rb_tab1.setBackground(null);
            rb_tab3.setBackground(null);
        } else if (index == 2) {
            rb_tab3.setBackgroundResource(R.drawable.drawable_toptabselected);
            rb_tab3.setTextColor(getResources().getColor(R.color.white_color));
            rb_tab1.setTextColor(getResources().getColor(R.color.color_333333));
            rb_tab2.setTextColor(getResources().getColor(R.color.color_333333));
            rb_tab1.setBackground(null);
            rb_tab2.setBackground(null);
        }
        // The open/close pair follows the same pattern with two buttons. For example, a stored
        // recommend of 1 or of 5 both fall into the else branch and highlight rb_close.
        if(recommend==0)
        {
            rb_open.setBackgroundResource(R.drawable.drawable_toptabselected);
            rb_open.setTextColor(getResources().getColor(R.color.white_color));
            rb_close.setTextColor(getResources().getColor(R.color.color_333333));
            rb_close.setBackground(null);
        }else{
            rb_close.setBackgroundResource(R.drawable.drawable_toptabselected);
            rb_close.setTextColor(getResources().getColor(R.color.white_color));
            rb_open.setTextColor(getResources().getColor(R.color.color_333333));
            rb_open.setBackground(null);
        }
        //版本号
        setting_appversion.setText(getResources().getString(R.string.text_check_updates)+"(" + LeDuUtility.getVersionName(this) + ")");
    }

    @Override
    public void initListener()
    {
        // The back link only finishes the screen; every choice has already been written when it
        // was clicked, so nothing is left to save.
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rb_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rapid repeat click returns before any repaint or write, so a double tap stores
                // the value and shows the toast only once.
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                rb_tab1.setBackgroundResource(R.drawable.drawable_toptabselected);
                rb_tab1.setTextColor(getResources().getColor(R.color.white_color));
                rb_tab2.setTextColor(getResources().getColor(R.color.color_333333));
                rb_tab3.setTextColor(getResources().getColor(R.color.color_333333));
                rb_tab2.setBackground(null);
                rb_tab3.setBackground(null);
                // Tab 1 also sets the bookshelf-first flag in the separate booklib.db LocalData
                // store to true, and tab 2 sets it to false. Tab 3 writes only the open index and
                // leaves that flag as it was.
                LocalData.getInstance(AppSettingActivity.this).setOpenIndex(0);
                com.ralbezo.core.booklib.db.LocalData.getInstance(AppSettingActivity.this).setbookshelffirst(true);
                CustomToAst.ShowToast(AppSettingActivity.this, getResources().getString(R.string.text_settings_succeed));
            }
        });
        rb_tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                rb_tab2.setBackgroundResource(R.drawable.drawable_toptabselected);
                rb_tab2.setTextColor(getResources().getColor(R.color.white_color));
                rb_tab1.setTextColor(getResources().getColor(R.color.color_333333));
                rb_tab3.setTextColor(getResources().getColor(R.color.color_333333));
                rb_tab1.setBackground(null);
                rb_tab3.setBackground(null);
                LocalData.getInstance(AppSettingActivity.this).setOpenIndex(1);
                com.ralbezo.core.booklib.db.LocalData.getInstance(AppSettingActivity.this).setbookshelffirst(false);
                CustomToAst.ShowToast(AppSettingActivity.this, getResources().getString(R.string.text_settings_succeed));
            }
        });
        rb_tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                rb_tab3.setBackgroundResource(R.drawable.drawable_toptabselected);
                rb_tab3.setTextColor(getResources().getColor(R.color.white_color));
                rb_tab1.setTextColor(getResources().getColor(R.color.color_333333));
                rb_tab2.setTextColor(getResources().getColor(R.color.color_333333));
                rb_tab1.setBackground(null);
                rb_tab2.setBackground(null);
                LocalData.getInstance(AppSettingActivity.this).setOpenIndex(2);
                CustomToAst.ShowToast(AppSettingActivity.this, getResources().getString(R.string.text_settings_succeed));
            }
        });

        // Unlike the tabs, the recommend buttons store 0 for open and 1 for close and show no
        // toast.
        rb_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                rb_open.setBackgroundResource(R.drawable.drawable_toptabselected);
                rb_open.setTextColor(getResources().getColor(R.color.white_color));
                rb_close.setTextColor(getResources().getColor(R.color.color_333333));
                rb_close.setBackground(null);
                LocalData.getInstance(AppSettingActivity.this).setRecommend(0);

            }
        });

        rb_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                rb_close.setBackgroundResource(R.drawable.drawable_toptabselected);
                rb_close.setTextColor(getResources().getColor(R.color.white_color));
                rb_open.setTextColor(getResources().getColor(R.color.color_333333));
                rb_open.setBackground(null);
                LocalData.getInstance(AppSettingActivity.this).setRecommend(1);
            }
        });

        // The account, feedback and change-account rows only delegate to the CommandHelper created
        // in dealBeforeInitView.
        setting_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                helper.ToUserUpdateActivity();
            }
        });
        setting_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                helper.ToFeedBackActivity(null);
            }
        });
        setting_clearache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                // Deletes whatever FileUtility.GetAppFold returns for this context, then shows the
                // clear-complete toast.
                FileUtility.DeleteFoldOrFile(FileUtility.GetAppFold(AppSettingActivity.this));
                CustomToAst.ShowToast(AppSettingActivity.this, getResources().getString(R.string.text_clear_complete));
            }
        });
        setting_checkupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                // Starts the update request; its reply is delivered to onSuccess or onError of
                // this view.
                getappupdateinfo();
            }
        });
        appsetting_changeaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                helper.ShowUserLoginActivity();
            }
        });
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white_color).navigationBarDarkIcon(true).keyboardEnable(false).init();
    }
    /**
     * The first focus gain fills the screen. isload is cleared before initData runs, so later
     * focus changes, such as coming back from another screen, don't repaint or reread the
     * settings.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(hasFocus&&isload)
        {
            isload=false;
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
    /**
     * A null response is ignored. Code 0 means success: a hasUpdate of 0 shows only the update
     * message from the response, and any other hasUpdate passes the AppUpdateInfo to
     * helper.ToAppUpdateActivity. A nonzero code shows the response message instead.
     */
    @Override
    public void onSuccess(BaseObjectBean<AppUpdateInfo> appUpdateInfoBaseObjectBean) {
        if(appUpdateInfoBaseObjectBean!=null)
        {
            if(appUpdateInfoBaseObjectBean.getCode()==0)
            {
                if(appUpdateInfoBaseObjectBean.getData().getHasUpdate()==0)
                {
                    CustomToAst.ShowToast(this,appUpdateInfoBaseObjectBean.getData().getUpdateMessage());
                }else{
                    helper.ToAppUpdateActivity(appUpdateInfoBaseObjectBean.getData());
                }
            }
            else{
                CustomToAst.ShowToast(this, appUpdateInfoBaseObjectBean.getMessage());
            }
        }
    }

    /**
     * Errors from the update request are dropped, so a failed check shows nothing.
     */
    @Override
    public void onError(Throwable e) {

    }
    /**
     * Signs a request named getappupdateinfo with no extra parameters. The same isaccess value of
     * false is passed both to the signing call and to the presenter.
     */
    private void  getappupdateinfo()
    {
        Boolean isaccess=false;
        String paramssign= SignUtility.GetRequestParams(this,isaccess,"getappupdateinfo",null);
        appUpdateInfoPresenter.getappupdateinfo(this,isaccess,paramssign);
    }
}
