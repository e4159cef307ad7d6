package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.AppKeFuInfo;
import com.ralbezo.core.booklib.bean.BaseObjectBean;

import io.reactivex.Flowable;

/**
 * Contract for loading the customer service contacts: the presenter starts the request and the view gets the result, a loading
 * state or an error.
 */
public interface AppKeFuInfoContract {
    interface View extends BaseView {
        void onSuccess(BaseObjectBean<AppKeFuInfo> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getappkefuinfo(Context context, Boolean needSign, String params);
    }

    interface Model {
        Flowable<BaseObjectBean<AppKeFuInfo>> getappkefuinfo(Context context, Boolean needSign, String params);
    }
}
