/*
 * Shows ranking lists as tabbed pages, one page per category returned by the server.
 * dealBeforeInitView reads ranktype and readsex from the intent and fixes the operation name and
 * parameters that serve both as the request and as the IndexDataCache key. initData either
 * requests fresh data through BookRankPresenter or, without a network, reuses the cached
 * BookRankBean; both paths end in HandlePageData, which builds an IndexRankFragment per category,
 * feeds them to the ViewPager and binds the tab strip. A floating button is created after the
 * views exist and is shown or hidden by ShowRightFloat on resume and on each page change.
 */
package com.ralbezo.core.booklib.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseMvpActivity;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.base.CustumApplication;
import com.ralbezo.core.booklib.adapter.ViewPageAdapter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.CategoryBean;
import com.ralbezo.core.booklib.bean.FragmentBean;
import com.ralbezo.core.booklib.bean.store.BookRankBean;
import com.ralbezo.core.booklib.bean.store.RankBean;
import com.ralbezo.core.booklib.contract.BookRankContract;
import com.ralbezo.core.booklib.fragment.IndexRankFragment;
import com.ralbezo.core.booklib.presenter.BookRankPresenter;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.DateUtility;
import com.ralbezo.core.booklib.utility.DisplayUtility;
import com.ralbezo.core.booklib.utility.FloatingButton;
import com.ralbezo.core.booklib.utility.NetUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.cache.IndexDataCache;
import com.ralbezo.core.booklib.widget.tab.PagerSlidingTabStrip;
import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜页面
 *
 */
public class RankActivity extends BaseMvpActivity<BookRankPresenter> implements BookRankContract.View{

    private View toolbar;
    private IndexRankFragment[] fragments;
    private List<FragmentBean> mBeans;
    private LinearLayout header_left,header_right;
    private PagerSlidingTabStrip mTabStrip;
    private ViewPager mViewPager;
    /**
     * Both come from intent extras and may stay null; ranktype falls back to the first rank
     * entry's type in HandlePageData, and readsex picks the initially selected tab by matching a
     * category id.
     */
    private String ranktype,readsex;
    private CommandHelper helper = null;
    /**
     * opname and oppara are sent together to the server and reused unchanged as the cache key, so
     * a cached answer is read back under the same pair it was stored with.
     */
    private String opname;
    private String oppara;
    private List<CategoryBean> category;
    private List<RankBean> rank;
    private IndexDataCache<BookRankBean> cachehelper;
    private FloatingButton floatingButton;
    /**
     * Holds the floating button's close time and the number of minutes it stays hidden, which
     * ShowRightFloat compares.
     */
    private CustumApplication application = null;

    @Override
    protected BookRankPresenter createPresenter() {
        return new BookRankPresenter();
    }

    @Override
    public void BeforeLayoutId() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    public void dealBeforeInitView() {
        if (getIntent().hasExtra("ranktype"))
            ranktype = getIntent().getStringExtra("ranktype");
        if (getIntent().hasExtra("readsex"))
            readsex = getIntent().getStringExtra("readsex");
        application = (CustumApplication) getApplication();
        helper = new CommandHelper(this, null);
        opname = "commonpage";
        oppara = "listtype=v5.getbookrank";
        cachehelper = new IndexDataCache<>(this,"indexdata");
        // The floating button gets the same CommandHelper as the search button; it is only drawn
        // later by createFloatView in dealAfterInitView.
        floatingButton = new FloatingButton(this,helper);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        header_left = (LinearLayout) findViewById(R.id.header_left);
        header_right = (LinearLayout) findViewById(R.id.header_right);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        // On Android N and newer, a window already in multi-window mode skips setTitleBar;
        // onMultiWindowModeChanged applies or removes the toolbar offset when the mode changes
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!(isInMultiWindowMode())) {
                ImmersionBar.setTitleBar(this, toolbar);
            }
        } else {
            ImmersionBar.setTitleBar(this, toolbar);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (isInMultiWindowMode){
            // Entering multi-window pulls the toolbar up by the status-bar height with a negative
            // top margin, e.g. a 24 px status bar gives topMargin -24; leaving restores 0 and lets
            // ImmersionBar pad it again. The cast requires the toolbar's parent to be a
            // LinearLayout.
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) toolbar.getLayoutParams(); // 获取当前控件的布局对象
            p.topMargin = -DisplayUtility.getStatusBarHeight(this);
            toolbar.setLayoutParams(p);                                          // 使设置好的布局参数应用到控件
        }else {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
            p.topMargin = 0;
            toolbar.setLayoutParams(p);
            ImmersionBar.setTitleBar(this, toolbar);
        }
    }

    @Override
    public void dealAfterInitView() {
        initData();
        floatingButton.createFloatView();
    }

    /**
     * 从服务器加载排行榜基础数据
     */
    private void getbookrank() {
        Boolean requirehuman = false;
        String op = SignUtility.GetRequestParams(this,requirehuman,opname,oppara);
        mPresenter.getbookrank(this,requirehuman,op);
    }

    @Override
    protected void initData() {
        // Tab styling is applied before any data arrives so the strip is ready when HandlePageData
        // binds it.
        setTabPagerIndicator();

        if(NetUtility.isNetworkAvailable(this)){
            getbookrank();
        }else{
            // Offline, the pages are built only when a cached BookRankBean with a category list
            // exists; otherwise the tabs stay empty.
            BookRankBean data = cachehelper.GetCacheData(opname,oppara);
            if (data!=null && data.getCategory()!=null){
                category = data.getCategory();
                rank = data.getRank();
                HandlePageData();
            }
        }

    }

    @Override
    public void initListener() {
        header_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        header_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.ToSearchActivity(readsex);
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
    public void onSuccess(BaseObjectBean<BookRankBean> result) {
        // Only code 0 with data updates the cache and the pages; code 0 without data does nothing,
        // and any other code shows the server message as a toast.
        if (result.getCode() == 0 ) {
            if (result.getData()!=null){
                cachehelper.CacheIndexData(opname,oppara,result.getData(),1);  //缓存数据
                category = result.getData().getCategory();
                rank = result.getData().getRank();
                HandlePageData();
            }
        }else{
            CustomToAst.ShowToast(this,result.getMessage());
        }
    }

    private void setTabPagerIndicator() {
        mTabStrip.setTextSize(16);//未选字号大小
        mTabStrip.setTextSizeSelected(18);//选中字号大小
        mTabStrip.setIndicatorWidth(30); // 设置indicator的宽
        mTabStrip.setTabPaddingLeftRight(30);// 设置indicator的间距
        mTabStrip.setIndicatortabTextPadding(12);
        mTabStrip.setUnderlineColor(getResources().getColor(R.color.touming_background));
        mTabStrip.setIndicatorColor(getResources().getColor(R.color.color_FF6400));
        mTabStrip.setTextColor(getResources().getColor(R.color.color_333333));
    }

    private void setFragmnetsArgs() {
        // Every fragment receives the same ranktype, readsex and full rank list and differs only
        // in its categoryid, taken from category i.
        fragments = new IndexRankFragment[category.size()];
        for (int i = 0; i < category.size(); i++) {
            fragments[i] = new IndexRankFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("categoryid", category.get(i).getCategoryid());
            bundle.putSerializable("ranktype", ranktype);
            bundle.putSerializable("rank", (Serializable) rank);
            bundle.putString("readsex", readsex);
            fragments[i].setArguments(bundle);
        }
    }

    private void setFragmentList() {
        mBeans = new ArrayList<FragmentBean>();
        // Must run after setFragmnetsArgs because it pairs title i with fragments[i]; the index
        // also becomes the bean id, so tab order follows the server's category order.
        for (int i = 0; i < category.size(); i++) {
            FragmentBean bean = new FragmentBean();
            bean.setId(i);
            bean.setTitle(category.get(i).getCategoryname());
            bean.setFragment(fragments[i]);
            mBeans.add(bean);
        }
    }

    private void HandlePageData(){
        // Expects category to be set and, when ranktype is empty, rank to hold at least one entry,
        // whose type then becomes the default for every page.
        if (StringUtility.isNullOrEmpty(ranktype)){
            ranktype = rank.get(0).getRanktype();
        }

        setFragmnetsArgs();
        setFragmentList();

        mViewPager.setAdapter(new ViewPageAdapter(getSupportFragmentManager(),mBeans));//给ViewPager设置适配器
        // Using the page count as the offscreen limit keeps every category fragment alive instead
        // of recreating them on swipe; with 3 categories the limit is 3.
        mViewPager.setOffscreenPageLimit(mBeans.size());

        // The first category whose id equals readsex ignoring case becomes the current page; if
        // none matches, the newly adapted pager stays on page 0. The strip is given the same
        // position before setViewPager so both start on the same tab.
        for (int i = 0;i<category.size();i++){
            if (category.get(i).getCategoryid().equalsIgnoreCase(readsex)){
                mViewPager.setCurrentItem(i);//跳到与readsex对应的Page
                mTabStrip.setSelectedPosition(i);
                break;
            }
        }

        mTabStrip.setViewPager(mViewPager);//将viewPager与indicator绑定
        // Registered on the tab strip after setViewPager; onPageSelected re-checks the floating
        // button on every page switch.
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                ShowRightFloat();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        ShowRightFloat();
    }

    private void ShowRightFloat(){
        // A close time above 0 means the button was dismissed; DateUtility.getDistanceTime returns
        // the elapsed minutes as text, parsed here. Example: dismissed 10 minutes ago with a
        // 30-minute setting keeps it hidden, while after 45 minutes it is shown and the close time
        // reset to 0, so later calls show it directly.
        long closetime = application.getDragfloatclosetime();
        if(closetime>0){
            String minutes_s = DateUtility.getDistanceTime(closetime,System.currentTimeMillis());
            int minutes = Integer.parseInt(minutes_s);
            if (minutes >= application.GetDragfloatMinutes(this)){
                floatingButton.updateFloatView();
                application.setDragfloatclosetime(0);
            }else{
                floatingButton.hideFloatView();
            }
        }else
            floatingButton.updateFloatView();
    }

    private String edit_fb7a7e10_94a3_4aea_aa62_3092ec6f59f5() {
        return "edit_fb7a7e10_94a3_4aea_aa62_3092ec6f59f5";
    }
}
