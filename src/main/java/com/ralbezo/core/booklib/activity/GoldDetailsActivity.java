/*
 * Shows a paged list of DaiBiLogBean records under the gold-details title, with pull-to-refresh
 * and load-more. The state these paths share is pageindex, pagesize, the accumulated alllist and
 * the ispulluprefresh flag. initData resets to page 1 and calls getdaibilog, which signs the
 * paging parameters and asks DaiBiLogPresenter for the page. The reply comes back in onSuccess or
 * onError. onSuccess either appends rows or, when a page is empty, adds a no-data header on a
 * first page or a no-more footer on a load-more. The first load runs when the window first gains
 * focus.
 */
package com.ralbezo.core.booklib.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseMvpActivity;
import com.ralbezo.core.booklib.adapter.GoldDetailsAdapter;
import com.ralbezo.core.booklib.bean.BaseArrayBean;
import com.ralbezo.core.booklib.bean.DaiBiLogBean;
import com.ralbezo.core.booklib.contract.DaiBiLogContract;
import com.ralbezo.core.booklib.presenter.DaiBiLogPresenter;
import com.ralbezo.core.booklib.presenter.MultiPresenter;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GoldDetailsActivity extends BaseMvpActivity<MultiPresenter> implements DaiBiLogContract.View{
    /**
     * The two empty-state views are inflated only when an empty page arrives; the refresh listener
     * removes them before reloading.
     */
    private View toolbar,mNodataView,mNodataFootView;
    private LinearLayout ll_left;
    private TextView center_title;
    private NestedScrollView scrollView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private Boolean isload = true;

    private GoldDetailsAdapter adapter = null;
    /**
     * Pages are numbered from 1, and each request asks for 10 rows.
     */
    private int pageindex = 1,pagesize = 10;
    /**
     * Holds every row loaded so far across pages; the refresh listener replaces it with a new list
     * so page 1 does not append to old rows.
     */
    private List<DaiBiLogBean> alllist = new ArrayList<DaiBiLogBean>();
    /**
     * True while the current request is a load-more. It decides whether onError rolls pageindex
     * back and which empty-state view onSuccess adds.
     */
    private Boolean ispulluprefresh = false;
    private DaiBiLogPresenter daiBiLogPresenter;

    @Override
    protected MultiPresenter createPresenter() {
        MultiPresenter multiPresenter = new MultiPresenter(this);
        multiPresenter.addPresenter(daiBiLogPresenter = new DaiBiLogPresenter());
        return multiPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_moneydetails;
    }

    @Override
    public void BeforeLayoutId() {

    }

    @Override
    public void dealBeforeInitView() {

    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        /*left*/
        ll_left = (LinearLayout)findViewById(R.id.ll_left);
        /*center*/
        center_title = (TextView)findViewById(R.id.center_title);

        scrollView = (NestedScrollView)findViewById(R.id.scrollView);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    public void dealAfterInitView() {
        ImmersionBar.setTitleBar(this, toolbar);
        ll_left.setVisibility(View.VISIBLE);
        center_title.setText(getResources().getString(R.string.text_details_gold));
        adapter = new GoldDetailsAdapter(R.layout.listitem_moneydetailslist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Resets the paging but not alllist. On the first load the list is already empty, and a
        // refresh replaces it before calling here.
        pageindex = 1;
        ispulluprefresh = false;
        getdaibilog();
    }

    @Override
    public void initListener() {
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新数据
                if (mNodataFootView != null && mNodataFootView.getParent() != null) {
                    adapter.removeFooterView(mNodataFootView);
                }
                if (mNodataView != null && mNodataView.getParent() != null) {
                    adapter.removeHeaderView(mNodataView);
                }
                refreshLayout.setEnableRefresh(true);
                // Re-enables load-more, because an earlier empty load-more page turned it off.
                refreshLayout.setEnableLoadMore(true);
                alllist = new ArrayList<DaiBiLogBean>();
                initData();
                // Stops any fling in progress and scrolls back to the top so the reloaded first
                // page is in view.
                scrollView.fling(0);
                scrollView.smoothScrollTo(0, 0);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //加载更多数据
                ++pageindex;
                // pageindex was already advanced, so after pages 1 and 2 this requests page 3.
                ispulluprefresh = true;
                getdaibilog();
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

    /*首次获得焦点时加载数据*/
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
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
        // Rolls back a failed load-more so the next attempt asks for the same page again; for
        // example, a failed page 3 leaves pageindex at 2, and the next load-more requests 3. A
        // failed refresh needs no rollback because initData already set it to 1.
        if (ispulluprefresh) {
            --pageindex;
        }
        // Both indicators are finished because this method does not track which of the two started
        // the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onSuccess(BaseArrayBean<DaiBiLogBean> bean) {
        // A null reply or a nonzero code changes no data; only the refresh indicators are closed
        // below.
        if (null != bean && bean.getCode() == 0) {
            if (null != bean.getData() && bean.getData().size() > 0) {
                HandlePageData(bean.getData());
            } else {
                // An empty load-more page marks the end of the data, so load-more is disabled and
                // the footer is shown. pageindex keeps the empty page's number.
                if (ispulluprefresh) {
                    refreshLayout.setEnableLoadMore(false);
                    addFootView();
                } else {
                    // An empty first page shows the (empty) list together with the no-data header.
                    adapter.setNewData(alllist);
                    addNodataView();
                }
            }
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void getdaibilog() {
        // For the second page this produces "pageindex=2&pagesize=10".
        String params = "pageindex=" + pageindex + "&pagesize=" + pagesize;
        String sign = SignUtility.GetRequestParams(this, true, "getdaibilog", params);
        daiBiLogPresenter.getdaibilog(this, true, sign);
    }

    private void HandlePageData(List<DaiBiLogBean> data) {
        // Appends the new page and hands the whole accumulated list back to the adapter.
        alllist.addAll(data);
        adapter.setNewData(alllist);
    }

    private void addNodataView() {
        // Inflates against the RecyclerView for layout params without attaching it, because the
        // adapter attaches it as a header.
        mNodataView = LayoutInflater.from(this).inflate(R.layout.part_nocontent, recyclerView, false);
        adapter.addHeaderView(mNodataView);
    }

    private void addFootView() {
        mNodataFootView = LayoutInflater.from(this).inflate(R.layout.part_foot_nocontent, recyclerView, false);
        mNodataFootView.setVisibility(View.VISIBLE);
        adapter.addFooterView(mNodataFootView);
    }

}
