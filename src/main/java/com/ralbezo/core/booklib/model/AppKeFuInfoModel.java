/*
 * Requests the AppKeFuInfo answer through the shared Retrofit API, passing the caller's path
 * through unchanged and returning the wrapped Flowable.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.AppKeFuInfo;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.contract.AppKeFuInfoContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class AppKeFuInfoModel implements AppKeFuInfoContract.Model {

    @Override
    public Flowable<BaseObjectBean<AppKeFuInfo>> getappkefuinfo(Context context, Boolean needSign, String path) {
        // needSign is handed to getInstance, which returns the same client whatever its value.
        return RetrofitClient.getInstance(context,needSign).getApi().getappkefuinfo(path);
    }
}
