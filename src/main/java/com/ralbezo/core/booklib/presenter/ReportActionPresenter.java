/*
 * Calls the model's reportaction and passes the BaseObjectBean<ReportActionInfo> reply to the
 * view's onSuccessReportAction, or the error to onError, with loading shown first and hidden after
 * either. The model is built once and reused.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.ReportActionInfo;
import com.ralbezo.core.booklib.contract.ReportActionContract;
import com.ralbezo.core.booklib.model.ReportActionModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for reporting a user action (e.g. a watched video) for its reward. It builds its own ReportActionModel.
 */
public class ReportActionPresenter extends BasePresenter<ReportActionContract.View> implements ReportActionContract.Presenter {

    /**
     * Private and never reassigned.
     */
    private ReportActionContract.Model model;
    public ReportActionPresenter() {
        this.model = new ReportActionModel();
    }

    /**
     * Context, addheader and params pass to the model unchanged; a repeated call sends another
     * report, as nothing here keeps track of earlier calls.
     */
    @Override
    public void reportaction(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.reportaction(context,addheader,params)
                .compose(RxScheduler.<BaseObjectBean<ReportActionInfo>>Flo_io_main())
                .as(mView.<BaseObjectBean<ReportActionInfo>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<ReportActionInfo>>() {
                    @Override
                    public void accept(BaseObjectBean<ReportActionInfo> data) throws Exception {
                        // The reply is delivered before hideLoading.
                        mView.onSuccessReportAction(data);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // If the stream completes without an item, neither consumer runs and
                        // hideLoading is not called here.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
