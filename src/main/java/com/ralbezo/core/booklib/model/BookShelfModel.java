/*
 * Fetches a list of TagBooksInfo, wrapped in a BaseArrayBean rather than the BaseObjectBean most
 * models here return.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseArrayBean;
import com.ralbezo.core.booklib.bean.TagBooksInfo;
import com.ralbezo.core.booklib.contract.BookShelfContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class BookShelfModel implements BookShelfContract.Model {

    @Override
    public Flowable<BaseArrayBean<TagBooksInfo>> getbookshelfdata(Context context, Boolean needSign, String bookid, String path) {
        // bookid and path are forwarded in that order to getbookshelfdata.
        return RetrofitClient.getInstance(context,needSign).getApi().getbookshelfdata(bookid, path);
    }
}
