/*
 * Calls the model's getphoneverifycode and reports the BaseObjectBean<String> reply to the view's
 * onSuccessGetPhoneVerifyCode, or the error to onError, showing loading first and hiding it after
 * either. The model is made once.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.contract.PhoneVerifyCodeContract;
import com.ralbezo.core.booklib.model.PhoneVerifyCodeModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for sending a verify code to a phone number. It builds its own PhoneVerifyCodeModel.
 */
public class PhoneVeriftCodePresenter extends BasePresenter<PhoneVerifyCodeContract.View> implements PhoneVerifyCodeContract.Presenter {

    /**
     * Set only in the constructor and shared by every call.
     */
    private PhoneVerifyCodeContract.Model model;
    public PhoneVeriftCodePresenter() {
        this.model = new PhoneVerifyCodeModel();
    }

    /**
     * Each call subscribes anew, so two quick calls run two requests.
     */
    @Override
    public void getphoneverifycode(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getphoneverifycode(context,addheader,params)
                .compose(RxScheduler.<BaseObjectBean<String>>Flo_io_main())
                .as(mView.<BaseObjectBean<String>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<String>>() {
                    @Override
                    public void accept(BaseObjectBean<String> data) throws Exception {
                        // The reply reaches the view through its own callback before loading is
                        // hidden.
                        mView.onSuccessGetPhoneVerifyCode(data);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors too are reported before hideLoading.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
