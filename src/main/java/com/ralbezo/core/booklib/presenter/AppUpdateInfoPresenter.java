/*
 * Asks the model for a BaseObjectBean<AppUpdateInfo> and reports it, or the error, to the attached
 * view, with showLoading before the request and hideLoading after it. One model instance serves
 * every call.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.AppUpdateInfo;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.contract.AppUpdateInfoContract;
import com.ralbezo.core.booklib.model.AppUpdateInfoModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for asking the server whether a newer app version exists. It builds its own AppUpdateInfoModel.
 */
public class AppUpdateInfoPresenter extends BasePresenter<AppUpdateInfoContract.View> implements AppUpdateInfoContract.Presenter {

    /**
     * Set once in the constructor and never replaced, so every call goes through the same model.
     */
    private AppUpdateInfoContract.Model model;
    public AppUpdateInfoPresenter() {
        this.model = new AppUpdateInfoModel();
    }

    /**
     * The attachment check runs only here; the callbacks below use mView directly without checking
     * again.
     */
    @Override
    public void getappupdateinfo(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        // Shown before the model is called, so the hideLoading in either callback comes after it.
        mView.showLoading();
        model.getappupdateinfo(context,addheader,params)
                .compose(RxScheduler.<BaseObjectBean<AppUpdateInfo>>Flo_io_main())
                .as(mView.<BaseObjectBean<AppUpdateInfo>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<AppUpdateInfo>>() {
                    @Override
                    public void accept(BaseObjectBean<AppUpdateInfo> data) throws Exception {
                        mView.onSuccess(data);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors reach the view through onError, then loading is hidden, the same
                        // order as on success.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
