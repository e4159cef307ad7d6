package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseArrayBean;
import com.ralbezo.core.booklib.bean.TagBooksInfo;

import io.reactivex.Flowable;

/**
 * Contract for loading the books of the user's shelf: the presenter starts the request and the
 * view gets the result, a loading state or an error.
 */
public interface BookShelfContract {
    interface View extends BaseView {
        void onSuccess(BaseArrayBean<TagBooksInfo> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getbookshelfdata(Context context, Boolean needSign, String bookid, String params);
    }

    interface Model {
        Flowable<BaseArrayBean<TagBooksInfo>> getbookshelfdata(Context context, Boolean needSign, String bookid, String params);
    }
}
