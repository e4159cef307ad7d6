package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseObjectBean;

import io.reactivex.Flowable;

/**
 * Contract for reporting a click on an ad: the presenter starts the request and the view gets the result, a loading
 * state or an error.
 */
public interface ReportAdClickContract {
    interface View extends BaseView {
        void onSuccessReportAdClick(BaseObjectBean<String> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void reportadclick(Context context, Boolean needSign, String params);
    }

    interface Model {
        Flowable<BaseObjectBean<String>> reportadclick(Context context, Boolean needSign, String params);
    }
}
