package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.store.BookRankBean;

import io.reactivex.Flowable;

/**
 * Contract for loading the rank lists: the presenter starts the request and the view gets the result, a loading
 * state or an error.
 */
public interface BookRankContract {
    interface View extends BaseView {
        void onSuccess(BaseObjectBean<BookRankBean> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getbookrank(Context context, Boolean needSign, String params);
    }

    interface Model {
        Flowable<BaseObjectBean<BookRankBean>> getbookrank(Context context, Boolean needSign, String params);
    }
}
