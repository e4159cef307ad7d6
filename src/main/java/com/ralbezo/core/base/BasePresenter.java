package com.ralbezo.core.base;

/**
 * Holds the view a presenter reports to. Requests check isViewAttached first, because the view is
 * dropped on detachView.
 */
public class BasePresenter<V extends BaseView> {
    protected V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }
}
