/*
 * Hosts a web page whose address arrives as a WebUrlPara extra, under a toolbar with back, close
 * and reload buttons. dealBeforeInitView reads the para. initData then passes it to the
 * ProgressBarWebView, together with the callback handler and the CommandHelper, before loading the
 * URL. The web view reports back through that handler: titles fill the header, a finished video
 * sets a flag, and download requests go to the system downloader. On the next onResume after the
 * flag is set, a signed report goes out through the ReportActionPresenter, and a code-0 reply
 * opens the reward screen and marks the welfare page for refresh.
 */
package com.ralbezo.core.booklib.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseMvpActivity;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.DownInfo;
import com.ralbezo.core.booklib.bean.ReportActionInfo;
import com.ralbezo.core.booklib.entity.WebUrlPara;
import com.ralbezo.core.booklib.contract.ReportActionContract;
import com.ralbezo.core.booklib.presenter.MultiPresenter;
import com.ralbezo.core.booklib.presenter.ReportActionPresenter;
import com.ralbezo.core.booklib.utility.Constant;
import com.ralbezo.core.booklib.utility.DisplayUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.download.DownloadFile;
import com.ralbezo.core.booklib.widget.webview.ProgressBarWebView;
import com.gyf.immersionbar.ImmersionBar;

public class DiscoverWebActivity extends BaseMvpActivity<MultiPresenter> implements ReportActionContract.View{
    protected WebUrlPara urlpara = null; //访问的url参数
    private CustumApplication application = null; //apppication对象
    private CommandHelper helper = null; //调用handle
    /**
     * Set by the handler when a video finishes and cleared in onResume once the report is sent, so
     * each completion is reported once.
     */
    private boolean isvidoecomplete = false; //是否广告播放完成
    private ReportActionPresenter reportActionPresenter; //上报行为记录
    private ProgressBarWebView webview; //网页内容
    private View toolbar; //顶部导航
    private ImageView header_close; //关闭按钮
    private ImageView header_back; //返回按钮
    private ImageView header_right; //右侧按钮
    private TextView text_title; //标题

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void BeforeLayoutId() {

    }

    @Override
    public void dealBeforeInitView() {
        application = (CustumApplication) getApplication();
        // The same callback handler is also given to the web view in initData, so the helper and
        // the page both post into one dispatch point.
        helper = new CommandHelper(this,callback);
        //获取要访问的链接
        urlpara = (WebUrlPara) getIntent().getSerializableExtra("para");
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        text_title = findViewById(R.id.center_title);
        header_back = findViewById(R.id.header_back);
        header_close = findViewById(R.id.header_close);
        header_right = findViewById(R.id.header_right);
        webview = findViewById(R.id.webview);
    }

    @Override
    public void dealAfterInitView() {
        // isInMultiWindowMode exists only from API 24 (N), so older devices always get the
        // immersive title bar padding, while newer ones skip it during split-screen.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            if(!isInMultiWindowMode()){
                ImmersionBar.setTitleBar(this,toolbar);
            }
        }else {
            ImmersionBar.setTitleBar(this,toolbar);
        }

        initData();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if(isInMultiWindowMode){
            //多窗口模式，标题栏状态栏高度需设为0dp，即View的topMargin属性设为负值
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
            // A negative margin equal to the status bar height pulls the toolbar up into the space
            // reserved for it; a 72 px status bar gives a topMargin of -72. The cast requires the
            // toolbar's parent to be a LinearLayout.
            layoutParams.topMargin = -DisplayUtility.getStatusBarHeight(this);
            toolbar.setLayoutParams(layoutParams);
        }else {
            //重新设置为普通模式状态栏高度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = 0;
            toolbar.setLayoutParams(layoutParams);
            // Reapplies the immersive padding that was left off while in multi-window mode.
            ImmersionBar.setTitleBar(this,toolbar);
        }
    }

    @Override
    protected void initData() {
        if(this.urlpara ==null){
            return;
        }
        // Init runs even when the URL is empty, so in that case the view is set up but loads
        // nothing.
        webview.Init(this,urlpara,callback,helper);
        if(StringUtility.isNullOrEmpty(this.urlpara.getUrl())){
            return;
        }

        webview.loadUrl(this.urlpara.getUrl());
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

    //handle处理网页中的标题、广告播放完成及文件下载
    public Handler callback = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case Constant.Msg_WebView_TitleLoaded:
                    //初始化页面标题
                    text_title.setText(msg.obj.toString());
                    break;
                case Constant.Msg_Video_Complete:
                    //播放完广告
                    isvidoecomplete = true;
                    break;
                case Constant.Msg_DownManage_StartDownload:
                    if(msg.obj ==null){
                        return;
                    }
                    // obj must be a DownInfo; its file type and URL go to the system download
                    // helper, and a null obj is ignored.
                    DownInfo downInfo = (DownInfo) msg.obj;
                    DownloadFile.downloadBySystem(DiscoverWebActivity.this, downInfo.getFiletype(), downInfo.getFileurl());
                    break;
            }
        }
    };

    @Override
    public void onSuccessReportAction(BaseObjectBean<ReportActionInfo> data) {
        if(data!=null){
            // Only code 0 counts as success; other codes and null data are dropped without
            // feedback.
            if(data.getCode()==0){
                helper.ToRewardActivity(data.getData());
                application.setFulineedrefresh(true);//阅读币变化要刷新福利页
            }
        }
    }

    @Override
    public void initListener() {
        //返回按钮
        header_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        //返回按钮
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the page history first, and leaves the screen only when there
                // is no history and SetCanClose allows it.
                if (webview.canGoBack()) {
                    webview.goBack();
                }else  if (SetCanClose()) {
                    finish();
                }
            }
        });
        //右边关闭按钮
        header_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //右侧按钮
        header_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads by loading urlpara's current URL again, not by asking the web view to
                // refresh.
                Reload();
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
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, a failure in destroy is only logged, and the
        // field is nulled so Reload returns early afterwards.
        if(webview!=null){
            webview.removeAllViews();
            try{
                webview.destroy();
            }catch (Exception ex){
                ex.printStackTrace();
            }

            webview = null;
        }
    }

    @Override
    protected MultiPresenter createPresenter() {
        MultiPresenter multiPresenter = new MultiPresenter(this);
        reportActionPresenter = new ReportActionPresenter();
        multiPresenter.addPresenter(reportActionPresenter);
        return multiPresenter;
    }

    /**
     * Returns true in this class, so back navigation with no history finishes the screen; an
     * override returning false keeps it open.
     */
    public Boolean SetCanClose() {
        return true;
    }

    //检查是否可以关闭页面
    private Boolean CheckCanFinish() {
        if (SetCanClose()) {
            finish();
            return true;
        }
        return false;
    }
    //刷新页面
    private void Reload() {
        try {
            if(webview == null){
                return ;
            }
            try{
                webview.loadUrl(urlpara.getCurrentUrl());
            }catch (Exception ex){
                webview.loadUrl(urlpara.getCurrentUrl());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it goes back one page, finishes, or does nothing, and never
        // reaches the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果有上一个网页，则返回上一个网页
            if (webview.canGoBack()) {
                webview.goBack();
            }else if (SetCanClose()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //上报视频完成行为
    private void videoreportaction(){

        // The video report sends actiontype=3, and the same bClose flag goes to both the signer
        // and the presenter.
        String params  = "actiontype=3";
        Boolean bClose = true;
        //第一个参数为context 第二个参数是是否关闭签名判断 第三个参数是接口名称 第四个是参数
        String signstr = SignUtility.GetRequestParams(this,bClose,"reportaction",params);
        reportActionPresenter.reportaction(this,bClose,signstr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag after sending stops later resumes from repeating the report.
        if(isvidoecomplete){
            videoreportaction();
            isvidoecomplete = false;
        }

    }
}
