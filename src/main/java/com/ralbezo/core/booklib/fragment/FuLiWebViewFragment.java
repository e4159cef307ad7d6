/*
 * Hosts a progress-bar WebView that loads a URL read from the application, under a toolbar whose
 * back, close and right buttons are hidden. callback is shared with CommandHelper and the WebView:
 * it puts the page title into the toolbar and passes download requests to the system downloader.
 * The toolbar sits below the status bar except in split-screen, and onMultiWindowModeChanged
 * adjusts it when that mode changes.
 */
package com.ralbezo.core.booklib.fragment;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseFragment;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.bean.DownInfo;
import com.ralbezo.core.booklib.bean.WebUrlPara;
import com.ralbezo.core.booklib.utility.Constant;
import com.ralbezo.core.booklib.utility.DisplayUtility;
import com.ralbezo.core.booklib.utility.download.DownloadFile;
import com.ralbezo.core.booklib.widget.webview.ProgressBarWebView;
import com.gyf.immersionbar.ImmersionBar;

public class FuLiWebViewFragment extends BaseFragment {
    private ImageView header_back;
    private ImageView header_close;
    private TextView center_title;
    private ImageView header_right;
    private ProgressBarWebView webview;
    private CommandHelper helper = null;
    private LinearLayout toolbar;

    @Override
    public void dealBeforeInitView() {
        // The helper is built with callback before the views exist, because initData hands both to
        // the WebView.
        helper = new CommandHelper(getActivity(), callback);
    }

    @Override
    protected void initView(View view) {
        toolbar = (LinearLayout) view.findViewById(R.id.toolbar);
        header_back = (ImageView) view.findViewById(R.id.header_back);
        header_close = (ImageView) view.findViewById(R.id.header_close);
        center_title = (TextView) view.findViewById(R.id.center_title);
        header_right = (ImageView) view.findViewById(R.id.header_right);
        webview = (ProgressBarWebView) view.findViewById(R.id.webview);
    }

    @Override
    public void dealAfterInitView() {
        // Split-screen can only be detected from API 24 (N), so older versions always get the
        // status bar offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 判断当前是否为分屏模式
            if (!getActivity().isInMultiWindowMode()) {
                //非分屏模式
                //主要代码，使视图向下移动状态栏的距离
                ImmersionBar.setTitleBar(getActivity(), toolbar);
            }
        } else {
            ImmersionBar.setTitleBar(getActivity(), toolbar);
        }
        // Only the title stays visible in the toolbar.
        header_back.setVisibility(View.GONE);
        header_close.setVisibility(View.GONE);
        header_right.setVisibility(View.GONE);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if(isInMultiWindowMode) {
            // Split-screen removes the status bar offset.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = -DisplayUtility.getStatusBarHeight(getActivity());
            toolbar.setLayoutParams(layoutParams);
        }else{
            // Leaving split-screen resets the margin to 0 before setTitleBar runs again, so the
            // offset is not applied on top of the negative margin.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = 0;
            toolbar.setLayoutParams(layoutParams);
            ImmersionBar.setTitleBar(getActivity(), toolbar);
        }
    }

    /**
     * Left empty, so this fragment sets no status bar style of its own.
     */
    @Override
    protected void initImmersionBar() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData() {
        WebUrlPara para = new WebUrlPara();
        para.setUrl(application.getFuliurl());
        // Init receives callback and helper before loadUrl, so title and download messages from
        // the page reach the Handler below.
        webview.Init(getActivity(),para, callback, helper);
        webview.loadUrl(para.getUrl());
    }

    @Override
    protected void initListener() {

    }

    public Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.Msg_WebView_TitleLoaded: //更新网页标题
                    // The message's object, turned into text, becomes the toolbar title.
                    center_title.setText(msg.obj.toString());
                    break;
                case Constant.Msg_DownManage_StartDownload: //下载文件
                    // A download message without a DownInfo is ignored; otherwise its file type
                    // and URL go to DownloadFile.downloadBySystem.
                    if (msg.obj == null) {
                        return;
                    }
                    DownInfo downInfo = (DownInfo) msg.obj;
                    DownloadFile.downloadBySystem(getActivity(), downInfo.getFiletype(), downInfo.getFileurl());
                    break;
            }
        }
    };
}
