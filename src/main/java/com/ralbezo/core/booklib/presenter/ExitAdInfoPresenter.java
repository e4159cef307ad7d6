/*
 * Fetches a BaseObjectBean<ExitAdInfo> via the model and passes it to the view's
 * onSuccessExitAdInfo, or the error to onError, with loading shown first and hidden after either.
 * The model is built once in the constructor.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.ExitAdInfo;
import com.ralbezo.core.booklib.contract.ExitAdInfoContract;
import com.ralbezo.core.booklib.model.ExitAdInfoModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for loading what the exit prompt shows. It builds its own ExitAdInfoModel.
 */
public class ExitAdInfoPresenter extends BasePresenter<ExitAdInfoContract.View> implements ExitAdInfoContract.Presenter {

    /**
     * Private and never replaced.
     */
    private ExitAdInfoContract.Model model;
    public ExitAdInfoPresenter() {
        this.model = new ExitAdInfoModel();
    }

    /**
     * Context, addheader and params go to the model as given; a null addheader is not unboxed
     * here.
     */
    @Override
    public void getexitadinfo(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getexitadinfo(context,addheader,params)
                .compose(RxScheduler.<BaseObjectBean<ExitAdInfo>>Flo_io_main())
                .as(mView.<BaseObjectBean<ExitAdInfo>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<ExitAdInfo>>() {
                    @Override
                    public void accept(BaseObjectBean<ExitAdInfo> data) throws Exception {
                        // Success uses the view's own callback rather than onSuccess, and runs
                        // before loading is hidden.
                        mView.onSuccessExitAdInfo(data);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A stream that completes empty reaches neither consumer.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
