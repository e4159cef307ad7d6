package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.ExitAdInfo;

import io.reactivex.Flowable;

/**
 * Contract for loading what the exit prompt shows: the presenter starts the request and the view gets the result, a loading
 * state or an error.
 */
public interface ExitAdInfoContract {
    interface View extends BaseView {
        void onSuccessExitAdInfo(BaseObjectBean<ExitAdInfo> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getexitadinfo(Context context, Boolean needSign, String params);
    }

    interface Model {
        Flowable<BaseObjectBean<ExitAdInfo>> getexitadinfo(Context context, Boolean needSign, String params);
    }
}
