package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.ReportActionInfo;

import io.reactivex.Flowable;

/**
 * Contract for reporting a user action (e.g. a watched video) for its reward: the presenter starts the request and the view gets the
 * result, a loading state or an error.
 */
public interface ReportActionContract {
    interface View extends BaseView {
        void onSuccessReportAction(BaseObjectBean<ReportActionInfo> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void reportaction(Context context, Boolean needSign,String params);
    }

    interface Model {
        Flowable<BaseObjectBean<ReportActionInfo>> reportaction(Context context, Boolean needSign,String params);
    }
}
