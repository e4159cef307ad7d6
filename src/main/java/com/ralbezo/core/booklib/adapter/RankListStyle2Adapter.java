/*
 * Lists RankBean entries as text rows in a BaseQuickAdapter. The row whose rank type matches the
 * selected type is colored darker than the rest.
 */
package com.ralbezo.core.booklib.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.bean.store.RankBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RankListStyle2Adapter extends BaseQuickAdapter<RankBean,BaseViewHolder> {


    /**
     * Null until setSelectedtype is called. equalsIgnoreCase(null) is false, so then no row
     * matches and all rows use color_999999.
     */
    private String selectedtype;

    /**
     * Only stores the value. Rows are recolored when convert runs again for them.
     */
    public void setSelectedtype(String selectedtype) {
        this.selectedtype = selectedtype;
    }

    public RankListStyle2Adapter(int layoutResId, @Nullable List<RankBean> data) {
        super(layoutResId, data);
    }

    public RankListStyle2Adapter(@Nullable List<RankBean> data) {
        super(data);
    }

    public RankListStyle2Adapter(int layoutResId) {
        super(layoutResId);
    }



    @Override
    protected void convert(BaseViewHolder helper, RankBean item) {
        TextView item_rankname=(TextView)helper.getView(R.id.item_rankname);

        // Case-insensitive match. Both branches set a color, so recycled rows are reset.
        if(item.getRanktype().equalsIgnoreCase(selectedtype)){
            item_rankname.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }else{
            item_rankname.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }
        item_rankname.setText(item.getRankname());
    }
}
