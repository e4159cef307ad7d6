package com.ralbezo.core.booklib.Interface;

import android.view.View;

import com.ralbezo.core.booklib.holder.BaseViewHolder;

import java.util.List;

/**
 * One row type of a multi-type list (IndexAdapter): its layout and the holder that draws it.
 */
public interface TypeInterface {
    int getLayout();

    BaseViewHolder createViewHolder(View view, List<TypeInterface> target, int positon);
}
