/*
 * Builds the book-store screen: a category list is read from a local cache when offline, or
 * requested through NavPresenter when online. Each category becomes an IndexBookStoreFragment page
 * in a ViewPager bound to a tab strip. Pull-to-refresh and load-more are forwarded to the page at
 * selectposition, which is shared by tab selection, search, refresh and the floating button.
 * Scrolling the NestedScrollView fades the toolbar from transparent to white and switches the tab
 * colors. dealBeforeInitView must run before initData and the visibility callbacks, because it
 * creates the helper, cache, application and floating button they use.
 */
package com.ralbezo.core.booklib.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseMvpFragment;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.base.CustumApplication;
import com.ralbezo.core.booklib.adapter.ViewPageAdapter;
import com.ralbezo.core.booklib.bean.BaseArrayBean;
import com.ralbezo.core.booklib.bean.CategoryBean;
import com.ralbezo.core.booklib.bean.FragmentBean;
import com.ralbezo.core.booklib.contract.NavContract;
import com.ralbezo.core.booklib.presenter.MultiPresenter;
import com.ralbezo.core.booklib.presenter.NavPresenter;
import com.ralbezo.core.booklib.presenter.ReportAdClickPresenter;
import com.ralbezo.core.booklib.utility.DateUtility;
import com.ralbezo.core.booklib.utility.DisplayUtility;
import com.ralbezo.core.booklib.utility.FloatingButton;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.NetUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.cache.IndexDataCache;
import com.ralbezo.core.booklib.widget.tab.PagerSlidingTabStrip;
import com.ralbezo.core.booklib.widget.viewpager.ViewPagerForScrollView;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookStoreFragment extends BaseMvpFragment<MultiPresenter> implements NavContract.View {
    public SmartRefreshLayout refreshLayout;
    private NestedScrollView scrollView;
    private LinearLayout header_right;
    private ViewPagerForScrollView mViewPager;
    private PagerSlidingTabStrip mTabStrip;
    /**
     * Stays null until category data arrives from the cache or the network, so the refresh and
     * load-more listeners check it before touching a page.
     */
    private IndexBookStoreFragment[] fragments;
    private List<FragmentBean> mBeans;
    private CommandHelper helper = null;
    private IndexDataCache<BaseArrayBean> cachehelper;
    private NavPresenter navPresenter;
    private ReportAdClickPresenter reportAdClickPresenter;
    /**
     * Replaced as a whole by a valid network response or cache hit; its index matches fragments
     * and the tab order.
     */
    private List<CategoryBean> categorylist = new ArrayList<CategoryBean>();//后端的分类数据
    private FloatingButton floatingButton;
    private View toolbar;
    private int toolbarheight;
    /**
     * Set in dealAfterInitView as 217dp minus the toolbar height; this is the scroll distance over
     * which the toolbar fades in.
     */
    private int bannerHeight;  //banner 的 高度
    private String opname = "";
    private String oppara = "";
    private CustumApplication application = null;
    /**
     * Index of the current page into both fragments and categorylist; it starts at 0 until
     * HandlePageData or a page change moves it.
     */
    private int selectposition = 0;

    @Override
    protected MultiPresenter createPresenter() {
        // Both child presenters share this MultiPresenter; navPresenter is also kept in a field so
        // getcategory can call getnav directly.
        MultiPresenter presenter = new MultiPresenter(BookStoreFragment.this);
        navPresenter = new NavPresenter();
        reportAdClickPresenter = new ReportAdClickPresenter();
        presenter.addPresenter(navPresenter);
        presenter.addPresenter(reportAdClickPresenter);
        return presenter;
    }


    /**
     * 初始化一些view之前的操作
     */
    @Override
    public void dealBeforeInitView() {
        helper = new CommandHelper(getActivity(), null);
        cachehelper = new IndexDataCache<BaseArrayBean>(getActivity(), "indexdata");
        application = (CustumApplication) getActivity().getApplication();
        floatingButton = new FloatingButton(getActivity(), helper);
        opname = "commonpage";
        // oppara is both the request parameters and, with "commonpage", the cache key, so cached
        // categories are stored and read per read-sex value.
        oppara = "listtype=v5.getnav&readsex=" + application.GetReadSex(getActivity());

    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        header_right = view.findViewById(R.id.header_right);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        scrollView = view.findViewById(R.id.scrollView);
        mTabStrip = view.findViewById(R.id.tabstrip);
        mViewPager = view.findViewById(R.id.viewPager);

        //根据屏幕高度重新计算toolbar的高度
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        // Toolbar height is 96/1280 of the real screen height; multiplying first keeps integer
        // division from losing precision, e.g. 1920 * 96 / 1280 = 144 px.
        layoutParams.height = DisplayUtility.getScreenRealHeight(getActivity()) * 96 / 1280;
        toolbar.setLayoutParams(layoutParams);
        // isInMultiWindowMode exists only from API 24, so older devices always get the title-bar
        // padding and newer ones get it only outside multi-window mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!getActivity().isInMultiWindowMode()) {
                ImmersionBar.setTitleBar(getActivity(), toolbar);
            }
        } else {
            ImmersionBar.setTitleBar(getActivity(), toolbar);
        }


    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (isInMultiWindowMode) {
            // In multi-window mode a negative top margin equal to the status-bar height pulls the
            // toolbar up; leaving it resets the margin to 0 and reapplies the title-bar padding.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = -DisplayUtility.getStatusBarHeight(getActivity());
            toolbar.setLayoutParams(layoutParams);

        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = 0;
            toolbar.setLayoutParams(layoutParams);
            ImmersionBar.setTitleBar(getActivity(), toolbar);
        }

    }

    /**
     * 初始化 之后需要执行其他操作 的 子类去实现该方法
     */
    @Override
    public void dealAfterInitView() {
        //得到toolbar的高度
        toolbar.measure(0, 0);
        // measure(0, 0) measures with unspecified constraints, giving a height before layout has
        // run, when getHeight would still be 0.
        toolbarheight = toolbar.getMeasuredHeight();
        // Example: at density 3, 217dp is 651 px; with a 144 px toolbar, bannerHeight becomes 507.
        bannerHeight = DisplayUtility.dip2px(getActivity(), 217) - toolbarheight;
        floatingButton.createFloatView();

    }

    private void setTabPagerIndicator() {
        mTabStrip.setTextSize(16);
        mTabStrip.setTextSizeSelected(18);
        mTabStrip.setIndicatorWidth(30);
        mTabStrip.setTabPaddingLeftRight(30);
        mTabStrip.setIndicatortabTextPadding(12);
        mTabStrip.setUnderlineColor(getResources().getColor(R.color.touming_background));
        mTabStrip.setIndicatorColor(getResources().getColor(R.color.white_color));
        mTabStrip.setTextColor(getResources().getColor(R.color.white_color));
    }

    /**
     * 填充各个ViewPager的fragment
     */
    private void setFragmnetsArgs() {
        // Rebuilt on every call with one page per category; each page gets its index, the shared
        // pager and refresh layout, and its CategoryBean under the "info" key.
        fragments = new IndexBookStoreFragment[categorylist.size()];

        for (int i = 0; i < categorylist.size(); i++) {
            fragments[i] = new IndexBookStoreFragment(mViewPager, refreshLayout, i);
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", categorylist.get(i));
            fragments[i].setArguments(bundle);
        }
    }

    /**
     * 填充ViewPager的数据适配器
     */
    private void setFragmentList() {
        // Each FragmentBean pairs the index with the category name that the tab strip shows as the
        // title.
        mBeans = new ArrayList<FragmentBean>();
        for (int i = 0; i < categorylist.size(); i++) {
            FragmentBean bean = new FragmentBean();
            bean.setId(i);
            bean.setTitle(categorylist.get(i).getCategoryname());
            bean.setFragment(fragments[i]);
            mBeans.add(bean);
        }
    }

    /**
     * 布局文件id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookstore;
    }

    /**
     * 处理业务逻辑，状态恢复等操作
     */
    @Override
    protected void initData() {
        setTabPagerIndicator();
        // Offline, only a cached response with code 0 and a non-empty list builds pages; otherwise
        // no pages are created and fragments stays null. Online, the result arrives in onSuccess.
        if (!NetUtility.isNetworkAvailable(getActivity())) {
            BaseArrayBean indexBanner = cachehelper.GetCacheData("commonpage", oppara);
            if (indexBanner != null && indexBanner.getCode() == 0 && indexBanner.getData() != null && indexBanner.getData().size() > 0) {
                categorylist = indexBanner.getData();
                HandlePageData();
            }

        } else {
            getcategory();

        }
    }

    @Override
    protected void initListener() {

        header_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search gets the selected category's readsex from its plusdata and falls back
                // to selectposition as text; it stays empty when there are no categories.
                String readsex = "";
                if (categorylist != null && categorylist.size() > 0) {
                    HashMap<String, String> para = LeDuUtility.GetPara(categorylist.get(selectposition).getPlusdata(), "&");
                    readsex = LeDuUtility.GetParaValue(para, "readsex", String.valueOf(selectposition));
                }
                helper.ToSearchActivity(readsex);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Before pages exist, the spinner is finished at once so it does not keep
                // spinning.
                if (fragments != null) {
                    fragments[selectposition].RefreshData();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (fragments != null) {
                    fragments[selectposition].LoadMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At the top the toolbar is transparent with white tabs, past the banner it is
                // opaque white with dark grey tabs, and in between the alpha rises in proportion:
                // scrollY 253 of 507 gives about 127.
                if (scrollY <= 0) {   //设置标题的背景颜色
                    toolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    mTabStrip.setIndicatorColor(Color.argb(255, 255, 255, 255));
                    mTabStrip.setTextColor(Color.argb(255, 255, 255, 255));
                } else if (scrollY > 0 && scrollY < bannerHeight) { //滑动距离小于banner图的高度时，设置背景透明度渐变
                    float alpha = (float) scrollY / bannerHeight * 255;
                    toolbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    // Once the scroll passes the toolbar height, the tabs switch to dark grey so
                    // they stay readable on the lightening background.
                    if (scrollY >= toolbarheight) {
                        mTabStrip.setIndicatorColor(Color.argb(255, 51, 51, 51));
                        mTabStrip.setTextColor(Color.argb(255, 51, 51, 51));
                    } else if (scrollY < toolbarheight) {
                        mTabStrip.setIndicatorColor(Color.argb(255, 255, 255, 255));
                        mTabStrip.setTextColor(Color.argb(255, 255, 255, 255));
                    }
                } else {     //滑动到banner下面设置普通颜色
                    toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    mTabStrip.setIndicatorColor(Color.argb(255, 51, 51, 51));
                    mTabStrip.setTextColor(Color.argb(255, 51, 51, 51));
                }
            }
        });
    }

    private void getcategory() {
        Boolean needSign = true;
        // SignUtility turns opname and oppara into the signed request string; the response reaches
        // onSuccess through NavContract.View.
        String requeststr = SignUtility.GetRequestParams(getActivity(), needSign, opname, oppara);
        navPresenter.getnav(getActivity(), needSign, requeststr);
    }

    private void HandlePageData() {
        setFragmnetsArgs();
        setFragmentList();
        //给ViewPager设置适配器
        mViewPager.setAdapter(new ViewPageAdapter(getChildFragmentManager(), mBeans));
        // Setting the offscreen limit to the page count keeps every category page alive after it
        // is first created.
        mViewPager.setOffscreenPageLimit(mBeans.size());
        // The first page opened is the first category whose plusdata readsex matches the app's
        // read-sex, ignoring case. If none matches, selectposition keeps its previous value,
        // initially 0.
        for (int i = 0; i < categorylist.size(); i++) {
            HashMap<String, String> para = LeDuUtility.GetPara(categorylist.get(i).getPlusdata(), "&");
            String readsex = LeDuUtility.GetParaValue(para, "readsex", "");

            if (readsex.equalsIgnoreCase(application.GetReadSex(getActivity()))) {
                selectposition = i;
                mViewPager.setCurrentItem(i);
                mTabStrip.setSelectedPosition(i);
                break;
            }
        }
        //tab导航栏和ViewPager关联起来
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page change updates the shared index, rechecks the floating button, resizes
                // the pager to the new page and passes the category name to that page's fragment.
                selectposition = position;
                ShowRightFloat();
                mViewPager.resetHeight(position);
                fragments[position].updateFragmentArguments(categorylist.get(position).getCategoryname());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener is attached after setCurrentItem, so the initial page never reaches
        // onPageSelected and its height is reset here instead.
        mViewPager.resetHeight(selectposition);

    }

    //网络调取成功
    @Override
    public void onSuccess(BaseArrayBean<CategoryBean> data) {
        // Only a response with code 0 and a non-empty list is cached and shown; any other response
        // leaves the current pages unchanged.
        if (data.getCode() == 0 && data.getData() != null && data.getData().size() > 0) {
            // Stored under the same commonpage/oppara key that initData reads when offline.
            cachehelper.CacheIndexData("commonpage", oppara, data, 1);
            categorylist = data.getData();
            HandlePageData();
        }

    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Subscriptions bound through this converter are disposed when the fragment reaches
        // ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void initImmersionBar() {


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 重新显示到最前端
            onVisible();
        } else {
            // 不在最前端显示
            onHidden();
        }
    }

    //处理一些隐藏后的业务逻辑
    private void onHidden() {
        floatingButton.hideFloatView();
        // Unregistering happens only when this fragment is currently registered with the default
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //处理一些显示到最前端的业务逻辑
    private void onVisible() {
        ShowRightFloat();
    }

    private void ShowRightFloat() {
        // A close time of 0 means no close is recorded, so the button is shown. Otherwise the
        // elapsed value from getDistanceTime is compared with GetDragfloatMinutes. Once it is
        // reached, the button is shown again and the close time is cleared to 0. Until then, the
        // button stays hidden.
        long dragfloatclosetime = application.getDragfloatclosetime();
        if (dragfloatclosetime > 0) {
            int circleHour = Integer.parseInt(DateUtility.getDistanceTime(dragfloatclosetime, System.currentTimeMillis()));
            int dragfloatminutes = application.GetDragfloatMinutes(getActivity());
            if (circleHour >= dragfloatminutes) {
                floatingButton.updateFloatView();
                application.setDragfloatclosetime(0);
            } else {
                floatingButton.hideFloatView();
            }
        } else {

            floatingButton.updateFloatView();
        }
    }

    @Override
    public void onResume() {

        //当app从后台切回前台后处理一些逻辑
        super.onResume();
        // Only an attached, visible fragment refreshes the floating button on resume; hidden ones
        // are handled by onHiddenChanged.
        if (isAdded() && !isHidden()) {
            onVisible();
        }
    }
}
