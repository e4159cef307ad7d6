/*
 * Declares the three roles for loading app settings: the view gets success, loading and error
 * callbacks, the presenter starts a request from a context, a signing flag and a parameter string,
 * and the model returns it as a Flowable.
 */
package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.AppSettingBean;
import com.ralbezo.core.booklib.bean.BaseObjectBean;

import io.reactivex.Flowable;

public interface AppSettingContract {
    interface View extends BaseView {
        void onSuccessAppSetting(BaseObjectBean<AppSettingBean> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getappsetting(Context context, Boolean needSign,String params);
    }

    //model层代表业务模型
    interface Model {
        Flowable<BaseObjectBean<AppSettingBean>> getappsetting(Context context, Boolean needSign,String params);
    }
}
