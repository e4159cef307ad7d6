/*
 * Fetches PageData through the shared Retrofit API, forwarding the caller's path as is.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.PageData;
import com.ralbezo.core.booklib.contract.PageDataContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class PageDataModel implements PageDataContract.Model {

    @Override
    public Flowable<BaseObjectBean<PageData>> getpagedata(Context context, Boolean needSign, String path) {
        // The request only goes out when the Flowable is subscribed, once per subscription.
        return RetrofitClient.getInstance(context,needSign).getApi().getpagedata(path);
    }
}
