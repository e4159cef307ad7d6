/*
 * Requests the BookRankBean answer from the app's API and hands the unsubscribed Flowable back to
 * the caller.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.store.BookRankBean;
import com.ralbezo.core.booklib.contract.BookRankContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class BookRankModel implements BookRankContract.Model {

    @Override
    public Flowable<BaseObjectBean<BookRankBean>> getbookrank(Context context, Boolean needSign, String path) {
        // Both needSign values share one client, since getInstance creates it only once and
        // ignores the flag.
        return RetrofitClient.getInstance(context,needSign).getApi().getbookrank(path);
    }
}
