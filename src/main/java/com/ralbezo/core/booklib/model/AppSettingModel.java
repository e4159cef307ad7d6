/*
 * Implements the contract's model by forwarding a caller-built path to APIService's getappsetting;
 * the request runs only when the returned Flowable is subscribed.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.AppSettingBean;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.contract.AppSettingContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class AppSettingModel implements AppSettingContract.Model {

    @Override
    public Flowable<BaseObjectBean<AppSettingBean>> getappsetting(Context context, Boolean needSign, String path) {
        // needSign is passed only to getInstance, and path fills the user/{params} segment
        // unescaped.
        return RetrofitClient.getInstance(context,needSign).getApi().getappsetting(path);
    }

}
