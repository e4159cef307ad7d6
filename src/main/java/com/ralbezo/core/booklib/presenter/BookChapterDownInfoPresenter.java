/*
 * Fetches a BaseObjectBean<BookChapter> through the model and passes it to the view's
 * onSuccessBookChapterDownInfo, or passes a failure to onError, with loading shown around the
 * request. The model is its only field and is built once.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.book.BookChapter;
import com.ralbezo.core.booklib.contract.BookChapterDownInfoContract;
import com.ralbezo.core.booklib.model.BookChapterDownInfoModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for downloading one chapter. It builds its own BookChapterDownInfoModel.
 */
public class BookChapterDownInfoPresenter extends BasePresenter<BookChapterDownInfoContract.View> implements BookChapterDownInfoContract.Presenter {

    private BookChapterDownInfoContract.Model model;
    public BookChapterDownInfoPresenter() {
        this.model = new BookChapterDownInfoModel();
    }

    /**
     * The arguments go to the model as given; a null addheader is passed through here without
     * being unboxed.
     */
    @Override
    public void getbookchapterdowninfo(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getbookchapterdowninfo(context,addheader,params)
                .compose(RxScheduler.<BaseObjectBean<BookChapter>>Flo_io_main())
                .as(mView.<BaseObjectBean<BookChapter>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<BookChapter>>() {
                    @Override
                    public void accept(BaseObjectBean<BookChapter> data) throws Exception {
                        // Success uses the view's chapter-specific callback, not the general
                        // onSuccess, and the data is delivered before loading is hidden.
                        mView.onSuccessBookChapterDownInfo(data);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // If the stream ends with no item, neither consumer runs and hideLoading
                        // is not reached.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
