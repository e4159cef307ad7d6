/*
 * Sends userfeedback through the shared Retrofit API; the answer's data is a plain String.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.contract.UserFeedBackContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class UserFeedBackModel implements UserFeedBackContract.Model {

    @Override
    public Flowable<BaseObjectBean<String>> userfeedback(Context context, Boolean needSign, String path) {
        // Failures reach the subscriber through onError.
        return RetrofitClient.getInstance(context,needSign).getApi().userfeedback(path);
    }
}
