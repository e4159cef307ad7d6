package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.BookDownDataBean;

import io.reactivex.Flowable;

/**
 * Contract for asking which chapters of a book may be downloaded next: the presenter starts the request and the view gets the
 * result, a loading state or an error.
 */
public interface BookDownDataContract {
    interface View extends BaseView {
        void onSuccessBookDownData(BaseObjectBean<BookDownDataBean> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getbookdowndata(Context context, Boolean needSign,String params);
    }

    interface Model {
        Flowable<BaseObjectBean<BookDownDataBean>> getbookdowndata(Context context, Boolean needSign,String params);
    }
}
