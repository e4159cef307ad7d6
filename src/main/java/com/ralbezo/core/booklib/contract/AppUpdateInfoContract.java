package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.AppUpdateInfo;
import com.ralbezo.core.booklib.bean.BaseObjectBean;

import io.reactivex.Flowable;

/**
 * Contract for asking the server whether a newer app version exists: the presenter starts the request and the view gets the
 * result, a loading state or an error.
 */
public interface AppUpdateInfoContract {
    interface View extends BaseView {
        void onSuccess(BaseObjectBean<AppUpdateInfo> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getappupdateinfo(Context context, Boolean needSign,String params);
    }

    interface Model {
        Flowable<BaseObjectBean<AppUpdateInfo>> getappupdateinfo(Context context, Boolean needSign,String params);
    }
}
