/*
 * Fetches the face-to-face invitation for the attached view. getappfacetofaceinfo shows the view's
 * loading state and runs the model request through RxScheduler.Flo_io_main and the view's
 * bindAutoDispose. It then hands the result to onSuccess or the failure to onError and hides
 * loading in both cases.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.AppFaceToFaceInfoBean;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.contract.AppFaceToFaceInfoContract;
import com.ralbezo.core.booklib.model.AppFaceToFaceInfoModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for loading the face-to-face invitation (QR code and invite code). It builds its own AppFaceToFaceInfoModel.
 */
public class AppFaceToFaceInfoPresenter extends BasePresenter<AppFaceToFaceInfoContract.View> implements AppFaceToFaceInfoContract.Presenter {

    /**
     * Built once in the constructor, so every call of this presenter goes through the same
     * AppFaceToFaceInfoModel.
     */
    private AppFaceToFaceInfoContract.Model model;
    public AppFaceToFaceInfoPresenter() {
        this.model = new AppFaceToFaceInfoModel();
    }

    @Override
    public void getappfacetofaceinfo(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        // showLoading comes after the attach check, so a call with no view attached leaves no
        // loading state that nothing would hide.
        mView.showLoading();
        model.getappfacetofaceinfo(context,addheader,params)
                .compose(RxScheduler.<BaseObjectBean<AppFaceToFaceInfoBean>>Flo_io_main())
                .as(mView.<BaseObjectBean<AppFaceToFaceInfoBean>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<AppFaceToFaceInfoBean>>() {
                    @Override
                    public void accept(BaseObjectBean<AppFaceToFaceInfoBean> data) throws Exception {
                        // The view receives the data before loading is hidden; the error consumer
                        // below keeps the same order for a failure.
                        mView.onSuccess(data);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
