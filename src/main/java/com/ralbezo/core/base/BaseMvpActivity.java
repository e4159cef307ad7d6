package com.ralbezo.core.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Template for MVP activities: the same steps as BaseActivity, with BeforeLayoutId before the
 * layout is set. The presenter is created and attached to this view first, so every step may
 * use it; it is detached in onDestroy.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    /**
     * This version's application (App).
     */
    protected CustumApplication application;

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Under the program's own application (not this version's) it stays null: the screens
        // the program opens read their own.
        if (getApplication() instanceof CustumApplication) {
            application = (CustumApplication) getApplication();
        }
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        BeforeLayoutId();
        setContentView(getLayoutId());
        initImmersionBar();
        dealBeforeInitView();
        initView();
        dealAfterInitView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Requests bound here are disposed when this activity reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    protected abstract P createPresenter();

    public abstract void BeforeLayoutId();

    public abstract int getLayoutId();

    public abstract void dealBeforeInitView();

    public abstract void initView();

    public abstract void dealAfterInitView();

    protected abstract void initData();

    public abstract void initListener();

    public abstract void initImmersionBar();
}
