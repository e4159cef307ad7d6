/*
 * Asks the model for a BaseObjectBean<UserInfo> and gives it, or the error, to the attached view
 * between showLoading and hideLoading. The model is its only field and is reused by every call.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.UserInfo;
import com.ralbezo.core.booklib.contract.GetUserUpdateInfoContract;
import com.ralbezo.core.booklib.model.GetUserUpdateInfoModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for loading the user's editable profile. It builds its own GetUserUpdateInfoModel.
 */
public class GetUserUpdateInfoPresenter extends BasePresenter<GetUserUpdateInfoContract.View> implements GetUserUpdateInfoContract.Presenter {

    /**
     * Assigned once in the constructor.
     */
    private GetUserUpdateInfoContract.Model model;
    public GetUserUpdateInfoPresenter() {
        this.model = new GetUserUpdateInfoModel();
    }

    /**
     * The view is checked only here; once the request starts, the callbacks call mView without a
     * second check.
     */
    @Override
    public void getuserupdateinfo(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getuserupdateinfo(context,addheader,params)
                .compose(RxScheduler.<BaseObjectBean<UserInfo>>Flo_io_main())
                .as(mView.<BaseObjectBean<UserInfo>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<UserInfo>>() {
                    @Override
                    public void accept(BaseObjectBean<UserInfo> data) throws Exception {
                        // Data first, then hideLoading, so the view handles the result while still
                        // loading.
                        mView.onSuccess(data);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures follow the same order, and an empty stream calls neither
                        // consumer.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
