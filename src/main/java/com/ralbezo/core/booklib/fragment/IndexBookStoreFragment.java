/*
 * Shows one store page as a vertical list of mixed modules, fetched through PageDataPresenter, or
 * read from IndexDataCache when there is no network. Page requests are built from the category's
 * plusdata plus a page number. initData starts again at page 1 with an empty list. LoadMoreData
 * fetches the next page, and HandlePageData appends those modules to the shared list. The refresh
 * layout and view pager belong to the host and are passed in through the constructor. The two
 * gesture flags tell onSuccess and onError which gesture to finish. Reading arguments in
 * dealBeforeInitView and finding views in initView must happen before initData, which uses
 * cachehelper, plusdata and footview.
 */
package com.ralbezo.core.booklib.fragment;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseMvpFragment;
import com.ralbezo.core.booklib.Interface.TypeInterface;
import com.ralbezo.core.booklib.adapter.IndexAdapter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.CategoryBean;
import com.ralbezo.core.booklib.bean.ModulesBean;
import com.ralbezo.core.booklib.bean.PageData;
import com.ralbezo.core.booklib.contract.PageDataContract;
import com.ralbezo.core.booklib.presenter.MultiPresenter;
import com.ralbezo.core.booklib.presenter.PageDataPresenter;
import com.ralbezo.core.booklib.type.BookListStyle1;
import com.ralbezo.core.booklib.type.BookListStyle2;
import com.ralbezo.core.booklib.type.BookListStyle3;
import com.ralbezo.core.booklib.type.PicNavType;
import com.ralbezo.core.booklib.type.TopImageType;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.NetUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.cache.IndexDataCache;
import com.ralbezo.core.booklib.widget.viewpager.ViewPagerForScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城
 */

public class IndexBookStoreFragment  extends BaseMvpFragment<MultiPresenter> implements PageDataContract.View {
    /**
     * Category taken from the "info" argument; its plusdata goes into every request, and its name
     * is matched in updateFragmentArguments.
     */
    private CategoryBean info = null;
    /**
     * Is 1 after initData and goes up by one on each load-more request.
     */
    private int pageindex = 1;

    private IndexAdapter adapter = null;
    /**
     * All modules shown so far; it is recreated in initData, so a pull-down replaces the content
     * while load-more adds to it.
     */
    private List<TypeInterface> list=null;
    /**
     * Set while a pull-down is in flight, so the response handlers know to call finishRefresh and
     * then clear it.
     */
    private boolean ispulldownrefresh = false;
    private boolean ispulluprefresh = false;
    /**
     * Cache stored under the name "indexdata"; it is read only on the offline path of initData.
     */
    private IndexDataCache<PageData> cachehelper;

    private PageDataPresenter pageDataPresenter;
    private String oppara;
    private String opname;
    private String plusdata;
    /**
     * Set only when plusdata carries cache=false; passed to request signing and to the presenter.
     */
    private boolean isdynamicapi = false;
    /**
     * Footer shown when load-more returns a non-zero code or fails.
     */
    private View footview;
    private RecyclerView recyclerview;
    private SmartRefreshLayout refreshLayout;
    private ViewPagerForScrollView viewpager;
    private int position=0;

    public IndexBookStoreFragment() {
    }

    /**
     * The refresh layout belongs to the host; with the no-argument constructor it stays null,
     * which is why most uses check for null.
     */
    public IndexBookStoreFragment(ViewPagerForScrollView viewpager,SmartRefreshLayout refreshLayout,int position) {
        this.viewpager = viewpager;
        this.refreshLayout=refreshLayout;
        this.position=position;
    }

    /**
     * Has an effect only when the name matches the current category, ignoring case, and the list
     * is still on page 1; it re-enables load-more and hides the footer, and otherwise does
     * nothing.
     */
    public void updateFragmentArguments(String categoryname) {
        if(info!=null&& info.getCategoryname().equalsIgnoreCase(categoryname)&&pageindex==1)
        {
            if(refreshLayout!=null) {
                refreshLayout.setEnableLoadMore(true);
            }
            footview.setVisibility(View.GONE);
        }
    }

    @Override
    public void dealBeforeInitView()
    {
        if (getArguments().containsKey("info")) {
            info = (CategoryBean) getArguments().getSerializable("info");
            plusdata=info.getPlusdata();
        }

        // Reads the "cache" parameter out of plusdata, which is split on "&"; for plusdata
        // "id=3&cache=FALSE" the value "FALSE" matches ignoring case and turns on isdynamicapi.
        String dynamicapicache = LeDuUtility.GetParaValue(LeDuUtility.GetPara(plusdata,"&"), "cache","");
        if(StringUtility.isNotNull(dynamicapicache)&&dynamicapicache.equalsIgnoreCase("false"))//不使用缓存，直走联网
        {
            isdynamicapi=true;
        }
        opname = "commonpage";
        cachehelper=new IndexDataCache<PageData>(getActivity(), "indexdata");
    }

    @Override
    public void dealAfterInitView() {
        // The adapter is only attached to the RecyclerView inside HandlePageData, once there is
        // data to show.
        adapter = new IndexAdapter(getActivity());
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(getActivity());
        linearlayoutmanager.setOrientation(RecyclerView.VERTICAL);
        linearlayoutmanager.setReverseLayout(false);
        linearlayoutmanager.setSmoothScrollbarEnabled(true);
        linearlayoutmanager.setAutoMeasureEnabled(true);

        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(linearlayoutmanager);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_bookstore;
    }

    @Override
    protected void initData() {
        if(refreshLayout!=null) {
            refreshLayout.setEnableLoadMore(true);
        }
        footview.setVisibility(View.GONE);
        pageindex=1;
        list=new ArrayList<TypeInterface>();
        // With plusdata "id=3" this gives "listtype=v5.getpagedata&id=3&pageindex=1"; the same
        // string is also the cache lookup key.
        oppara ="listtype=v5.getpagedata&"+plusdata+"&pageindex="+pageindex;

        if(!NetUtility.isNetworkAvailable(getActivity()))
        {
            PageData datac = cachehelper.GetCacheData("commonpage", oppara);
            // Cached data is used only if it holds at least one module; otherwise the screen is
            // left as it is.
            if(datac!=null&&datac.getModules()!=null&&datac.getModules().size()>0)
            {
                HandlePageData(datac.getModules());
            }
        }
        else {
            String requestparams = SignUtility.GetRequestParams(getActivity(),isdynamicapi, opname, oppara);
            pageDataPresenter.getpagedata(getActivity(),isdynamicapi, requestparams);
        }
    }

    /**
     * 下拉刷新
     */
    public void RefreshData() {
        ispulldownrefresh = true;
        if(!NetUtility.isNetworkAvailable(getActivity()))
        {
            CustomToAst.ShowToast(getActivity(), "没有连接到网络或者网络信号不好，请稍后再试");
            ispulldownrefresh = false;
            if(refreshLayout!=null) {
                refreshLayout.finishRefresh();
            }
            return;
        }
        initData();
    }
    public void LoadMoreData() {
        ispulluprefresh = true;
        if(!NetUtility.isNetworkAvailable(getActivity()))
        {
            CustomToAst.ShowToast(getActivity(), "没有连接到网络或者网络信号不好，请稍后再试");
            ispulluprefresh = false;
            if(refreshLayout!=null) {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        // The page number goes up before the request is sent; the next oppara asks for that page.
        pageindex++;
        oppara ="listtype=v5.getpagedata&"+plusdata+"&pageindex="+pageindex;
        String requestparams = SignUtility.GetRequestParams(getActivity(),isdynamicapi, opname, oppara);
        pageDataPresenter.getpagedata(getActivity(),isdynamicapi, requestparams);
    }

    /**
     * Turns each module into an item type chosen by its displaymodule, ignoring case; a name other
     * than the five known ones is skipped without notice.
     */
    private void HandlePageData(List<ModulesBean> _list)
    {
        List<TypeInterface> dlist=new ArrayList<TypeInterface>();
        for (ModulesBean model:_list) {
            //根据displaymodule分派listcontainer

            if(model.getDisplaymodule().equalsIgnoreCase("topimage"))
            {
                TopImageType timage=new TopImageType(model);
                dlist.add(timage);
            }
            else if(model.getDisplaymodule().equalsIgnoreCase("picnav"))
            {
                PicNavType picnav=new PicNavType(model);
                dlist.add(picnav);
            }
            else if(model.getDisplaymodule().equalsIgnoreCase("bookliststyle1"))
            {
                BookListStyle1 bls1=new BookListStyle1(model);
                dlist.add(bls1);
            }
            else if(model.getDisplaymodule().equalsIgnoreCase("bookliststyle2"))
            {
                BookListStyle2 bls2=new BookListStyle2(model);
                dlist.add(bls2);
            }
            else if(model.getDisplaymodule().equalsIgnoreCase("bookliststyle3"))
            {
                BookListStyle3 bls3=new BookListStyle3(model);
                dlist.add(bls3);
            }
        }
        this.list.addAll(dlist);

        if(list==null||list.size()==0)
        {
            return;
        }

        // The adapter gets the whole accumulated list and is attached again, so each page redraws
        // every item and not only the new ones.
        adapter.setModels(list);
        recyclerview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }
    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Subscriptions made through this converter are disposed when the fragment reaches
        // ON_DESTROY.
        return AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onSuccess(BaseObjectBean<PageData> responseInfo) {

        List<ModulesBean> list=null;
        // Only code 0 is taken as data; any other code is treated as "no more content", so a
        // load-more then shows the footer and turns load-more off.
        if (responseInfo.getCode() == 0) {
            list=responseInfo.getData().getModules();
        } else {
            list=new ArrayList<ModulesBean>();
            if(ispulluprefresh)
            {
                footview.setVisibility(View.VISIBLE);

                if(refreshLayout!=null) {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        }
        HandlePageData(list);

        // The gesture flags are cleared only after HandlePageData, so the code-error branch above
        // still sees that a load-more was in flight.
        if(ispulldownrefresh)
        {
            refreshLayout.finishRefresh();
            ispulldownrefresh=false;
        }
        if(ispulluprefresh)
        {
            refreshLayout.finishLoadMore();
            ispulluprefresh=false;
        }
    }

    @Override
    public void onError(Throwable e) {
        // No items change on error; only the pending gesture is finished, and a failed load-more
        // also shows the footer and blocks further load-more.
        if(ispulldownrefresh)
        {
            refreshLayout.finishRefresh();
            ispulldownrefresh=false;
        }
        if(ispulluprefresh)
        {
            footview.setVisibility(View.VISIBLE);
            refreshLayout.finishLoadMore();
            ispulluprefresh=false;
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(View rootView)
    {
        recyclerview=rootView.findViewById(R.id.recyclerview);
        footview=rootView.findViewById(R.id.part_foot_nocontent);
        if(viewpager!=null) {
            // Registers the root view with the host view pager under this fragment's position.
            viewpager.setObjectForPosition(rootView, position);
        }
    }

    @Override
    protected MultiPresenter createPresenter() {
        // The page presenter is kept in a field so requests can call it directly, and it is also
        // added to the MultiPresenter returned to the base class.
        MultiPresenter presenter=new MultiPresenter(this);
        pageDataPresenter = new PageDataPresenter();
        presenter.addPresenter(pageDataPresenter);
        return presenter;
    }

    @Override
    protected void initListener() {    }

    @Override
    protected void initImmersionBar() {

    }
}
