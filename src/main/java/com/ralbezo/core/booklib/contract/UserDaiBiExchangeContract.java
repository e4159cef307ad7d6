package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.DaiBiMoneyExchangeInfoBean;

import io.reactivex.Flowable;

/**
 * Contract for exchanging the user's coins for cash: the presenter starts the request and the view gets the result, a loading
 * state or an error.
 */
public interface UserDaiBiExchangeContract {
    interface View extends BaseView {
        void onSuccessUserDaiBiExchange(BaseObjectBean<DaiBiMoneyExchangeInfoBean> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void userdaibiexchange(Context context, Boolean needSign, String params);
    }

    interface Model {
        Flowable<BaseObjectBean<DaiBiMoneyExchangeInfoBean>> userdaibiexchange(Context context, Boolean needSign, String params);
    }
}
