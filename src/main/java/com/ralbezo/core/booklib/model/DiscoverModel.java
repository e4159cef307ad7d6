/*
 * Fetches the BookFeedsInfo list, wrapped in a BaseArrayBean, through getbookfeeds on the shared
 * API.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseArrayBean;
import com.ralbezo.core.booklib.bean.BookFeedsInfo;
import com.ralbezo.core.booklib.contract.DiscoverContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class DiscoverModel implements DiscoverContract.Model {

    @Override
    public Flowable<BaseArrayBean<BookFeedsInfo>> getbookfeeds(Context context, Boolean needSign, String path) {
        // No thread switching happens here, so subscribers choose their own schedulers.
        return RetrofitClient.getInstance(context,needSign).getApi().getbookfeeds(path);
    }
}
