package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.PageData;

import io.reactivex.Flowable;

/**
 * Contract for loading one page of the store: the presenter starts the request and the view gets the result, a loading
 * state or an error.
 */
public interface PageDataContract {
    interface View extends BaseView {
        void onSuccess(BaseObjectBean<PageData> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getpagedata(Context context, Boolean needSign, String params);
    }

    interface Model {
        Flowable<BaseObjectBean<PageData>> getpagedata(Context context, Boolean needSign, String params);
    }
}
