/*
 * Calls userupdateinfo on the shared API and returns a Flowable of the wrapped UserInfo it answers
 * with.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.UserInfo;
import com.ralbezo.core.booklib.contract.UserUpdateInfoContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class UserUpdateInfoModel implements UserUpdateInfoContract.Model {

    @Override
    public Flowable<BaseObjectBean<UserInfo>> userupdateinfo(Context context, Boolean needSign, String path) {
        // The client behind getApi is created once, so context here only matters on the first
        // call.
        return RetrofitClient.getInstance(context,needSign).getApi().userupdateinfo(path);
    }
}
