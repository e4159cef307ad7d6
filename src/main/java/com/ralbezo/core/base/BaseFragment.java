package com.ralbezo.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Template for fragments: the view is inflated from getLayoutId, then initImmersionBar,
 * dealBeforeInitView, initView, dealAfterInitView and initListener run in that order; initData
 * runs once the view is created.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * This version's application (App); null under the program's own application.
     */
    protected CustumApplication application;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getActivity().getApplication() instanceof CustumApplication) {
            application = (CustumApplication) getActivity().getApplication();
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        initImmersionBar();
        dealBeforeInitView();
        initView(view);
        dealAfterInitView();
        initListener();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    protected abstract int getLayoutId();

    public abstract void dealBeforeInitView();

    protected abstract void initView(View view);

    public abstract void dealAfterInitView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void initImmersionBar();
}
