/*
 * Fetches one BookChapter through getbookchapterdowninfo on the shared API, forwarding only the
 * path; context and needSign go to getInstance.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.book.BookChapter;
import com.ralbezo.core.booklib.contract.BookChapterDownInfoContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class BookChapterDownInfoModel implements BookChapterDownInfoContract.Model {

    @Override
    public Flowable<BaseObjectBean<BookChapter>> getbookchapterdowninfo(Context context, Boolean needSign, String path) {
        // No scheduler is set, so the caller picks threads, for instance with
        // RxScheduler.Flo_io_main().
        return RetrofitClient.getInstance(context,needSign).getApi().getbookchapterdowninfo(path);
    }
}
