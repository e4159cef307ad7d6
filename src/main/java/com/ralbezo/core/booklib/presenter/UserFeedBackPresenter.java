/*
 * Sends user feedback through the model and reports the BaseObjectBean<String> reply to the
 * attached view. After the view check it shows loading and runs the model's stream through
 * RxScheduler.Flo_io_main and bindAutoDispose. It then calls onSuccessUserFeedBack or onError,
 * followed by hideLoading.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.contract.UserFeedBackContract;
import com.ralbezo.core.booklib.model.UserFeedBackModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for sending the user's feedback. It builds its own UserFeedBackModel.
 */
public class UserFeedBackPresenter extends BasePresenter<UserFeedBackContract.View> implements UserFeedBackContract.Presenter {

    /**
     * Made once in the constructor; params is a single String built by the caller and passed on
     * unchanged, along with context and addheader.
     */
    private UserFeedBackContract.Model model;
    public UserFeedBackPresenter() {
        this.model = new UserFeedBackModel();
    }

    @Override
    public void userfeedback(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.userfeedback(context,addheader,params)
                .compose(RxScheduler.<BaseObjectBean<String>>Flo_io_main())
                .as(mView.<BaseObjectBean<String>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<String>>() {
                    @Override
                    public void accept(BaseObjectBean<String> data) throws Exception {
                        // Result first, then hideLoading; the error path below uses the same
                        // order.
                        mView.onSuccessUserFeedBack(data);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
