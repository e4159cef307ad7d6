/*
 * Fetches page data by id for an attached view through the PageDataModel created in the
 * constructor. The single BaseObjectBean of PageData goes to onSuccess and any failure goes to
 * onError; in both cases the loading indicator is hidden after delivery.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.PageData;
import com.ralbezo.core.booklib.contract.PageDataContract;
import com.ralbezo.core.booklib.model.PageDataModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

public class PageDataPresenter extends BasePresenter<PageDataContract.View> implements PageDataContract.Presenter {


    private PageDataContract.Model model;
    public PageDataPresenter() {
        this.model = new PageDataModel();
    }

    @Override
    public void getpagedata(Context context, Boolean addheader, String id) {
        // A detached view makes the call a no-op, so no indicator is shown and no request is made.
        if (!isViewAttached()) {
            return;
        }
        // The indicator appears before the request is built; both callbacks below hide it.
        mView.showLoading();
        model.getpagedata(context,addheader,id)
                .compose(RxScheduler.<BaseObjectBean<PageData>>Flo_io_main())
                .as(mView.<BaseObjectBean<PageData>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<PageData>>() {
                    @Override
                    public void accept(BaseObjectBean<PageData> data) throws Exception {
                        mView.onSuccess(data);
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
