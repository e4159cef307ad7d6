/*
 * Fetches a BookChapterList through the shared API; unlike most models here it passes a bookid
 * alongside the path.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.book.BookChapterList;
import com.ralbezo.core.booklib.contract.ChapterListContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class ChapterListModel implements ChapterListContract.Model {

    @Override
    public Flowable<BaseObjectBean<BookChapterList>> getbookchapterlist(Context context, Boolean needSign, String bookid, String path) {
        // needSign has no effect on which client is used; getInstance builds one and reuses it.
        return RetrofitClient.getInstance(context,needSign).getApi().getbookchapterlist(bookid, path);
    }
}
