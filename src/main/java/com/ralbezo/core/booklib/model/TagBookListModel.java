/*
 * Requests TagBookListInfo through gettagbooklist on the shared API, passing the caller's path
 * unchanged.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.TagBookListInfo;
import com.ralbezo.core.booklib.contract.TagBookListContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class TagBookListModel implements TagBookListContract.Model {

    @Override
    public Flowable<BaseObjectBean<TagBookListInfo>> gettagbooklist(Context context, Boolean needSign, String path) {
        // Context and needSign only reach getInstance, which ignores needSign and uses context
        // only when first building the client.
        return RetrofitClient.getInstance(context,needSign).getApi().gettagbooklist(path);
    }
}
