/*
 * onCreateViewHolder uses the view type as an index into the models. It inflates that model's
 * layout, lets the model build the holder from the view, the full list and the position, then
 * calls findView. onBindViewHolder passes the model at the position to setViewData with the
 * context.
 */
package com.ralbezo.core.booklib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbezo.core.booklib.Interface.TypeInterface;
import com.ralbezo.core.booklib.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A store page: each row is a TypeInterface that gives its layout and holder. The view type is the
 * row's position, since a holder is made for its row.
 */
public class IndexAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    /**
     * Starts empty so the adapter can be attached before setModels. getItemCount calls size on
     * whatever list is set.
     */
    private List<TypeInterface> models = new ArrayList<TypeInterface>();

    public IndexAdapter(Context context) {
        this.context = context;
    }

    public void setModels(List<TypeInterface> models) {
        this.models = models;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 rows there are 5 view types, so a holder created for row 2 is only ever rebound
        // to row 2.
        return position;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TypeInterface model = models.get(viewType);
        View view = LayoutInflater.from(context).inflate(model.getLayout(), parent, false);
        BaseViewHolder holder = model.createViewHolder(view, models, viewType);
        // findView runs once, here, before the first setViewData call from onBindViewHolder.
        holder.findView();
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The unchecked warning is suppressed because the holder's generic type is not checked
        // against the model passed here.
        holder.setViewData(models.get(position), context);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
