/*
 * Requests ExitAdInfo through the shared Retrofit API and returns the call as a Flowable ready to
 * subscribe.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.ExitAdInfo;
import com.ralbezo.core.booklib.contract.ExitAdInfoContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class ExitAdInfoModel implements ExitAdInfoContract.Model {

    @Override
    public Flowable<BaseObjectBean<ExitAdInfo>> getexitadinfo(Context context, Boolean needSign, String path) {
        // Only the path reaches getexitadinfo; context and needSign go to getInstance alone.
        return RetrofitClient.getInstance(context,needSign).getApi().getexitadinfo(path);
    }
}
