/*
 * Fetches a BaseObjectBean<BookRankBean> via the model and reports the result or the error to the
 * attached view, with loading shown first and hidden last. The model is made once and reused.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.store.BookRankBean;
import com.ralbezo.core.booklib.contract.BookRankContract;
import com.ralbezo.core.booklib.model.BookRankModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for loading the rank lists. It builds its own BookRankModel.
 */
public class BookRankPresenter extends BasePresenter<BookRankContract.View> implements BookRankContract.Presenter {

    /**
     * Never reassigned, so every call uses the same model object.
     */
    private BookRankContract.Model model;
    public BookRankPresenter() {
        this.model = new BookRankModel();
    }

    /**
     * Inputs go to the model as given; the presenter itself reads none of them.
     */
    @Override
    public void getbookrank(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getbookrank(context,addheader,params)
                .compose(RxScheduler.<BaseObjectBean<BookRankBean>>Flo_io_main())
                .as(mView.<BaseObjectBean<BookRankBean>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<BookRankBean>>() {
                    @Override
                    public void accept(BaseObjectBean<BookRankBean> data) throws Exception {
                        // onSuccess runs before hideLoading; if the stream emits more than one
                        // item, both run once per item.
                        mView.onSuccess(data);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A stream that completes with no item reaches neither consumer.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
