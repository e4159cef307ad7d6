package com.ralbezo.core.base;

import android.content.Context;

/**
 * The popup template of com.ralbezo.core.booklib.base.BasePopUp (fields ctx, popupview, inflater,
 * application; Init/InitUI/InitData/InitListener and the Show methods) under this package's name.
 */
public abstract class BasePopUp extends com.ralbezo.core.booklib.base.BasePopUp {

    public BasePopUp(Context context) {
        super(context);
    }
}
