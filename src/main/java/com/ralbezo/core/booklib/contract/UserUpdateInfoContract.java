package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.UserInfo;

import io.reactivex.Flowable;

/**
 * Contract for saving the user's profile: the presenter starts the request and the view gets the result, a loading
 * state or an error.
 */
public interface UserUpdateInfoContract {
    interface View extends BaseView {
        void onSuccessUserUpdateInfo(BaseObjectBean<UserInfo> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void userupdateinfo(Context context, Boolean needSign, String params);
    }

    interface Model {
        Flowable<BaseObjectBean<UserInfo>> userupdateinfo(Context context, Boolean needSign, String params);
    }
}
