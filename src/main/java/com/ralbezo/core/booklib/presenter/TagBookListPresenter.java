/*
 * Requests one page of a tag's book list from the model and passes the
 * BaseObjectBean<TagBookListInfo> result to the attached view. The view check comes first, then
 * the model's stream goes through RxScheduler.Flo_io_main and bindAutoDispose. The two subscribers
 * call onSuccess or onError and then hideLoading.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.TagBookListInfo;
import com.ralbezo.core.booklib.contract.TagBookListContract;
import com.ralbezo.core.booklib.model.TagBookListModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for loading one page of a tag's book list. It builds its own TagBookListModel.
 */
public class TagBookListPresenter extends BasePresenter<TagBookListContract.View> implements TagBookListContract.Presenter {

    /**
     * Set once in the constructor; this class does not read context, addheader or params, it only
     * forwards them to this model.
     */
    private TagBookListContract.Model model;
    public TagBookListPresenter() {
        this.model = new TagBookListModel();
    }

    @Override
    public void gettagbooklist(Context context, Boolean addheader, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        // The request starts without a showLoading call on the view, yet both outcomes below still
        // end in hideLoading.
        model.gettagbooklist(context,addheader,params)
                .compose(RxScheduler.<BaseObjectBean<TagBookListInfo>>Flo_io_main())
                .as(mView.<BaseObjectBean<TagBookListInfo>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<TagBookListInfo>>() {
                    @Override
                    public void accept(BaseObjectBean<TagBookListInfo> data) throws Exception {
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
