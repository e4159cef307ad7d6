/*
 * Requests CategoryListInfo through the shared Retrofit API, returning the call's Flowable without
 * subscribing or scheduling it.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.CategoryListInfo;
import com.ralbezo.core.booklib.contract.CategoryContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class CategoryModel implements CategoryContract.Model {

    @Override
    public Flowable<BaseObjectBean<CategoryListInfo>> getcategory(Context context, Boolean needSign, String path) {
        // Context only matters if this is the first getInstance call, when it supplies the
        // base_url resource.
        return RetrofitClient.getInstance(context,needSign).getApi().getcategory(path);
    }
}
