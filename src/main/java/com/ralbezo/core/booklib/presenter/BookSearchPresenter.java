/*
 * Asks the model for a BaseObjectBean<BookSearchBean> and hands it, or the error, to the attached
 * view, with showLoading before the request and hideLoading after each outcome. Its only field is
 * the model, created once.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.BookSearchBean;
import com.ralbezo.core.booklib.contract.BookSearchContract;
import com.ralbezo.core.booklib.model.BookSearchModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for loading the search page (hot keys and books). It builds its own BookSearchModel.
 */
public class BookSearchPresenter extends BasePresenter<BookSearchContract.View> implements BookSearchContract.Presenter {

    /**
     * Built in the constructor and shared by every call on this presenter.
     */
    private BookSearchContract.Model model;
    public BookSearchPresenter() {
        this.model = new BookSearchModel();
    }

    /**
     * A repeated call starts another request; no subscription is kept, so the earlier one is not
     * cancelled here.
     */
    @Override
    public void getbooksearch(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getbooksearch(context,addheader,params)
                .compose(RxScheduler.<BaseObjectBean<BookSearchBean>>Flo_io_main())
                .as(mView.<BaseObjectBean<BookSearchBean>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<BookSearchBean>>() {
                    @Override
                    public void accept(BaseObjectBean<BookSearchBean> data) throws Exception {
                        // The view receives the data while loading is still shown.
                        mView.onSuccess(data);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors follow the same order: report, then hide loading.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
