/*
 * Requests a BaseObjectBean<BookDownDataBean> from the model and gives it to the view's
 * onSuccessBookDownData, or the error to onError, clearing the loading state after either. The
 * model is created once and shared by all calls.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.BookDownDataBean;
import com.ralbezo.core.booklib.contract.BookDownDataContract;
import com.ralbezo.core.booklib.model.BookDownDataModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for asking which chapters of a book may be downloaded next. It builds its own BookDownDataModel.
 */
public class BookDownDataPresenter extends BasePresenter<BookDownDataContract.View> implements BookDownDataContract.Presenter {

    /**
     * Private and set only in the constructor.
     */
    private BookDownDataContract.Model model;
    public BookDownDataPresenter() {
        this.model = new BookDownDataModel();
    }

    /**
     * Each call subscribes anew; nothing here keeps or cancels an earlier request, so two calls in
     * a row run two requests.
     */
    @Override
    public void getbookdowndata(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getbookdowndata(context,addheader,params)
                .compose(RxScheduler.<BaseObjectBean<BookDownDataBean>>Flo_io_main())
                .as(mView.<BaseObjectBean<BookDownDataBean>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<BookDownDataBean>>() {
                    @Override
                    public void accept(BaseObjectBean<BookDownDataBean> data) throws Exception {
                        mView.onSuccessBookDownData(data);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Both consumers end with hideLoading after reporting, so the view sees
                        // the outcome while still in its loading state.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
