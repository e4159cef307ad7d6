/*
 * Requests BookSearchBean data through getbooksearch, the same bean type BookSearchResultModel
 * receives from its own call.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.BookSearchBean;
import com.ralbezo.core.booklib.contract.BookSearchContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class BookSearchModel implements BookSearchContract.Model {

    @Override
    public Flowable<BaseObjectBean<BookSearchBean>> getbooksearch(Context context, Boolean needSign, String path) {
        // Subscribing twice sends the request twice, since the Flowable is not cached here.
        return RetrofitClient.getInstance(context,needSign).getApi().getbooksearch(path);
    }
}
