package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.UserInfo;

import io.reactivex.Flowable;

/**
 * Contract for loading the user's editable profile: the presenter starts the request and the view gets the result, a loading
 * state or an error.
 */
public interface GetUserUpdateInfoContract {
    interface View extends BaseView {
        void onSuccess(BaseObjectBean<UserInfo> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getuserupdateinfo(Context context, Boolean needSign, String params);
    }

    interface Model {
        Flowable<BaseObjectBean<UserInfo>> getuserupdateinfo(Context context, Boolean needSign, String params);
    }
}
