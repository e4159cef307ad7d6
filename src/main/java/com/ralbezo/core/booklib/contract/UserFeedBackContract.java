package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseObjectBean;

import io.reactivex.Flowable;

/**
 * Contract for sending the user's feedback: the presenter starts the request and the view gets the
 * result, a loading state or an error.
 */
public interface UserFeedBackContract {
    interface View extends BaseView {
        void onSuccessUserFeedBack(BaseObjectBean<String> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void userfeedback(Context context, Boolean needSign,String params);
    }

    interface Model {
        Flowable<BaseObjectBean<String>> userfeedback(Context context, Boolean needSign,String params);
    }
}
