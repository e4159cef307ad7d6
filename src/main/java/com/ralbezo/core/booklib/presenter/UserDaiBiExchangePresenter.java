/*
 * Sends a userdaibiexchange request through the model and passes the
 * BaseObjectBean<DaiBiMoneyExchangeInfoBean> reply to the attached view. With a view attached it
 * shows loading and sends the model's stream through RxScheduler.Flo_io_main and bindAutoDispose.
 * It finishes with onSuccessUserDaiBiExchange or onError, after which hideLoading runs on either
 * path.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.DaiBiMoneyExchangeInfoBean;
import com.ralbezo.core.booklib.contract.UserDaiBiExchangeContract;
import com.ralbezo.core.booklib.model.UserDaiBiExchangeModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for exchanging the user's coins for cash. It builds its own UserDaiBiExchangeModel.
 */
public class UserDaiBiExchangePresenter extends BasePresenter<UserDaiBiExchangeContract.View> implements UserDaiBiExchangeContract.Presenter {

    /**
     * One model per presenter, made in the constructor; the three call arguments reach it exactly
     * as given.
     */
    private UserDaiBiExchangeContract.Model model;
    public UserDaiBiExchangePresenter() {
        this.model = new UserDaiBiExchangeModel();
    }

    @Override
    public void userdaibiexchange(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.userdaibiexchange(context,addheader,params)
                .compose(RxScheduler.<BaseObjectBean<DaiBiMoneyExchangeInfoBean>>Flo_io_main())
                .as(mView.<BaseObjectBean<DaiBiMoneyExchangeInfoBean>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<DaiBiMoneyExchangeInfoBean>>() {
                    @Override
                    public void accept(BaseObjectBean<DaiBiMoneyExchangeInfoBean> data) throws Exception {
                        // Success and failure both finish with hideLoading, pairing the
                        // showLoading issued before the request.
                        mView.onSuccessUserDaiBiExchange(data);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // onError receives the Throwable as is; no retry is made.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
