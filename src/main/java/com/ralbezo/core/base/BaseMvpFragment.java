package com.ralbezo.core.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Template for MVP fragments: BaseFragment's steps, with the presenter created and attached to
 * this view first, so every step may use it; it is detached in onDestroy. Each fragment gives its
 * own bindAutoDispose.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment implements BaseView {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract P createPresenter();
}
