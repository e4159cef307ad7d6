/*
 * Requests a BaseObjectBean<BookChapterList> from the model for the given bookid and reports it to
 * the view's onSuccessChapterList, or the error to onError, with loading shown around the request.
 * The model is made once and reused.
 */
package com.ralbezo.core.booklib.presenter;

import android.content.Context;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.book.BookChapterList;
import com.ralbezo.core.booklib.contract.ChapterListContract;
import com.ralbezo.core.booklib.model.ChapterListModel;
import com.ralbezo.core.booklib.net.RxScheduler;

import io.reactivex.functions.Consumer;

/**
 * Presenter for loading the chapter list of a book. It builds its own ChapterListModel.
 */
public class ChapterListPresenter extends BasePresenter<ChapterListContract.View> implements ChapterListContract.Presenter {

    /**
     * Private and assigned only in the constructor.
     */
    private ChapterListContract.Model model;
    public ChapterListPresenter() {
        this.model = new ChapterListModel();
    }

    /**
     * Here bookid is a parameter of its own, apart from params; all four arguments go to the model
     * in the same order, unchanged.
     */
    @Override
    public void getbookchapterlist(Context context, Boolean addheader, String bookid, String params) {
        // With no view attached there is nothing to report to, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getbookchapterlist(context,addheader,bookid,params)
                .compose(RxScheduler.<BaseObjectBean<BookChapterList>>Flo_io_main())
                .as(mView.<BaseObjectBean<BookChapterList>>bindAutoDispose())//检验生命周期
                .subscribe(new Consumer<BaseObjectBean<BookChapterList>>() {
                    @Override
                    public void accept(BaseObjectBean<BookChapterList> data) throws Exception {
                        // The list reaches the view before loading is hidden; with several items,
                        // both calls repeat per item.
                        mView.onSuccessChapterList(data);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures end the same way, with hideLoading after onError.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
