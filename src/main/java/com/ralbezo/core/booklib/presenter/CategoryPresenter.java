/*
 * Requests category data by id for an attached view. It uses the CategoryModel created in the
 * constructor and delivers a BaseObjectBean of CategoryListInfo through onSuccess, or the
 * throwable through onError, hiding the loading indicator in both cases.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.CategoryListInfo;
import com.ralbezo.core.booklib.contract.CategoryContract;
import com.ralbezo.core.booklib.model.CategoryModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

public class CategoryPresenter extends BasePresenter<CategoryContract.View> implements CategoryContract.Presenter {

    private CategoryContract.Model model;
    public CategoryPresenter() {
        this.model = new CategoryModel();
    }

    @Override
    public void getcategory(Context context, Boolean addheader, String id) {
        // A detached view makes this a no-op, so the loading indicator is never left showing
        // without a request.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        // The id is forwarded as given; the model decides how it is used in the request.
        model.getcategory(context,addheader,id)
                .compose(RxScheduler.<BaseObjectBean<CategoryListInfo>>Flo_io_main())
                .as(mView.<BaseObjectBean<CategoryListInfo>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<CategoryListInfo>>() {
                    @Override
                    public void accept(BaseObjectBean<CategoryListInfo> data) throws Exception {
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
