/*
 * Submits an invite-code binding request through the model and hands the
 * BaseObjectBean<ReportActionInfo> reply to the attached view. After the view check it shows
 * loading and runs the model's stream through RxScheduler.Flo_io_main and the view's
 * bindAutoDispose. It ends in onSuccessUserBindInviteCode or onError, each followed by
 * hideLoading.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.ReportActionInfo;
import com.ralbezo.core.booklib.contract.UserBindInviteCodeContract;
import com.ralbezo.core.booklib.model.UserBindInviteCodeModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for binding an invite code to the user. It builds its own UserBindInviteCodeModel.
 */
public class UserBindInviteCodePresenter extends BasePresenter<UserBindInviteCodeContract.View> implements UserBindInviteCodeContract.Presenter {

    /**
     * Created in the constructor and kept for the presenter's whole life; every call goes through
     * this one instance.
     */
    private UserBindInviteCodeContract.Model model;
    public UserBindInviteCodePresenter() {
        this.model = new UserBindInviteCodeModel();
    }

    @Override
    public void userbindinvitecode(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        // Shown only once the view check has passed; from here on each outcome calls hideLoading.
        mView.showLoading();
        model.userbindinvitecode(context,addheader,params)
                .compose(RxScheduler.<BaseObjectBean<ReportActionInfo>>Flo_io_main())
                .as(mView.<BaseObjectBean<ReportActionInfo>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<ReportActionInfo>>() {
                    @Override
                    public void accept(BaseObjectBean<ReportActionInfo> data) throws Exception {
                        mView.onSuccessUserBindInviteCode(data);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures from the model or the scheduler step all land here, and the
                        // view receives the Throwable as it is.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
