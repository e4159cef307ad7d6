/*
 * Loads a BaseObjectBean<BookPageInfo> through the model and delivers it, or the error, to the
 * attached view, wrapped in showLoading and hideLoading. Its one field is the model, built in the
 * constructor.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.BookPageInfo;
import com.ralbezo.core.booklib.contract.BookPageContract;
import com.ralbezo.core.booklib.model.BookPageModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for loading the book page of one book. It builds its own BookPageModel.
 */
public class BookPagePresenter extends BasePresenter<BookPageContract.View> implements BookPageContract.Presenter {

    private BookPageContract.Model model;
    public BookPagePresenter() {
        this.model = new BookPageModel();
    }

    /**
     * The view's attachment is checked once before the request; the callbacks below call mView
     * without checking again.
     */
    @Override
    public void getbookpage(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        // The model's stream goes through the RxScheduler transformer, then through the converter
        // the view supplies, and only then gets its two consumers.
        model.getbookpage(context,addheader,params)
                .compose(RxScheduler.<BaseObjectBean<BookPageInfo>>Flo_io_main())
                .as(mView.<BaseObjectBean<BookPageInfo>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<BookPageInfo>>() {
                    @Override
                    public void accept(BaseObjectBean<BookPageInfo> data) throws Exception {
                        mView.onSuccess(data);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure still ends in hideLoading, after onError has reported it.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
