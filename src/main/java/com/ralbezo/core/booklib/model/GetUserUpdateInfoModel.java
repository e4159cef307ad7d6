/*
 * Requests a UserInfo through getuserupdateinfo; UserUpdateInfoModel gets the same UserInfo type
 * from a different API call.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.UserInfo;
import com.ralbezo.core.booklib.contract.GetUserUpdateInfoContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class GetUserUpdateInfoModel implements GetUserUpdateInfoContract.Model {

    @Override
    public Flowable<BaseObjectBean<UserInfo>> getuserupdateinfo(Context context, Boolean needSign, String path) {
        // The single client is built on first use from the given context's application context.
        return RetrofitClient.getInstance(context,needSign).getApi().getuserupdateinfo(path);
    }
}
