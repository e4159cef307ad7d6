/*
 * Shows a paged list of books for one tag and appends each page into a single adapter. The tag,
 * rank type and reader sex come in as arguments. gettagbooklist and LoadMoreData build the same
 * signed request from tagid, ranktype, pageindex and pagesize and hand it to TagBookListPresenter,
 * which answers through onSuccess or onError; both of these lead into HandlePageData. A pull-down
 * restarts from page 1 through initData, while a pull-up advances pageindex before it asks and
 * relies on the failure paths to step it back. The ispulluprefresh flag decides whether an empty
 * answer adds a footer below the items or a no-content header, and onRefresh removes both again.
 */
package com.ralbezo.core.booklib.fragment;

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
import com.ralbezo.core.booklib.bean.TagBookListInfo;
import com.ralbezo.core.booklib.contract.TagBookListContract;
import com.ralbezo.core.booklib.presenter.MultiPresenter;
import com.ralbezo.core.booklib.presenter.TagBookListPresenter;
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

public class IndexTagListFragment extends BaseMvpFragment<MultiPresenter> implements TagBookListContract.View {
    private String opname;
    private String oppara;

    private String tagid;
    private String ranktype;
    private String readsex;


    /**
     * Pages are counted from 1, and every request asks for pagesize books, which is fixed at 10
     * here.
     */
    private int pageindex=1;
    private int pagesize=10;

    private CommandHelper helper=null;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerview_booklist;
    private TextView tv_torank;
    private BookListSearchAdapter adapter=null;
    private  boolean ispulldownrefresh=false;
    /**
     * Load-more sets ispulluprefresh and only initData clears it, so the response handlers use it
     * to tell whether the current answer belongs to a page after the first.
     */
    private  boolean ispulluprefresh=false;

    /**
     * Holds every book received since the last initData; this same list is what HandlePageData
     * gives to the adapter.
     */
    private List<BookInfo> list=null;
    private  TagBookListPresenter tagBookListPresenter;
    /**
     * The inflated footer and header are kept so that onRefresh can remove exactly these views
     * again.
     */
    private  View mNodataFootView=null;
    private  View mNodataView=null;
    private  View mNodataHeaderView=null;

    /**
     * The three values are stored in the arguments bundle, so dealBeforeInitView can read them
     * back when the fragment is created.
     */
    public static IndexTagListFragment newInstance(String tagid,String ranktype, String readsex) {
        IndexTagListFragment fragment = new IndexTagListFragment();
        Bundle args = new Bundle();
        args.putString("tagid", tagid);
        args.putString("ranktype",ranktype);
        args.putString("readsex", readsex);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Changes the fields that the next request will use but sends no request itself. Only tagid is
     * also written into the arguments bundle; ranktype and readsex are changed in the fields
     * alone.
     */
    public void updateArguments(String tagid1, String ranktype1, String readsex1) {
        tagid=tagid1;
        ranktype=ranktype1;
        readsex=readsex1;
        Bundle argument = getArguments();
        if (argument != null) {
            argument.putString("tagid", tagid);
        }
    }
    @Override
    protected void initImmersionBar() {

    }

    @Override
    public void dealBeforeInitView() {
        // Each key is read only when present, so a missing key leaves that field at its current
        // value.
        if (getArguments().containsKey("tagid")) {
            tagid = (String) getArguments().getSerializable("tagid");
        }
        if (getArguments().containsKey("ranktype")) {
            ranktype= (String) getArguments().getSerializable("ranktype");
        }
        if (getArguments().containsKey("readsex")) {
            readsex= getArguments().getString("readsex");
        }
        // opname is the same for every request; only oppara changes from page to page.
        opname="commonpage";
        helper=new CommandHelper(getActivity(),null);
    }

    @Override
    protected void initView( View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerview_booklist=view.findViewById(R.id.recyclerview_booklist);
        // The view from the layout. addNodataView keeps its inflated header in a separate field.
        mNodataView = view.findViewById(R.id.searchresult_nodata);
        tv_torank=view.findViewById(R.id.tv_torank);

    }

    @Override
    public void dealAfterInitView() {
        // The adapter must exist before initListener sets its item click and before HandlePageData
        // calls setNewData on it.
        adapter=new BookListSearchAdapter(R.layout.item_bookliststyle3);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_booklist.setLayoutManager(manager);
        recyclerview_booklist.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_searchresult;
    }

    @Override
    protected void initData() {
        // Going back to page 1 with a new list means that a pull-down replaces what was shown
        // instead of adding to it.
        pageindex=1;
        ispulluprefresh = false;
        list=new ArrayList<>();
        gettagbooklist();
    }

    private void gettagbooklist() {
        // With pageindex 1 and pagesize 10, this asks for the first ten books of tagid under
        // ranktype.
        oppara="listtype=v5.gettagbooklist"+
                "&tagid="+tagid+
                "&ranktype="+ranktype+
                "&pageindex="+pageindex+
                "&pagesize="+pagesize;
        // SignUtility turns opname and oppara into the post body. The call relies on
        // tagBookListPresenter having been set by createPresenter.
        String postData = SignUtility.GetRequestParams(this.getActivity(), false, opname, oppara);
        tagBookListPresenter.gettagbooklist(getActivity(),false,postData);

    }


    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A view is removed only while it is attached (it has a parent), so an empty-state
                // view left over from an earlier answer doesn't stay above the fresh list.
                if (mNodataFootView != null && mNodataFootView.getParent() != null) {
                    adapter.removeFooterView(mNodataFootView);
                }
                if (mNodataHeaderView != null && mNodataHeaderView.getParent() != null) {
                    adapter.removeHeaderView(mNodataHeaderView);
                }
                // Load-more is turned back on here because onSuccess turns it off after an empty
                // page.
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(true);
                list=new ArrayList<>();
                ispulldownrefresh = true;
                initData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request is sent; onError and the no-network
                // branch step it back.
                pageindex++;
                ispulluprefresh=true;
                LoadMoreData();
            }
        });
        tv_torank.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.ToRankActivity(null,null);
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            BookInfo mode=(BookInfo) adapter.getData().get(position);
            helper.ToBookPageActivity(mode.getBookid());
        });
    }

    private void LoadMoreData() {
        // With no network a toast is shown, the page is stepped back and no request is sent.
        if (!NetUtility.isNetworkAvailable(getActivity())) {
            CustomToAst.ShowToast(getActivity(), "没有连接到网络或者网络信号不好，请稍后再试");
            pageindex--;
            refreshLayout.finishLoadMore();
            return;
        }
        // The query is built the same way as in gettagbooklist, but pageindex has already been
        // advanced: after two pull-ups it sends pageindex=3.
        oppara="listtype=v5.gettagbooklist"+
                "&tagid="+tagid+
                "&ranktype="+ranktype+
                "&pageindex="+pageindex+
                "&pagesize="+pagesize;
        String postData = SignUtility.GetRequestParams(this.getActivity(), false, opname, oppara);
        tagBookListPresenter.gettagbooklist(getActivity(),false,postData);
    }

    private void HandlePageData(List<BookInfo> mlist) {
        // New books are appended to what is already shown. For example, if page 1 returned 10
        // books and page 2 returns none, the list keeps its 10 books and the list view stays
        // visible. The empty-state view appears only when nothing has been gathered at all.
        list.addAll(mlist);
        if(list!=null && list.size()>0){
            recyclerview_booklist.setVisibility(View.VISIBLE);
            mNodataView.setVisibility(View.GONE);
            // The adapter receives the whole gathered list, so it shows every page loaded so far.
            adapter.setNewData(list);
            adapter.notifyDataSetChanged();
        }else {
            mNodataView.setVisibility(View.VISIBLE);
            recyclerview_booklist.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {
        // An error is treated as an empty page. If it came from a pull-up, pageindex goes back,
        // for example from 3 to 2, so the next pull-up asks for page 3 again.
        HandlePageData(new ArrayList<>());
        if (ispulluprefresh) {
            pageindex--;
        }
        // Both finish calls are made, so whichever gesture started the request has its spinner
        // stopped.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onSuccess(BaseObjectBean<TagBookListInfo> taginfo) {
        // A code of 0 with a non-empty booklist means there is data, and it is appended.
        if (taginfo.getCode() == 0) {
            if(taginfo.getData()!=null && taginfo.getData().getBooklist().size()>0){
                HandlePageData(taginfo.getData().getBooklist());
            }else {
                HandlePageData(new ArrayList<>());
                if(ispulluprefresh){
                    refreshLayout.setEnableLoadMore(false);//没有数据，就显示数据加载完，然后设置为不能加载更多
                    // An empty later page gets the footer below the items that are already shown;
                    // an empty first page gets the no-content header instead.
                    addFootView();
                }else{
                    addNodataView();
                }
            }
        } else {
            // A non-zero code is handled like an empty page, and the server's message is also
            // shown as a toast.
            HandlePageData(new ArrayList<>());
            if(ispulluprefresh){
                refreshLayout.setEnableLoadMore(false);//没有数据，就显示数据加载完，然后设置为不能加载更多
                addFootView();
            }else{
                addNodataView();
            }
            CustomToAst.ShowToast(this.getActivity(), taginfo.getMessage());
        }
        // Both spinners are stopped on every path through onSuccess.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Subscriptions that use this converter are disposed when the fragment reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from
                (this, Lifecycle.Event.ON_DESTROY));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected MultiPresenter createPresenter() {
        // The MultiPresenter is bound to this view and holds the tag presenter. The field keeps a
        // direct reference to the tag presenter so the request methods can call it.
        MultiPresenter multiPresenter=new MultiPresenter(IndexTagListFragment.this);
        tagBookListPresenter=new TagBookListPresenter();

        multiPresenter.addPresenter(tagBookListPresenter);

        return multiPresenter;
    }


    /**
     * Keeps a newly inflated header in mNodataHeaderView, which onRefresh later removes by that
     * reference.
     */
    private void addNodataView() {
        mNodataHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.part_nocontent, this.recyclerview_booklist, false);
        adapter.addHeaderView(mNodataHeaderView);
    }
    private void addFootView() {
        // The footer is inflated with the RecyclerView as parent but not attached to it, so it
        // gets list layout params. It is stored so that onRefresh can remove it.
        mNodataFootView = LayoutInflater.from(getActivity()).inflate(R.layout.part_foot_nocontent, this.recyclerview_booklist, false);
        mNodataFootView.setVisibility(View.VISIBLE);
        adapter.addFooterView(mNodataFootView);
    }


}
