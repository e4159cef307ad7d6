/*
 * Implements the nav contract's model by passing a caller-built path to APIService's getnav and
 * returning its unsubscribed Flowable of CategoryBean items.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseArrayBean;
import com.ralbezo.core.booklib.bean.CategoryBean;
import com.ralbezo.core.booklib.contract.NavContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class NavModel implements NavContract.Model {
    @Override
    public Flowable<BaseArrayBean<CategoryBean>> getnav(Context context, Boolean needSign, String path) {
        // needSign reaches only getInstance, and path is appended unescaped after sc/.
        return RetrofitClient.getInstance(context,needSign)
                .getApi()
                .getnav(path);
    }
}
