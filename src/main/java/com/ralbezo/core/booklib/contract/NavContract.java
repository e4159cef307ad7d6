package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseArrayBean;
import com.ralbezo.core.booklib.bean.CategoryBean;

import io.reactivex.Flowable;

/**
 * Contract for loading the store's navigation (its channel tabs): the presenter starts the request and the view gets the result, a loading
 * state or an error.
 */
public interface NavContract {
    interface View extends BaseView {
        void onSuccess(BaseArrayBean<CategoryBean> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getnav(Context context, Boolean needSign, String params);
    }

    interface Model {
        Flowable<BaseArrayBean<CategoryBean>> getnav(Context context, Boolean needSign, String params);
    }
}
