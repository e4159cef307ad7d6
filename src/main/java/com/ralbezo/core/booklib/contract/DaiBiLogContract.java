package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseArrayBean;
import com.ralbezo.core.booklib.bean.DaiBiLogBean;

import io.reactivex.Flowable;

/**
 * Contract for loading the user's coin log: the presenter starts the request and the view gets the result, a loading
 * state or an error.
 */
public interface DaiBiLogContract {
    interface View extends BaseView {
        void onSuccess(BaseArrayBean<DaiBiLogBean> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getdaibilog(Context context, Boolean needSign, String params);
    }

    interface Model {
        Flowable<BaseArrayBean<DaiBiLogBean>> getdaibilog(Context context, Boolean needSign, String params);
    }
}
