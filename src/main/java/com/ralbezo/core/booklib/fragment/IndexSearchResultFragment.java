/*
 * Shows paged book search results for a keyword and rank type, ten books per page, through
 * BookSearchResultPresenter, and opens a book's page or the rank screen when tapped. initData
 * loads page 1 into a fresh list. Load-more raises pageindex first and lowers it again when the
 * page cannot be fetched. onSuccess appends the books through HandlePageData. When a page comes
 * back with a non-zero code, a "no data" header is shown on page 1 and a "no more" footer on later
 * pages. Pull-down refresh and the update broadcast both remove those views and reload from page
 * 1. The receiver registered in dealBeforeInitView is unregistered in onDestroy.
 */
package com.ralbezo.core.booklib.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseMvpFragment;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.adapter.BookListSearchAdapter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.BookInfo;
import com.ralbezo.core.booklib.bean.BookSearchBean;
import com.ralbezo.core.booklib.contract.BookSearchResultContract;
import com.ralbezo.core.booklib.presenter.BookSearchResultPresenter;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.NetUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class IndexSearchResultFragment extends BaseMvpFragment<BookSearchResultPresenter> implements BookSearchResultContract.View {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView  recyclerview_booklist;
    private TextView tv_torank;

    private String opname;
    private String oppara;
    private String keyword;
    private String ranktype;
    private String readsex;
    /**
     * Is 1 after initData; it goes up in onLoadMore and down again when that page's request fails
     * or there is no network.
     */
    private int pageindex = 1;
    private int pagesize = 10;
    private CommandHelper helper=null;
    private BookListSearchAdapter booklistadapter=null;
    /**
     * Set on pull-down; nothing reads it afterwards, since onSuccess and onError finish both
     * refresh states every time.
     */
    private boolean ispulldownrefresh=false;
    private boolean ispulluprefresh=false;
    /**
     * Books shown so far; it is replaced in initData, and every later page is added to it.
     */
    private List<BookInfo> list=null;
    /**
     * Footer added when a load-more page gets a non-zero code; it is removed again before any
     * reload.
     */
    private View mNodataFootView;
    /**
     * Header added when the first page gets a non-zero code.
     */
    private View mNodataView;
    public IndexSearchResultFragment() {
    }

    /**
     * Stores the three search values as strings in the arguments, which dealBeforeInitView reads
     * back.
     */
    public static IndexSearchResultFragment newInstance(String keyword, String ranktype, String readsex) {
        IndexSearchResultFragment fragment = new IndexSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putString("ranktype", ranktype);
        bundle.putString("readsex", readsex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Updates all three fields, but only the keyword is written back into the arguments, so
     * reading the arguments again would bring back the old rank type and read sex.
     */
    public void updateArguments(String keyword, String ranktype, String readsex) {
        this.keyword = keyword;
        this.ranktype = ranktype;
        this.readsex = readsex;
        Bundle args = getArguments();
        if (args != null) {
            args.putString("keyword", keyword);
        }
    }


    @Override
    public void dealBeforeInitView()
    {
        if (getArguments().containsKey("keyword")) {
            // Reading with getSerializable works because newInstance stored a String, which is
            // Serializable.
            keyword = (String) getArguments().getSerializable("keyword");
        }
        if (getArguments().containsKey("ranktype")) {
            ranktype = (String) getArguments().getSerializable("ranktype");
        }
        if (getArguments().containsKey("readsex")) {
            readsex = getArguments().getString("readsex");
        }
        opname = "commonpage";
        helper=new CommandHelper(getActivity(), null);

        // Registered against the activity; the same receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.index.searchresult.updateui");
        getActivity().registerReceiver(mReceiver, intentFilter);

    }

    /**
     * 广播用于通知数据更新了
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("android.intent.action.index.searchresult.updateui")) {
                if (mNodataFootView != null && mNodataFootView.getParent() != null) {
                    booklistadapter.removeFooterView(mNodataFootView);
                }
                if (mNodataView != null && mNodataView.getParent() != null) {
                    booklistadapter.removeHeaderView(mNodataView);
                }
                refreshLayout.setEnableLoadMore(true);
                initData();
            }
        }
    };

    @Override
    protected void initView(View rootView) {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerview_booklist = (RecyclerView) rootView.findViewById(R.id.recyclerview_booklist);
        tv_torank=(TextView)rootView.findViewById(R.id.tv_torank) ;
    }

    @Override
    public void dealAfterInitView() {
        booklistadapter = new BookListSearchAdapter(R.layout.item_bookliststyle3);
        // A vertical list that is not reversed; the adapter fills each row from
        // item_bookliststyle3.
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerview_booklist.setLayoutManager(linearlayoutmanager);
        recyclerview_booklist.setAdapter(booklistadapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_searchresult;
    }

    @Override
    protected void initData() {
        pageindex = 1;
        ispulluprefresh = false;
        list=new ArrayList<BookInfo>();
        // With keyword "abc" and ranktype "hot" this gives
        // "listtype=v5.getbooksearchresult&keyword=abc&ranktype=hot&pageindex=1&pagesize=10".
        oppara = "listtype=v5.getbooksearchresult&keyword="+keyword+"&ranktype="+ranktype+"&pageindex=" + pageindex+"&pagesize="+pagesize;
        String requestparams = SignUtility.GetRequestParams(getActivity(),false, opname, oppara);
        mPresenter.getbooksearchresult(getActivity(),false, requestparams);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mNodataFootView != null && mNodataFootView.getParent() != null) {
                    booklistadapter.removeFooterView(mNodataFootView);
                }
                if (mNodataView != null && mNodataView.getParent() != null) {
                    booklistadapter.removeHeaderView(mNodataView);
                }
                // Refresh and load-more are turned on again, because a code error on a later page
                // turns load-more off.
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(true);
                ispulldownrefresh=true;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request is sent; LoadMoreData and onError
                // lower it again when that page cannot be fetched.
                pageindex++;
                ispulluprefresh = true;
                LoadMoreData();
            }
        });
        tv_torank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the rank screen with the read-sex value from the arguments.
                helper.ToRankActivity(null,readsex);
            }
        });
        booklistadapter.setOnItemClickListener((adapter, view, position) -> {
            // Looks the book up by position in the adapter's own data, the list given to it by
            // setNewData.
            BookInfo bookinfo = (BookInfo) adapter.getData().get(position);
            helper.ToBookPageActivity(bookinfo.getBookid());
        });
    }
    /**
     * With no network it shows a toast, takes back the page increment and ends the load-more
     * spinner; otherwise it asks for the current pageindex.
     */
    private void LoadMoreData() {
        if(!NetUtility.isNetworkAvailable(getActivity()))
        {
            CustomToAst.ShowToast(getActivity(), "没有连接到网络或者网络信号不好，请稍后再试");
            pageindex--;
            refreshLayout.finishLoadMore();
            return;
        }
        oppara = "listtype=v5.getbooksearchresult&keyword="+keyword+"&ranktype="+ranktype+"&pageindex=" + pageindex+"&pagesize="+pagesize;
        String requestparams = SignUtility.GetRequestParams(getActivity(),false, opname, oppara);
        mPresenter.getbooksearchresult(getActivity(),false, requestparams);
    }

    /**
     * Adds the new books to the list, then gives the adapter the whole list; an empty argument on
     * an empty list changes nothing.
     */
    private void HandlePageData(List<BookInfo> _list){
        list.addAll(_list);
        if(list==null||list.size()==0)
        {
            return;
        }

        recyclerview_booklist.setVisibility(View.VISIBLE);
        booklistadapter.setNewData(list);
        booklistadapter.notifyDataSetChanged();
    }
    @Override
    public void onError(Throwable e) {
        // Calling this with an empty list leaves the shown books as they are; lowering the page on
        // a failed load-more makes the next load-more ask for the same page again.
        HandlePageData(new ArrayList<BookInfo>());
        if (ispulluprefresh) {
            pageindex--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onSuccess(BaseObjectBean<BookSearchBean> responseInfo) {
        // On code 0 with books, they are added to the list. On code 0 with no books, the adapter
        // is reset to the list only on the first page. On a non-zero code, a later page turns
        // load-more off and adds the footer, and the first page gets the no-data header.
        if(responseInfo!=null) {
            if (responseInfo.getCode() == 0) {
                if(responseInfo.getData()!=null&&responseInfo.getData().getBooklist().size()>0) {
                    HandlePageData(responseInfo.getData().getBooklist());
                } else if (!ispulluprefresh) {
                    booklistadapter.setNewData(list);
                }
                if (mNodataFootView != null && mNodataFootView.getParent() != null) {
                    booklistadapter.removeFooterView(mNodataFootView);
                }
                if (mNodataView != null && mNodataView.getParent() != null) {
                    booklistadapter.removeHeaderView(mNodataView);
                }

            } else {
                HandlePageData(new ArrayList<BookInfo>());
                if (ispulluprefresh)
                {
                    refreshLayout.setEnableLoadMore(false);
                    addFootView();
                }
                else {
                    booklistadapter.setNewData(list);
                    addNodataView();
                }
            }
        }
        // Both spinners are finished every time, whichever gesture started the request, and also
        // when the response is null.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
    @Override
    public void showLoading() {

    }
    @Override
    public void hideLoading() {

    }
    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Search subscriptions made through this converter are disposed at ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in dealBeforeInitView.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }
    @Override
    protected BookSearchResultPresenter createPresenter() {
        return new BookSearchResultPresenter();
    }

    @Override
    protected void initImmersionBar() {

    }

    /**
     * 设置无内容显示
     */
    private void addNodataView() {
        // Any earlier header is removed first, so repeated first-page failures show only one
        // no-data view.
        if (mNodataView != null && mNodataView.getParent() != null) {
            booklistadapter.removeHeaderView(mNodataView);
        }
        mNodataView = LayoutInflater.from(getActivity()).inflate(R.layout.part_nocontent, recyclerview_booklist, false);
        booklistadapter.addHeaderView(mNodataView);
        booklistadapter.notifyDataSetChanged();

    }
    private void addFootView() {
        // The footer is inflated with the list as parent only for its layout params; the false
        // flag leaves attaching it to the adapter.
        mNodataFootView = LayoutInflater.from(getActivity()).inflate(R.layout.part_foot_nocontent, recyclerview_booklist, false);
        mNodataFootView.setVisibility(View.VISIBLE);
        booklistadapter.addFooterView(mNodataFootView);
        booklistadapter.notifyDataSetChanged();

    }
}
