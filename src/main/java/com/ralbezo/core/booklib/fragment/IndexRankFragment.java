/*
 * Reads the category, starting rank type, rank lists and reader sex from its arguments. It shows
 * the rank lists in a horizontal RecyclerView above a child IndexTagListFragment for the selected
 * one. A tap on a rank list changes the ranktype field, redraws the highlight and reloads the
 * child with the new arguments. The listener uses the adapter and child built in
 * dealAfterInitView, so those must exist before initListener runs.
 */
package com.ralbezo.core.booklib.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseFragment;
import com.ralbezo.core.booklib.adapter.RankListStyle2Adapter;
import com.ralbezo.core.booklib.bean.store.RankBean;

import java.util.List;

/**
 * One category page of the rank screen: a row of the rank lists (arguments "rank", "ranktype")
 * over the books of the selected one in the category (IndexTagListFragment, with the category as
 * its tag). A tap on a rank list loads its books.
 */
public class IndexRankFragment extends BaseFragment {
    private String categoryid, ranktype, readsex;
    private List<RankBean> rank;
    private RecyclerView rank_types;
    private RankListStyle2Adapter adapter;
    private IndexTagListFragment booklist;

    @SuppressWarnings("unchecked")
    @Override
    public void dealBeforeInitView() {
        // getArguments must be non-null here; a missing key yields null for that field.
        categoryid = (String) getArguments().getSerializable("categoryid");
        ranktype = (String) getArguments().getSerializable("ranktype");
        rank = (List<RankBean>) getArguments().getSerializable("rank");
        readsex = getArguments().getString("readsex");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_rank;
    }

    @Override
    protected void initView(View view) {
        rank_types = view.findViewById(R.id.rank_types);
    }

    @Override
    public void dealAfterInitView() {
        adapter = new RankListStyle2Adapter(R.layout.listitem_rankname, rank);
        adapter.setSelectedtype(ranktype);
        rank_types.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rank_types.setAdapter(adapter);
        booklist = IndexTagListFragment.newInstance(categoryid, ranktype, readsex);
        // Added through the child fragment manager, so the list lives and dies with this fragment;
        // commit applies the transaction later, not at once.
        getChildFragmentManager().beginTransaction().add(R.id.rank_container, booklist).commit();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Example: tapping position 2 sets ranktype to rank.get(2)'s type.
                // notifyDataSetChanged then redraws every item, so the old highlight clears as
                // well.
                ranktype = rank.get(position).getRanktype();
                adapter.setSelectedtype(ranktype);
                adapter.notifyDataSetChanged();
                booklist.updateArguments(categoryid, ranktype, readsex);
                booklist.initData();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
    }
}
