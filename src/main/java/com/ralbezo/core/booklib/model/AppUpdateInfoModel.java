/*
 * Requests the AppUpdateInfo answer from the app's API, with the client's fastjson converter
 * decoding it into a BaseObjectBean.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.AppUpdateInfo;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.contract.AppUpdateInfoContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class AppUpdateInfoModel implements AppUpdateInfoContract.Model {

    @Override
    public Flowable<BaseObjectBean<AppUpdateInfo>> getappupdateinfo(Context context, Boolean needSign, String path) {
        // Nothing is sent here: the Retrofit Flowable only issues the request once something
        // subscribes to it.
        return RetrofitClient.getInstance(context,needSign).getApi().getappupdateinfo(path);
    }
}
