package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.book.BookChapter;

import io.reactivex.Flowable;

/**
 * Contract for loading one chapter of a book to read: the presenter starts the request and the
 * view gets the result, a loading state or an error.
 */
public interface ReadContract {
    interface View extends BaseView {
        void onSuccess(BaseObjectBean<BookChapter> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getbookchapterinfo(Context context, Boolean needSign, String bookid, String params);

        void getbookchapterdowninfo(Context context, Boolean callback);
    }

    interface Model {
        Flowable<BaseObjectBean<BookChapter>> getbookchapterinfo(Context context, Boolean needSign, String bookid, String params);
    }
}
