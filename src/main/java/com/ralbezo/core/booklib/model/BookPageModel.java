/*
 * Returns the Flowable for the BookPageInfo call on the shared API, built from the caller's path.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.BookPageInfo;
import com.ralbezo.core.booklib.contract.BookPageContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class BookPageModel implements BookPageContract.Model {

    @Override
    public Flowable<BaseObjectBean<BookPageInfo>> getbookpage(Context context, Boolean needSign, String path) {
        // Network and HTTP failures reach subscribers as onError rather than as a bean.
        return RetrofitClient.getInstance(context,needSign).getApi().getbookpage(path);
    }
}
