/*
 * Loads navigation categories by id for an attached view. It uses the NavModel built in the
 * constructor, then passes a BaseArrayBean of CategoryBean to onSuccess or the throwable to
 * onError, and hides the loading indicator afterwards in either case.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseArrayBean;
import com.ralbezo.core.booklib.bean.CategoryBean;
import com.ralbezo.core.booklib.contract.NavContract;
import com.ralbezo.core.booklib.model.NavModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

public class NavPresenter extends BasePresenter<NavContract.View> implements NavContract.Presenter {

    private NavContract.Model model;
    public NavPresenter() {
        this.model = new NavModel();
    }

    @Override
    public void getnav(Context context, Boolean addheader, String id) {
        // Without an attached view nothing happens: no loading indicator and no request.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getnav(context,addheader,id)
                .compose(RxScheduler.<BaseArrayBean<CategoryBean>>Flo_io_main())
                .as(mView.<BaseArrayBean<CategoryBean>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseArrayBean<CategoryBean>>() {
                    @Override
                    public void accept(BaseArrayBean<CategoryBean> data) throws Exception {
                        mView.onSuccess(data);
                        // hideLoading follows onSuccess, and the error path mirrors this, so the
                        // indicator always ends up hidden.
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
