package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.CategoryListInfo;

import io.reactivex.Flowable;

/**
 * Contract for loading the book categories: the presenter starts the request and the view gets the result, a loading
 * state or an error.
 */
public interface CategoryContract {
    interface View extends BaseView {
        void onSuccess(BaseObjectBean<CategoryListInfo> data);
        void showLoading();
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void getcategory(Context context, Boolean needSign, String params);
    }

    interface Model {
        Flowable<BaseObjectBean<CategoryListInfo>> getcategory(Context context, Boolean needSign, String params);
    }
}
