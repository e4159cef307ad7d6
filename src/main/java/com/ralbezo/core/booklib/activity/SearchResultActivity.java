/*
 * Shows search results as one ViewPager page per rank type, with a tab strip above the pager. The
 * rank types, the first term and readsex come from the starting intent, and initData hands them to
 * RankListStyle3Adapter. A new search from the box or the header button does not reopen the page.
 * Instead it sets the term on that adapter, calls notifyDataSetChanged and sends an update
 * broadcast. A text watcher keeps keyword in step with the box, the clear button empties it, and
 * each page change rechecks the floating button.
 */
package com.ralbezo.core.booklib.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseActivity;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.base.CustumApplication;
import com.ralbezo.core.booklib.adapter.RankListStyle3Adapter;
import com.ralbezo.core.booklib.bean.FragmentBean;
import com.ralbezo.core.booklib.bean.store.RankBean;
import com.ralbezo.core.booklib.fragment.IndexSearchResultFragment;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.DateUtility;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.FloatingButton;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.widget.tab.PagerSlidingTabStrip;
import com.ralbezo.core.booklib.widget.viewpager.CustomViewPager;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

/**
 * @desc: 搜索结果页面
 */
public class SearchResultActivity extends BaseActivity {
    private View toolbar;
    private LinearLayout header_left;
    private LinearLayout header_right;
    private PagerSlidingTabStrip mTabStrip;
    private ViewPager mViewPager;
    private IndexSearchResultFragment[] fragments;
    private RankListStyle3Adapter listStyle3Adapter;

    private List<FragmentBean> mBeans;
    /**
     * Rank types from the intent; when this is null or empty, no pager adapter is made and the
     * pager stays empty.
     */
    private List<RankBean> ranktypelist;
    private EditText searchedit;
    private RelativeLayout btn_del;
    private CustumApplication application = null;
    /**
     * Starts as the term from the intent, which is shown only as the hint, so searching without
     * editing reuses it. Each edit afterwards overwrites it.
     */
    private String keyword = "";
    private String readsex;
    private CommandHelper helper = null;
    @Override
    public int getLayoutId() {
        return R.layout.activity_searchresult;
    }

    @Override
    public void dealBeforeInitView() {
        if (getIntent().hasExtra("ranktypelist")) {
            ranktypelist = (List<RankBean>) getIntent().getSerializableExtra("ranktypelist");
        }
        if (getIntent().hasExtra("keyword")) {
            keyword = getIntent().getStringExtra("keyword");
        }
        if (getIntent().hasExtra("readsex")) {
            readsex = getIntent().getStringExtra("readsex");
        }
        application = (CustumApplication) getApplication();
        helper = new CommandHelper(this, null);

        floatingButton = new FloatingButton(this, helper);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        header_left = findViewById(R.id.header_left);
        header_right = findViewById(R.id.header_right);
        searchedit = findViewById(R.id.searchedit);
        btn_del = findViewById(R.id.btn_del);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
        mViewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void dealAfterInitView() {
        ImmersionBar.setTitleBar(this, toolbar);

        // The incoming term is shown as a hint, not as text, so the box starts empty while keyword
        // still holds the term.
        searchedit.setHint(keyword);
        initData();
        floatingButton.createFloatView();

    }

    /**
     * Styles the tab strip. It runs on every initData call, whether or not any rank types arrived.
     */
    private void setTabPagerIndicator() {
        mTabStrip.setTextColorResourceSelector(R.drawable.selector_textbg_style1);

        //字体大小
        mTabStrip.setTextSize(13);
        mTabStrip.setTextSizeSelected(13);

        //Indicator的长度
        mTabStrip.setIndicatorWidth(34);

        //设置Tab的内间距
        mTabStrip.setTabPaddingLeftRight(48);
        mTabStrip.setIndicatortabTextPadding(12);

        //设置下划线、Indicator的颜色
        mTabStrip.setUnderlineColor(getResources().getColor(R.color.touming_background));
        mTabStrip.setIndicatorColor(getResources().getColor(R.color.color_FF6400));
    }

    @Override
    protected void initData() {
        setTabPagerIndicator();

        if (ranktypelist != null && ranktypelist.size() > 0) {
            //绑定数据
            listStyle3Adapter = new RankListStyle3Adapter(getSupportFragmentManager(), ranktypelist, keyword, readsex);
            // Keeping as many offscreen pages as there are rank types keeps every created page
            // alive. Example: 4 rank types give a limit of 4, which is more than the 3 neighbours
            // any page can have, so no page is destroyed while swiping.
            mViewPager.setOffscreenPageLimit(ranktypelist.size());
            mViewPager.setAdapter(listStyle3Adapter);
            // The strip is bound after the adapter is set, so it is attached to a pager that
            // already holds the pages.
            mTabStrip.setViewPager(mViewPager);
            // The listener is set on the strip, not on the pager, and each selected page rechecks
            // the floating button's visibility.
            mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    ShowRightFloat();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void initListener() {
        header_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //点输入框时，显示删除按钮
        searchedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    btn_del.setVisibility(View.VISIBLE);
                }
            }
        });
        // As on the search page, clearing happens when the clear button gains focus. keyword and
        // the box are emptied, the default hint replaces the incoming term, and focus goes back to
        // the box, whose listener shows the clear button again.
        btn_del.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    keyword = "";
                    searchedit.setText("");
                    searchedit.setHint(getResources().getString(R.string.text_bookorauthorname_input));
                    btn_del.setVisibility(View.GONE);
                    searchedit.requestFocus();
                }
            }
        });

        searchedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索
                    String mKeyWord = "";
                    // keyword is preferred; the box text is only read when keyword is empty.
                    if (StringUtility.isNotNull(keyword)) {
                        mKeyWord = keyword;
                    } else {
                        mKeyWord = searchedit.getText().toString();
                    }
                    if (StringUtility.isNotNull(mKeyWord)) {
                        // With no rank pages the adapter is null, and only the broadcast is sent.
                        if (listStyle3Adapter != null) {
                            // The new term replaces the one given to the adapter in initData, and
                            // notifyDataSetChanged asks the pager to refresh its pages.
                            listStyle3Adapter.setKeyword(mKeyWord);
                            listStyle3Adapter.notifyDataSetChanged();
                        }
                        // The broadcast carries only this action string and no extras.
                        Intent intent = new Intent("android.intent.action.index.searchresult.updateui");
                        sendBroadcast(intent);
                    } else {
                        //提示关键字
                        CustomToAst.ShowToast(SearchResultActivity.this, getResources().getString(R.string.text_keyword_input));
                    }
                    // The search action is consumed; any other action returns false and keeps the
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        searchedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps keyword equal to the box text after each edit, overwriting the term
                // received in the intent.
                keyword = editable.toString();
            }
        });

        //搜索
        header_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the keyboard path, the header button ignores rapid repeat taps.
                if (FastClickUtility.isFastDoubleClick()) return;
                //搜索
                String mKeyWord = "";
                if (StringUtility.isNotNull(keyword)) {
                    mKeyWord = keyword;
                } else {
                    mKeyWord = searchedit.getText().toString();
                }
                // Same steps as the keyboard search: update the adapter if there is one and
                // broadcast, or show the enter-a-keyword toast when the term is empty.
                if (StringUtility.isNotNull(mKeyWord)) {
                    if (listStyle3Adapter != null) {
                        listStyle3Adapter.setKeyword(mKeyWord);
                        listStyle3Adapter.notifyDataSetChanged();
                    }
                    Intent intent = new Intent("android.intent.action.index.searchresult.updateui");
                    sendBroadcast(intent);
                } else {
                    //提示关键字
                    CustomToAst.ShowToast(SearchResultActivity.this, getResources().getString(R.string.text_keyword_input));
                }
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

    private FloatingButton floatingButton;

    /**
     * Same close-time check as in SearchActivity, but here the button is refreshed with
     * updateFloatView. This class only calls the method when a tab page is selected.
     */
    private void ShowRightFloat() {
        long closetime = application.getDragfloatclosetime();
        if (closetime > 0) {
            //计算如果关闭的时间，已经超过设置显示的时间，重新显示
            long nowtime = System.currentTimeMillis();
            String timeStrings = DateUtility.getDistanceTime(closetime, nowtime);
            // When the parsed gap reaches GetDragfloatMinutes, the button is refreshed and the
            // close time reset to 0 so later checks skip the gap; otherwise the button stays
            // hidden.
            if (Integer.parseInt(timeStrings) >= application.GetDragfloatMinutes(SearchResultActivity.this)) {
                floatingButton.updateFloatView();
                application.setDragfloatclosetime(0);
            } else {
                floatingButton.hideFloatView();
            }
        } else {
            floatingButton.updateFloatView();
        }
    }

}
