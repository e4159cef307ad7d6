/*
 * Wraps one ModulesBean as an item type for a typed list. It gives the listitem_bookliststyle1
 * layout and builds a BookListStyle1ViewHolder from the view, the whole item list and the
 * position.
 */
package com.ralbezo.core.booklib.type;

import android.view.View;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.Interface.TypeInterface;
import com.ralbezo.core.booklib.bean.ModulesBean;
import com.ralbezo.core.booklib.holder.BaseViewHolder;
import com.ralbezo.core.booklib.holder.BookListStyle1ViewHolder;

import java.util.List;

public class BookListStyle1 implements TypeInterface{

    private ModulesBean info=null;


    public BookListStyle1(ModulesBean info){
        this.info=info;
    }

    public ModulesBean getInfo() {
        return info;
    }

    @Override
    public int getLayout() {
        return R.layout.listitem_bookliststyle1 ;
    }

    @Override
    public BaseViewHolder createViewHolder(View view, List<TypeInterface> target, int positon) {
        return new BookListStyle1ViewHolder(view, target, positon);
    }
}
