package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseObjectBean;

import io.reactivex.Flowable;

/**
 * Contract for sending a verify code to a phone number: the presenter starts the request and the view gets the result, a loading
 * state or an error.
 */
public interface PhoneVerifyCodeContract {
    interface View extends BaseView {
        void onSuccessGetPhoneVerifyCode(BaseObjectBean<String> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getphoneverifycode(Context context, Boolean needSign, String params);
    }

    interface Model {
        Flowable<BaseObjectBean<String>> getphoneverifycode(Context context, Boolean needSign, String params);
    }
}
