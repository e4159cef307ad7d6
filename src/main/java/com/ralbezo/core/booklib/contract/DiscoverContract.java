package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseArrayBean;
import com.ralbezo.core.booklib.bean.BookFeedsInfo;

import io.reactivex.Flowable;

/**
 * Contract for loading the discover feed: the presenter starts the request and the view gets the result, a loading
 * state or an error.
 */
public interface DiscoverContract {
    interface View extends BaseView {
        void onSuccess(BaseArrayBean<BookFeedsInfo> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getbookfeeds(Context context, Boolean needSign, String params);
    }

    interface Model {
        Flowable<BaseArrayBean<BookFeedsInfo>> getbookfeeds(Context context, Boolean needSign, String params);
    }
}
