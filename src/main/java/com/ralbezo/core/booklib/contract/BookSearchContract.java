package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.BookSearchBean;

import io.reactivex.Flowable;

/**
 * Contract for loading the search page (hot keys and books): the presenter starts the request and the view gets the result, a loading
 * state or an error.
 */
public interface BookSearchContract {
    interface View extends BaseView {
        void onSuccess(BaseObjectBean<BookSearchBean> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getbooksearch(Context context, Boolean needSign, String params);
    }

    interface Model {
        Flowable<BaseObjectBean<BookSearchBean>> getbooksearch(Context context, Boolean needSign, String params);
    }
}
