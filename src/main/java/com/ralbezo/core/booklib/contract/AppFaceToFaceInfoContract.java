package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.AppFaceToFaceInfoBean;
import com.ralbezo.core.booklib.bean.BaseObjectBean;

import io.reactivex.Flowable;

/**
 * Contract for loading the face-to-face invitation (QR code and invite code): the presenter starts the request and the view gets the result, a loading
 * state or an error.
 */
public interface AppFaceToFaceInfoContract {
    interface View extends BaseView {
        void onSuccess(BaseObjectBean<AppFaceToFaceInfoBean> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getappfacetofaceinfo(Context context, Boolean needSign, String params);
    }

    interface Model {
        Flowable<BaseObjectBean<AppFaceToFaceInfoBean>> getappfacetofaceinfo(Context context, Boolean needSign, String params);
    }
}
