/*
 * Renders DaiBiLogBean log entries as BaseQuickAdapter rows. Reason, time, change amount and name
 * are shown as text, plus an icon chosen by the change type.
 */
package com.ralbezo.core.booklib.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.bean.DaiBiLogBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoldDetailsAdapter extends BaseQuickAdapter<DaiBiLogBean,BaseViewHolder> {
    public GoldDetailsAdapter(int layoutResId, @Nullable List<DaiBiLogBean> data) {
        super(layoutResId, data);
    }

    public GoldDetailsAdapter(@Nullable List<DaiBiLogBean> data) {
        super(data);
    }

    public GoldDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DaiBiLogBean item) {
        ImageView item_icon=(ImageView)helper.getView(R.id.item_icon);
        TextView item_changereason=(TextView)helper.getView(R.id.item_changereason);
        TextView item_logtime=(TextView)helper.getView(R.id.item_logtime);
        TextView item_changedaibi=(TextView)helper.getView(R.id.item_changedaibi);
        TextView item_daibiname=(TextView)helper.getView(R.id.item_daibiname);


        item_changereason.setText(item.getChangereason());
        item_logtime.setText(item.getLogtime());
        item_changedaibi.setText(item.getChangedaibi());
        item_daibiname.setText(item.getDaibiname());

        // Cleared first, so a recycled row does not keep the previous entry's icon when this
        // entry's type sets none.
        item_icon.setImageDrawable(null);
        // Types "1" and "2", in any case, pick their own mipmap. "3", "4" and any other value
        // leave the icon empty.
        if(item.getChangetype().equalsIgnoreCase("1")){
            item_icon.setImageResource(R.mipmap.pic_jbmx);
        }else if(item.getChangetype().equalsIgnoreCase("2")){
            item_icon.setImageResource(R.mipmap.pic_sdjl);
        }else if(item.getChangetype().equalsIgnoreCase("3")){
        }else if(item.getChangetype().equalsIgnoreCase("4")){
        }

    }
}
