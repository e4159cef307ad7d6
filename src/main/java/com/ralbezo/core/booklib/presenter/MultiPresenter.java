package com.ralbezo.core.booklib.presenter;

import com.ralbezo.core.base.BasePresenter;
import com.ralbezo.core.base.BaseView;

import java.util.ArrayList;
import java.util.List;

/**多个Presenter控制*/
public class MultiPresenter<V extends BaseView> extends BasePresenter<V> {
    /**
     * Children added here are detached together with this presenter.
     */
    private List<BasePresenter> presenterList = new ArrayList<>();
    private V view;

    public MultiPresenter(V view) {
        this.view = view;
    }

    /*添加多个Presenter*/
    public final <P extends BasePresenter<V>> void addPresenter(P... presenters) {
        // Each child is attached to the view given to the constructor before it is kept.
        for (BasePresenter presenter : presenters) {
            presenter.attachView(view);
            presenterList.add(presenter);
        }
    }

    @Override
    public void detachView() {
        // Detaches this presenter first, then every child in the order added.
        super.detachView();
        for (BasePresenter presenter : presenterList) {
            presenter.detachView();
        }
    }
}
