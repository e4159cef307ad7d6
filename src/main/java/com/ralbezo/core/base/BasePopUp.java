package com.ralbezo.core.base;

import android.content.Context;

/**
 * The popup template of com.ralbezo.core.booklib.base.BasePopUp (fields ctx, popupview, inflater;
 * Init/InitUI/InitData/InitListener and the Show methods) under this package's name, with this
 * version's application.
 */
public abstract class BasePopUp extends com.ralbezo.core.booklib.base.BasePopUp {

    /**
     * This version's application (App); null under the program's own application, whose popups
     * read none.
     */
    protected CustumApplication application;

    public BasePopUp(Context context) {
        super(context);
        if (context.getApplicationContext() instanceof CustumApplication) {
            application = (CustumApplication) context.getApplicationContext();
        }
    }
}
