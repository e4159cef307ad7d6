package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.book.BookChapterList;

import io.reactivex.Flowable;

/**
 * Contract for loading the chapter list of a book: the presenter starts the request and the view gets the
 * result, a loading state or an error.
 */
public interface ChapterListContract {
    interface View extends BaseView {
        void onSuccessChapterList(BaseObjectBean<BookChapterList> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getbookchapterlist(Context context, Boolean needSign, String bookid, String params);
    }

    interface Model {
        Flowable<BaseObjectBean<BookChapterList>> getbookchapterlist(Context context, Boolean needSign, String bookid, String params);
    }
}
