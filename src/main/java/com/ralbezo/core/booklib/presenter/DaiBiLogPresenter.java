/*
 * Fetches a BaseArrayBean<DaiBiLogBean> from the model, not the BaseObjectBean wrapper, and hands
 * it or the error to the attached view between showLoading and hideLoading. The model is its only
 * field.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseArrayBean;
import com.ralbezo.core.booklib.bean.DaiBiLogBean;
import com.ralbezo.core.booklib.contract.DaiBiLogContract;
import com.ralbezo.core.booklib.model.DaiBiLogModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for loading the user's coin log. It builds its own DaiBiLogModel.
 */
public class DaiBiLogPresenter extends BasePresenter<DaiBiLogContract.View> implements DaiBiLogContract.Presenter {

    /**
     * Created once and used by every call.
     */
    private DaiBiLogContract.Model model;
    public DaiBiLogPresenter() {
        this.model = new DaiBiLogModel();
    }

    /**
     * Each call starts its own request, and none is cancelled here if calls overlap.
     */
    @Override
    public void getdaibilog(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getdaibilog(context,addheader,params)
                .compose(RxScheduler.<BaseArrayBean<DaiBiLogBean>>Flo_io_main())
                .as(mView.<BaseArrayBean<DaiBiLogBean>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseArrayBean<DaiBiLogBean>>() {
                    @Override
                    public void accept(BaseArrayBean<DaiBiLogBean> data) throws Exception {
                        // Delivered through the general onSuccess, before loading is hidden.
                        mView.onSuccess(data);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A stream that ends with no item calls neither consumer, so hideLoading
                        // is not reached here.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
