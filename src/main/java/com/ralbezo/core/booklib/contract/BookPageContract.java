package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.BookPageInfo;

import io.reactivex.Flowable;

/**
 * Contract for loading the book page of one book: the presenter starts the request and the view gets the
 * result, a loading state or an error.
 */
public interface BookPageContract {
    interface View extends BaseView {
        void onSuccess(BaseObjectBean<BookPageInfo> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getbookpage(Context context, Boolean needSign,String params);
    }

    interface Model {
        Flowable<BaseObjectBean<BookPageInfo>> getbookpage(Context context, Boolean needSign,String params);
    }
}
