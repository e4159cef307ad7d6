/*
 * Two hooks an app implements: HandleAppHeader fills a header layout from the title, the
 * right-side flag and righttype, and HandlePageView fills a page layout. Both receive the
 * CommandHelper and oppara.
 */
package com.ralbezo.core.booklib.interfaces;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ralbezo.core.booklib.base.CommandHelper;

/**
 * 各个应用自己的页面头部处理，CustumApplication.GetAppHeaderHandler给出实现类
 */
public interface IAppHeaderHandler {
    public void HandleAppHeader(Context ctx, CommandHelper helper, RelativeLayout head, String oppara,
            Boolean isshowright, String titlestr, String righttype);

    public void HandlePageView(Context ctx, CommandHelper helper, RelativeLayout rl, String oppara);
}
