/*
 * Sends a profile update through the model and gives the returned BaseObjectBean<UserInfo> to the
 * attached view. The method checks the view, shows loading, and passes the model's stream through
 * RxScheduler.Flo_io_main and the view's bindAutoDispose. It ends in onSuccessUserUpdateInfo or
 * onError, each followed by hideLoading.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.UserInfo;
import com.ralbezo.core.booklib.contract.UserUpdateInfoContract;
import com.ralbezo.core.booklib.model.UserUpdateInfoModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for saving the user's profile. It builds its own UserUpdateInfoModel.
 */
public class UserUpdateInfoPresenter extends BasePresenter<UserUpdateInfoContract.View> implements UserUpdateInfoContract.Presenter {

    /**
     * Constructed with the presenter and never replaced, so every update call reuses it.
     */
    private UserUpdateInfoContract.Model model;
    public UserUpdateInfoPresenter() {
        this.model = new UserUpdateInfoModel();
    }

    @Override
    public void userupdateinfo(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        // context, addheader and params are handed to the model untouched; this class builds no
        // request data of its own.
        model.userupdateinfo(context,addheader,params)
                .compose(RxScheduler.<BaseObjectBean<UserInfo>>Flo_io_main())
                .as(mView.<BaseObjectBean<UserInfo>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<UserInfo>>() {
                    @Override
                    public void accept(BaseObjectBean<UserInfo> data) throws Exception {
                        // The view receives the updated UserInfo wrapper before loading is hidden.
                        mView.onSuccessUserUpdateInfo(data);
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
