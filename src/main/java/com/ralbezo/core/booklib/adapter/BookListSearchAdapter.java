/*
 * Binds BookInfo search results into BaseQuickAdapter rows: a rounded cover, the title, the intro
 * and a summary line of writer, class name and word count. Unlike the recommend list, it shows no
 * serial status and takes the cover from getBookimage.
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

public class BookListSearchAdapter extends BaseQuickAdapter<BookInfo,BaseViewHolder> {
    public BookListSearchAdapter(int layoutResId, @Nullable List<BookInfo> data) {
        super(layoutResId, data);
    }

    public BookListSearchAdapter(@Nullable List<BookInfo> data) {
        super(data);
    }

    public BookListSearchAdapter(int layoutResId) {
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
        // Divider shown and star hidden on each bind, so recycled rows stay consistent.
        item_viewline.setVisibility(View.VISIBLE);
        item_bookstar.setVisibility(View.GONE);

        // Same corner radius 5 as the recommend list.
        GlideUtils.loadradius(item.getBookimage(), item_bookcover,5);

        item_bookname.setText(item.getBookname());
        item_bookintro.setText(item.getBookintro());
        // Order is writer, class, then count with the text_words suffix. For example, writer A,
        // class B and count 900 give A·B·900 followed by that string.
        item_text.setText(item.getWritername()+"·"+item.getClassname()+"·"+item.getWordcnt()+mContext.getResources().getString(R.string.text_words));


    }
}
