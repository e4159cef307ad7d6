/*
 * Sends reportaction through the shared API and returns a Flowable of ReportActionInfo;
 * UserBindInviteCodeModel also routes to this call.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.ReportActionInfo;
import com.ralbezo.core.booklib.contract.ReportActionContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class ReportActionModel implements ReportActionContract.Model {

    @Override
    public Flowable<BaseObjectBean<ReportActionInfo>> reportaction(Context context, Boolean needSign, String path) {
        // Nothing is sent until subscription, so a caller must subscribe for the report to reach
        // the server.
        return RetrofitClient.getInstance(context,needSign).getApi().reportaction(path);
    }
}
