package com.ralbezo.core.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Template for activities. onCreate sets the layout from getLayoutId, then runs initImmersionBar,
 * dealBeforeInitView, initView, dealAfterInitView and initListener, in that order. initData is
 * not called here: each screen calls it when its data should load.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * This version's application (App).
     */
    protected CustumApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Under the program's own application (not this version's) it stays null: the screens
        // the program opens read their own.
        if (getApplication() instanceof CustumApplication) {
            application = (CustumApplication) getApplication();
        }
        setContentView(getLayoutId());
        initImmersionBar();
        dealBeforeInitView();
        initView();
        dealAfterInitView();
        initListener();
    }

    public abstract int getLayoutId();

    public abstract void dealBeforeInitView();

    public abstract void initView();

    public abstract void dealAfterInitView();

    protected abstract void initData();

    public abstract void initListener();

    public abstract void initImmersionBar();
}
