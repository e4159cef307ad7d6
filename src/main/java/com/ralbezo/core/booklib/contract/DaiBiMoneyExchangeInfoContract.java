package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.DaiBiMoneyExchangeInfoBean;

import io.reactivex.Flowable;

/**
 * Contract for loading the coin-to-cash exchange terms: the presenter starts the request and the view gets the result, a loading
 * state or an error.
 */
public interface DaiBiMoneyExchangeInfoContract {
    interface View extends BaseView {
        void onSuccess(BaseObjectBean<DaiBiMoneyExchangeInfoBean> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getdaibimoneyexchangeinfo(Context context, Boolean needSign, String params);
    }

    interface Model {
        Flowable<BaseObjectBean<DaiBiMoneyExchangeInfoBean>> getdaibimoneyexchangeinfo(Context context, Boolean needSign, String params);
    }
}
