/*
 * Sends an ad-click report through the model and passes the outcome to the attached view. After
 * the view check it shows loading and runs the model's stream through the RxScheduler.Flo_io_main
 * transformer. It then ties the stream to the view's lifecycle with bindAutoDispose and ends in
 * onSuccessReportAdClick or onError, each followed by hideLoading.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.contract.ReportAdClickContract;
import com.ralbezo.core.booklib.model.ReportAdClickModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for reporting a click on an ad. It builds its own ReportAdClickModel.
 */
public class ReportAdClickPresenter extends BasePresenter<ReportAdClickContract.View> implements ReportAdClickContract.Presenter {

    /**
     * Built once in the constructor and reused for every report; context, addheader and params
     * reach it unchanged.
     */
    private ReportAdClickContract.Model model;
    public ReportAdClickPresenter() {
        this.model = new ReportAdClickModel();
    }

    @Override
    public void reportadclick(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.reportadclick(context,addheader,params)
                .compose(RxScheduler.<BaseObjectBean<String>>Flo_io_main())
                .as(mView.<BaseObjectBean<String>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<String>>() {
                    @Override
                    public void accept(BaseObjectBean<String> data) throws Exception {
                        // The view gets the result before the loading state is cleared; the error
                        // branch below keeps the same order.
                        mView.onSuccessReportAdClick(data);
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
