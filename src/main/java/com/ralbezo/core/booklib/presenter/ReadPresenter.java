/*
 * Serves the reading view. getbookchapterinfo requests a chapter through the ReadModel created in
 * the constructor. The model's stream goes through the RxScheduler transformer and the view's
 * auto-dispose binding, then the BookChapter result goes to onSuccess or the throwable to onError.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.book.BookChapter;
import com.ralbezo.core.booklib.contract.ReadContract;
import com.ralbezo.core.booklib.model.ReadModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

public class ReadPresenter extends BasePresenter<ReadContract.View> implements ReadContract.Presenter {
    /**
     * One model per presenter, created in the constructor and shared by every chapter request.
     */
    private ReadContract.Model model;

    public ReadPresenter() {

        this.model = new ReadModel();
    }


    @Override
    public void getbookchapterinfo(Context context, Boolean addheader, String id, String args) {
        // Returns before showing loading when no view is attached, so no request is sent.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        // id and args are handed to the model unchanged; this presenter does not interpret them.
        model.getbookchapterinfo(context,addheader,id,args)
                .compose(RxScheduler.<BaseObjectBean<BookChapter>>Flo_io_main())
                .as(mView.<BaseObjectBean<BookChapter>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<BookChapter>>() {
                    @Override
                    public void accept(BaseObjectBean<BookChapter> data) throws Exception {
                        mView.onSuccess(data);
                        // Loading is hidden only after the chapter or error reaches the view, on
                        // both paths.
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

    @Override
    public void getbookchapterdowninfo(Context context, Boolean callback) {

    }

}
