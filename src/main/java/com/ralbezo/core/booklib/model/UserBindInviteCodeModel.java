package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.ReportActionInfo;
import com.ralbezo.core.booklib.contract.UserBindInviteCodeContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class UserBindInviteCodeModel implements UserBindInviteCodeContract.Model {

    /**
     * The API has no call of this name: reportaction has the same user/ path template and answer type,
     * and the server picks the operation from the signed params.
     */
    @Override
    public Flowable<BaseObjectBean<ReportActionInfo>> userbindinvitecode(Context context, Boolean needSign, String path) {
        return RetrofitClient.getInstance(context,needSign).getApi().reportaction(path);
    }
}
