/*
 * Requests a BaseObjectBean<DaiBiMoneyExchangeInfoBean> from the model and reports it, or the
 * error, to the attached view, showing loading before the request and hiding it after either
 * outcome. The model is the presenter's only field and is built once in the constructor.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.DaiBiMoneyExchangeInfoBean;
import com.ralbezo.core.booklib.contract.DaiBiMoneyExchangeInfoContract;
import com.ralbezo.core.booklib.model.DaiBiMoneyExchangeInfoModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for loading the coin-to-cash exchange terms. It builds its own DaiBiMoneyExchangeInfoModel.
 */
public class DaiBiMoneyExchangeInfoPresenter extends BasePresenter<DaiBiMoneyExchangeInfoContract.View> implements DaiBiMoneyExchangeInfoContract.Presenter {

    /**
     * Never reassigned after construction.
     */
    private DaiBiMoneyExchangeInfoContract.Model model;
    public DaiBiMoneyExchangeInfoPresenter() {
        this.model = new DaiBiMoneyExchangeInfoModel();
    }

    /**
     * Arguments reach the model unchanged; the attachment check is the only guard, and the
     * callbacks use mView without repeating it.
     */
    @Override
    public void getdaibimoneyexchangeinfo(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getdaibimoneyexchangeinfo(context,addheader,params)
                .compose(RxScheduler.<BaseObjectBean<DaiBiMoneyExchangeInfoBean>>Flo_io_main())
                .as(mView.<BaseObjectBean<DaiBiMoneyExchangeInfoBean>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<DaiBiMoneyExchangeInfoBean>>() {
                    @Override
                    public void accept(BaseObjectBean<DaiBiMoneyExchangeInfoBean> data) throws Exception {
                        // The view gets the data while loading is still shown; hideLoading comes
                        // second.
                        mView.onSuccess(data);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the same order holds, onError first and hideLoading second.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
