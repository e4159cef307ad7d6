/*
 * Shows a paged feed of book items in a pull-to-refresh list, filtered by the reading preference
 * held in readsex. initData resets paging and calls getbookfeeds, and scrolling to the end calls
 * LoadMoreData. Both build a signed request that DiscoverPresenter sends, and onSuccess appends
 * the returned page to alllist and advances pageindex. The Handler callback is shared with
 * CommandHelper, the preference popup and the floating button, and it receives preference changes,
 * video completion and popup-closed messages. Visibility changes through onHiddenChanged, onResume
 * and onPause drive the video report, a refresh the application can request, and the floating
 * button.
 */
package com.ralbezo.core.booklib.fragment;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseMvpFragment;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.base.CustumApplication;
import com.ralbezo.core.booklib.adapter.DiscoverAdapter;
import com.ralbezo.core.booklib.bean.BaseArrayBean;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.BookFeedsInfo;
import com.ralbezo.core.booklib.bean.ReportActionInfo;
import com.ralbezo.core.booklib.contract.DiscoverContract;
import com.ralbezo.core.booklib.contract.ReportActionContract;
import com.ralbezo.core.booklib.contract.ReportAdClickContract;
import com.ralbezo.core.booklib.popup.LoadingPopUp;
import com.ralbezo.core.booklib.popup.ReadsexPopUp;
import com.ralbezo.core.booklib.presenter.DiscoverPresenter;
import com.ralbezo.core.booklib.presenter.MultiPresenter;
import com.ralbezo.core.booklib.presenter.ReportActionPresenter;
import com.ralbezo.core.booklib.presenter.ReportAdClickPresenter;
import com.ralbezo.core.booklib.utility.Constant;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.DateUtility;
import com.ralbezo.core.booklib.utility.DeviceUtility;
import com.ralbezo.core.booklib.utility.DisplayUtility;
import com.ralbezo.core.booklib.utility.FloatingButton;
import com.ralbezo.core.booklib.utility.NetUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshBase;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshListView;
import com.gyf.immersionbar.ImmersionBar;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiscoverFragment extends BaseMvpFragment<MultiPresenter> implements DiscoverContract.View,ReportAdClickContract.View,ReportActionContract.View {
    private CustumApplication application = null;
    private View toolbar;
    private ImageView header_right_arrow_img;
    private TextView tv_right;
    private PullToRefreshListView listview;
    private boolean isLoad; //是否滚动到最后一个
    /**
     * Collects every page received since the last initData, and the adapter is given this list, so
     * appending to it and calling notifyDataSetChanged is how new rows appear.
     */
    private List<BookFeedsInfo> alllist = null;
    private DiscoverAdapter adapter = null;
    /**
     * Next page to request. It starts at 1 and is reset by initData. It is incremented only after
     * a successful non-empty page, so a failed or empty response leaves it unchanged and the same
     * page is requested next time.
     */
    private int pageindex = 1;
    private LinearLayout ll_right;
    /**
     * Reading preference sent as readsex in feed requests. initData maps "0" to "3" to a toolbar
     * label and leaves the label unchanged for any other value.
     */
    private String readsex = "0";
    private CommandHelper helper = null;
    private FloatingButton floatingButton;
    private boolean isvidoecomplete = false;//视频是否播放完成
    /**
     * These three are kept as fields so each request can go to a specific presenter;
     * createPresenter creates them and registers them with the MultiPresenter.
     */
    private DiscoverPresenter discoverPresenter;
    private ReportAdClickPresenter reportAdClickPresenter;
    private ReportActionPresenter reportActionPresenter;
    @Override
    public void dealBeforeInitView() {
        // The cast throws ClassCastException if the application class is not CustumApplication.
        application = (CustumApplication) getActivity().getApplicationContext();
        // helper and floatingButton both receive callback, so messages they post reach the Handler
        // below. That field is initialised at construction, before this method runs.
        helper = new CommandHelper(getActivity(), callback);
        floatingButton = new FloatingButton(getActivity(), helper);
        // Initial preference. onVisible reloads it from the application when a refresh has been
        // requested.
        readsex = application.GetReadSex(getActivity());
    }

    @Override
    protected void initView(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        listview = view.findViewById(R.id.refresh_listview);
        ll_right = (LinearLayout) view.findViewById(R.id.ll_right);
        header_right_arrow_img = (ImageView) view.findViewById(R.id.header_right_arrow_img);

        listview.getRefreshableView().setDivider(null);
        listview.getRefreshableView().setVerticalScrollBarEnabled(false);
    }

    @Override
    public void dealAfterInitView() {
        // isInMultiWindowMode exists from API 24 (N). Earlier versions have no split-screen, so
        // there the toolbar is always pushed below the status bar.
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
        // The floating view is created once here, and ShowRightFloat later only updates or hides
        // it.
        floatingButton.createFloatView();
    }


    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Entering split-screen undoes the offset with a negative top margin of one status bar
        // height. Leaving split-screen applies the offset again.
        if(isInMultiWindowMode) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = -DisplayUtility.getStatusBarHeight(getActivity());
            toolbar.setLayoutParams(layoutParams);
        }else{
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = 0;
            toolbar.setLayoutParams(layoutParams);
            ImmersionBar.setTitleBar(getActivity(), toolbar);
        }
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
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initData() {
        // This is re-enabled on every refresh because onSuccess disables scroll loading after an
        // empty or failed page.
        listview.setScrollLoadEnabled(true);
        // A new empty list replaces the old one, and the adapter is handed the new list only in
        // HandlePageData, once the first page of the refresh arrives.
        alllist = new ArrayList<>();
        pageindex = 1;

        // Each known preference value picks a string resource for the toolbar label.
        if (readsex.equalsIgnoreCase("0")) {
            tv_right.setText( getResources().getString(R.string.all_text));
        } else if (readsex.equalsIgnoreCase("1")) {
            tv_right.setText(getResources().getString(R.string.text_nanpin));
        } else if (readsex.equalsIgnoreCase("2")) {
            tv_right.setText(getResources().getString(R.string.text_nvpin));
        } else if (readsex.equalsIgnoreCase("3")) {
            tv_right.setText(getResources().getString(R.string.text_xuanyi));
        }
        // This requests page 1, because pageindex was just reset.
        getbookfeeds();
    }

    @Override
    protected void initListener() {
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow icon set here is switched back when callback receives
                // Msg_Discover_Arrow_Change.
                new ReadsexPopUp(getActivity(), callback, readsex).ShowPopupFromTop(getActivity());
                header_right_arrow_img.setImageResource(R.mipmap.ic_arrow2_discover);
            }
        });
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down reloads from page 1. Pull-up is left empty because paging is driven
                // by the scroll listener below.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // More data loads only when scrolling stops with the last row visible and scroll
                // loading is still enabled, so after an empty page no further requests go out
                // until the next refresh.
                if (isLoad && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && listview.isScrollLoadEnabled()) {
                    // Clearing the flag stops a second idle event from sending another request
                    // before onScroll recomputes it.
                    isLoad = false;
                    listview.setScrollLoadEnabled(true);
                    LoadMoreData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with first visible row 10, 5 rows visible and 15 items, 10 + 5 ==
                // 15, so the end of the list has been reached.
                isLoad = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });
    }

    /**
     * This sends the same request as getbookfeeds with pageindex already pointing at the next
     * page, but when no network is available it shows a toast and sends nothing.
     */
    private void LoadMoreData() {
        boolean isconnect = NetUtility.isNetworkAvailable(getActivity());
        if (!isconnect) {
            CustomToAst.ShowToast(getActivity(), "没有连接到网络或者网络信号不好，请稍后再试");
            return;
        }

        String func = "getbookfeeds";
        // The parameters form a query string of readsex, the current pageindex, the device id and
        // the application's start tag. SignUtility turns the function name and these parameters
        // into the signed argument the presenter sends.
        String paramjson = "readsex=" + readsex + "&pageindex=" + pageindex + "&deviceid=" + DeviceUtility.getIMEI(getActivity()) + "&starttag=" + application.getStarttag(getActivity());
        String sign = SignUtility.GetRequestParams(getActivity(), true, func, paramjson);
        discoverPresenter.getbookfeeds(getActivity(),true,sign);
    }

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that constructs the fragment.
     */
    public Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.Msg_Discover_Readsex: //阅读偏好切换
                    // A preference message with no value is ignored, and the current preference
                    // and list stay as they are.
                    if (msg.obj == null) {
                        return;
                    }
                    readsex = msg.obj.toString();
                    // The list scrolls back to the top before reloading, so the new first page is
                    // shown from its start.
                    listview.getRefreshableView().setSelectionFromTop(0, 0);
                    initData();
                    break;
                case Constant.Msg_Video_Complete: //视频播放完成
                    isvidoecomplete = true;
                    break;
                case Constant.Msg_Discover_Arrow_Change: //阅读偏好弹窗关闭
                    header_right_arrow_img.setImageResource(R.mipmap.ic_arrow1_discover);
                    break;

            }
        }
    };
    @Override
    public void onSuccess(BaseArrayBean<BookFeedsInfo> response) {
        // Only code 0 with at least one item counts as a page. Anything else, including an empty
        // last page, shows the server message and turns off scroll loading until initData turns it
        // back on.
        if (response.getCode() == 0 && response.getData() != null && response.getData().size() > 0) {
            HandlePageData(response.getData());
        } else {
            CustomToAst.ShowToast(getActivity(), response.getMessage());
            listview.setScrollLoadEnabled(false);
        }
        // Both indicators are stopped because the same response handles pull-down refreshes and
        // scroll loads.
        listview.setLastUpdateTime();
        listview.onPullDownRefreshComplete();
        listview.onPullUpRefreshComplete();
    }

    private void HandlePageData(List<BookFeedsInfo> backlist) {
        // The page is appended, so after a refresh the first page fills the new empty list.
        alllist.addAll(backlist);
        pageindex++;
        if (adapter == null) {
            adapter = new DiscoverAdapter(getActivity(), helper);
            adapter.setList(alllist);
            adapter.setCloseposition(null);
            listview.getRefreshableView().setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setList(alllist);
            adapter.setCloseposition(null);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        LoadingPopUp.HidePopup();
    }

    @Override
    public void onError(Throwable e) {
        // Only the refresh indicators are stopped. pageindex and the list stay as they were, so
        // the next load asks for the same page again.
        listview.onPullDownRefreshComplete();
        listview.onPullUpRefreshComplete();
    }

    @Override
    public void onSuccessReportAdClick(BaseObjectBean<String> response) {

    }

    @Override
    public void onSuccessReportAction(BaseObjectBean<ReportActionInfo> response) {

        // On code 0 the returned data goes to helper.ToRewardActivity, and the application's
        // Fulineedrefresh flag is set.
        if (response.getCode() == 0) {
            helper.ToRewardActivity(response.getData());
            application.setFulineedrefresh(true);
        }
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Subscriptions bound through this converter are disposed at ON_DESTROY of this fragment's
        // lifecycle.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    protected MultiPresenter createPresenter() {
        // The MultiPresenter is built with this view and holds all three sub-presenters. The
        // fields keep direct references for issuing requests.
        MultiPresenter multiPresenter = new MultiPresenter(this);
        discoverPresenter = new DiscoverPresenter();
        reportAdClickPresenter = new ReportAdClickPresenter();
        reportActionPresenter = new ReportActionPresenter();
        multiPresenter.addPresenter(discoverPresenter);
        multiPresenter.addPresenter(reportAdClickPresenter);
        multiPresenter.addPresenter(reportActionPresenter);
        return multiPresenter;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs when a fragment transaction shows or hides the fragment, which onResume and
        // onPause do not cover.
        if(!hidden) {
            onVisible();
        }else{
            onHidden();
        }
    }



    private void onVisible(){
        // The video report is sent once per completion: the flag set by Msg_Video_Complete is
        // cleared right after the report goes out.
        if(isvidoecomplete){
            videoreportaction();
            isvidoecomplete = false;
        }

        // When this application flag is set, the feed reloads with the stored preference the next
        // time this fragment becomes visible, and the flag is then cleared.
        if(application.getDiscoverneedrefresh()){
            readsex = application.GetReadSex(getActivity());
            initData();
            application.setDiscoverneedrefresh(false);
        }
        ShowRightFloat();
    }
    private void onHidden(){
        floatingButton.hideFloatView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        // Teardown happens only when the fragment is visible, because a hidden fragment already
        // went through onHidden in onHiddenChanged.
        if(isVisible()) {
            onHidden();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A detached or hidden fragment does nothing on resume; onHiddenChanged calls onVisible
        // once it is shown.
        if(!isAdded() || isHidden()) {
            return;
        }
        onVisible();
    }

    //检测是否需要显示右侧浮窗
    private void ShowRightFloat() {
        // A non-zero close time means the floating view was closed. For example, if the elapsed
        // value is "25" and the configured minutes are 30 it stays hidden; at "30" it is shown
        // again and the close time is reset to 0.
        long floatclosetime = application.getDragfloatclosetime();
        if (floatclosetime > 0) {
            String difftime = DateUtility.getDistanceTime(floatclosetime, System.currentTimeMillis());
            int mindiff = Integer.parseInt(difftime);
            if (mindiff >= application.GetDragfloatMinutes(getActivity())) {
                floatingButton.updateFloatView();
                application.setDragfloatclosetime(0);
            } else {
                floatingButton.hideFloatView();
            }
        } else {
            floatingButton.updateFloatView();
        }
    }

    private void videoreportaction(){
        String func = "reportaction";
        // This report is sent only from onVisible after Msg_Video_Complete, and the reply arrives
        // in onSuccessReportAction.
        String paramjson = "actiontype=3";
        String sign = SignUtility.GetRequestParams(getActivity(), true, func, paramjson);
        reportActionPresenter.reportaction(getActivity(),true,sign);
    }
    private void getbookfeeds() {
        String func = "getbookfeeds";
        // This uses the current pageindex, which is 1 when called from initData.
        String paramjson = "readsex=" + readsex + "&pageindex=" + pageindex + "&deviceid=" + DeviceUtility.getIMEI(getActivity()) + "&starttag=" + application.getStarttag(getActivity());
        String sign = SignUtility.GetRequestParams(getActivity(), true, func, paramjson);
        discoverPresenter.getbookfeeds(getActivity(),true,sign);
    }

    private String edit_c9ebbadb_02b9_4f65_8972_91bab71b6637() {
        return "edit_c9ebbadb_02b9_4f65_8972_91bab71b6637";
    }
}
