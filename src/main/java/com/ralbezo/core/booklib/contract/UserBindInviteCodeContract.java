package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.ReportActionInfo;

import io.reactivex.Flowable;

/**
 * Contract for binding an invite code to the user: the presenter starts the request and the view gets the result, a loading
 * state or an error.
 */
public interface UserBindInviteCodeContract {
    interface View extends BaseView {
        void onSuccessUserBindInviteCode(BaseObjectBean<ReportActionInfo> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void userbindinvitecode(Context context, Boolean needSign, String params);
    }

    interface Model {
        Flowable<BaseObjectBean<ReportActionInfo>> userbindinvitecode(Context context, Boolean needSign, String params);
    }
}
