package com.ralbezo.core.booklib.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one row type of IndexAdapter: findView looks up its views once, setViewData draws a
 * row of type T.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getViewById(int id) {
        return itemView.findViewById(id);
    }

    public abstract void findView();

    public abstract void setViewData(T model, Context context);
}
