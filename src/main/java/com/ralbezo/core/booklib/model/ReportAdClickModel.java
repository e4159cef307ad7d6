/*
 * Calls reportadclick on the shared Retrofit API; its answer carries only a String as data.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.contract.ReportAdClickContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class ReportAdClickModel implements ReportAdClickContract.Model {

    @Override
    public Flowable<BaseObjectBean<String>> reportadclick(Context context, Boolean needSign, String path) {
        // Returned without a scheduler, so the caller decides where the call runs.
        return RetrofitClient.getInstance(context,needSign).getApi().reportadclick(path);
    }
}
