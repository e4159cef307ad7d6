/*
 * Loads a BaseArrayBean<BookFeedsInfo> through the model and delivers it, or the error, to the
 * attached view, with showLoading before and hideLoading after. Its one field is the model,
 * created once.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseArrayBean;
import com.ralbezo.core.booklib.bean.BookFeedsInfo;
import com.ralbezo.core.booklib.contract.DiscoverContract;
import com.ralbezo.core.booklib.model.DiscoverModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for loading the discover feed. It builds its own DiscoverModel.
 */
public class DiscoverPresenter extends BasePresenter<DiscoverContract.View> implements DiscoverContract.Presenter {

    /**
     * Shared by every call and set only in the constructor.
     */
    private DiscoverContract.Model model;
    public DiscoverPresenter() {
        this.model = new DiscoverModel();
    }

    /**
     * A second call starts a second request; this presenter holds no subscription with which to
     * cancel the first.
     */
    @Override
    public void getbookfeeds(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getbookfeeds(context,addheader,params)
                .compose(RxScheduler.<BaseArrayBean<BookFeedsInfo>>Flo_io_main())
                .as(mView.<BaseArrayBean<BookFeedsInfo>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseArrayBean<BookFeedsInfo>>() {
                    @Override
                    public void accept(BaseArrayBean<BookFeedsInfo> data) throws Exception {
                        // If the stream emits several items, onSuccess and hideLoading run once
                        // for each.
                        mView.onSuccess(data);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are reported before loading is hidden, matching the success path.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
