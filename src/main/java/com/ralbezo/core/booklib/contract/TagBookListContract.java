package com.ralbezo.core.booklib.contract;

import android.content.Context;

import com.ralbezo.core.base.BaseView;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.TagBookListInfo;

import io.reactivex.Flowable;

/**
 * Contract for loading one page of a tag's book list: the presenter starts the request and the
 * view gets the result, the end of loading or an error.
 */
public interface TagBookListContract {
    interface View extends BaseView {
        void onSuccess(BaseObjectBean<TagBookListInfo> data);
        void hideLoading();
        void onError(Throwable e);
    }

    interface Presenter {
        void gettagbooklist(Context context, Boolean needSign, String params);
    }

    interface Model {
        Flowable<BaseObjectBean<TagBookListInfo>> gettagbooklist(Context context, Boolean needSign, String params);
    }
}
