package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.book.BookChapter;

import io.reactivex.Flowable;

/**
 * Contract for downloading one chapter: the presenter starts the request and the view gets the
 * result, a loading state or an error.
 */
public interface BookChapterDownInfoContract {
    interface View extends BaseView {
        void onSuccessBookChapterDownInfo(BaseObjectBean<BookChapter> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getbookchapterdowninfo(Context context, Boolean needSign,String params);
    }

    interface Model {
        Flowable<BaseObjectBean<BookChapter>> getbookchapterdowninfo(Context context, Boolean needSign,String params);
    }
}
