/*
 * Requests BookDownDataBean through the shared Retrofit API; the path is the only argument that
 * reaches the request itself.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.BookDownDataBean;
import com.ralbezo.core.booklib.contract.BookDownDataContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class BookDownDataModel implements BookDownDataContract.Model {

    @Override
    public Flowable<BaseObjectBean<BookDownDataBean>> getbookdowndata(Context context, Boolean needSign, String path) {
        // Context is used only by the first getInstance call, which builds the client from its
        // base_url resource.
        return RetrofitClient.getInstance(context,needSign).getApi().getbookdowndata(path);
    }
}
