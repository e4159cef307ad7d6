/*
 * Requests search results as a BookSearchBean via getbooksearchresult, handling client and path
 * exactly as BookSearchModel does.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.BookSearchBean;
import com.ralbezo.core.booklib.contract.BookSearchResultContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class BookSearchResultModel implements BookSearchResultContract.Model {

    @Override
    public Flowable<BaseObjectBean<BookSearchBean>> getbooksearchresult(Context context, Boolean needSign, String path) {
        // The returned Flowable has no scheduler; results arrive on whatever thread the caller
        // arranges.
        return RetrofitClient.getInstance(context,needSign).getApi().getbooksearchresult(path);
    }
}
