/*
 * Loads the app settings for an attached view. getappsetting asks the AppSettingModel built in the
 * constructor for a stream, passes it through the RxScheduler transformer and the view's
 * auto-dispose binding, and hands the single result or error back to the view.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.AppSettingBean;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.contract.AppSettingContract;
import com.ralbezo.core.booklib.model.AppSettingModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

public class AppSettingPresenter extends BasePresenter<AppSettingContract.View> implements AppSettingContract.Presenter {

    /**
     * Created once in the constructor, so every call reuses the same model.
     */
    private AppSettingContract.Model model;
    public AppSettingPresenter() {
        this.model = new AppSettingModel();
    }

    @Override
    public void getappsetting(Context context, Boolean addheader, String id) {
        // With no view attached the call returns at once, so no loading indicator is shown and no
        // request is made.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getappsetting(context,addheader,id)
                .compose(RxScheduler.<BaseObjectBean<AppSettingBean>>Flo_io_main())
                .as(mView.<BaseObjectBean<AppSettingBean>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<AppSettingBean>>() {
                    @Override
                    public void accept(BaseObjectBean<AppSettingBean> data) throws Exception {
                        mView.onSuccessAppSetting(data);
                        // Both callbacks hide the loading indicator after delivering their result
                        // or error, so it is cleared however the request ends.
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
