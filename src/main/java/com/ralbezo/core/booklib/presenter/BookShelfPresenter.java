/*
 * Fetches bookshelf data for an attached view. getbookshelfdata passes the url and post data to
 * the BookShelfModel built in the constructor. The view then receives either a BaseArrayBean of
 * TagBooksInfo through onSuccess or the throwable through onError.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseArrayBean;
import com.ralbezo.core.booklib.bean.TagBooksInfo;
import com.ralbezo.core.booklib.contract.BookShelfContract;
import com.ralbezo.core.booklib.model.BookShelfModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

public class BookShelfPresenter extends BasePresenter<BookShelfContract.View> implements BookShelfContract.Presenter {

    private BookShelfContract.Model model;
    public BookShelfPresenter() {

        this.model = new BookShelfModel();
    }

    @Override
    public void getbookshelfdata(Context context, Boolean addheader, String url, String postdata) {
        // A detached view makes this a no-op: there is no loading call and no request.
        if (!isViewAttached()) {
            return;
        }
        // Loading is shown before the request starts and hidden in both callbacks, after the data
        // or error has been delivered.
        mView.showLoading();
        // url and postdata reach the model unchanged; nothing here checks them for null or empty.
        model.getbookshelfdata(context,addheader,url,postdata)
                .compose(RxScheduler.<BaseArrayBean<TagBooksInfo>>Flo_io_main())
                .as(mView.<BaseArrayBean<TagBooksInfo>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseArrayBean<TagBooksInfo>>() {
                    @Override
                    public void accept(BaseArrayBean<TagBooksInfo> data) throws Exception {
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
