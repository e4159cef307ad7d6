/*
 * Runs one model request per call and hands the BaseObjectBean<AppKeFuInfo> result, or the error,
 * to the attached view between showLoading and hideLoading. The model is its only field, made once
 * and reused by every call.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.AppKeFuInfo;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.contract.AppKeFuInfoContract;
import com.ralbezo.core.booklib.model.AppKeFuInfoModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for loading the customer service contacts. It builds its own AppKeFuInfoModel.
 */
public class AppKeFuInfoPresenter extends BasePresenter<AppKeFuInfoContract.View> implements AppKeFuInfoContract.Presenter {

    private AppKeFuInfoContract.Model model;
    public AppKeFuInfoPresenter() {
        this.model = new AppKeFuInfoModel();
    }

    /**
     * Context, addheader and params pass to the model unchanged, and a second call starts a second
     * request without cancelling the first.
     */
    @Override
    public void getappkefuinfo(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getappkefuinfo(context,addheader,params)
                .compose(RxScheduler.<BaseObjectBean<AppKeFuInfo>>Flo_io_main())
                .as(mView.<BaseObjectBean<AppKeFuInfo>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<AppKeFuInfo>>() {
                    @Override
                    public void accept(BaseObjectBean<AppKeFuInfo> data) throws Exception {
                        // The view gets the data before hideLoading, so onSuccess runs while the
                        // loading state is still up.
                        mView.onSuccess(data);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error path also ends in hideLoading; a stream that completes with no
                        // item calls neither consumer.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
