/*
 * Binds BookInfo items into BaseQuickAdapter rows. convert fills a rounded cover image, the title
 * and the intro. It also builds one summary line from the writer, the word count and the serial
 * status. For this list the divider is always shown and the star label always hidden.
 */
package com.ralbezo.core.booklib.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.bean.BookInfo;
import com.ralbezo.core.booklib.utility.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BookListRecommendAdapter extends BaseQuickAdapter<BookInfo,BaseViewHolder> {
    public BookListRecommendAdapter(int layoutResId, @Nullable List<BookInfo> data) {
        super(layoutResId, data);
    }

    public BookListRecommendAdapter(@Nullable List<BookInfo> data) {
        super(data);
    }

    public BookListRecommendAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {
        ImageView item_bookcover=(ImageView)helper.getView(R.id.item_bookcover);
        TextView item_bookname=(TextView) helper.getView(R.id.item_bookname);
        TextView item_bookintro=(TextView) helper.getView(R.id.item_bookintro);
        TextView item_text=(TextView)helper.getView(R.id.item_text);
        TextView item_bookstar=(TextView)helper.getView(R.id.item_bookstar);
        View item_viewline=helper.getView(R.id.item_viewline);
        // Both visibilities are set on every bind, so a recycled row never keeps an older state.
        item_viewline.setVisibility(View.VISIBLE);
        item_bookstar.setVisibility(View.GONE);



        // Corner radius 5. This adapter reads getBookimg, while the search adapter reads
        // getBookimage.
        GlideUtils.loadradius(item.getBookimg(), item_bookcover,5);

        item_bookname.setText(item.getBookname());
        item_bookintro.setText(item.getBookintro());



        String endstatus;
        // An endstatus of "1", in any letter case, shows the ongoing label 正在连载. Every other
        // value, including empty, shows 已完结.
        if(item.getEndstatus().equalsIgnoreCase("1")){
            endstatus="正在连载";
        }else{
            endstatus="已完结";
        }
        // Example: writer A, count 1200 and status "1" give A·1200, then the text_words string,
        // then ·正在连载.
        item_text.setText(item.getWritername()+"·"+item.getBookcnt()+mContext.getResources().getString(R.string.text_words)+"·"+endstatus);


    }
}
