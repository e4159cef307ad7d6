/*
 * Fetches one BookChapter for a given book via getbookchapterinfo, the same bean type
 * BookChapterDownInfoModel gets from its call.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.book.BookChapter;
import com.ralbezo.core.booklib.contract.ReadContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class ReadModel implements ReadContract.Model {

    @Override
    public Flowable<BaseObjectBean<BookChapter>> getbookchapterinfo(Context context, Boolean needSign, String bookid, String path) {
        // bookid goes first, then path, in the API method's parameter order.
        return RetrofitClient.getInstance(context,needSign).getApi().getbookchapterinfo(bookid, path);
    }
}
