/*
 * Keeps a registry of tab style handlers keyed by each handler's TabStyleName, filled by the
 * constructor with five built-in styles. AddTabStyleHandlers extends the registry, and
 * GetTabStyleHandler looks a style up by name. Registered handlers are single shared instances, so
 * state stored by InitHandler, such as a pager, stays with them across lookups.
 */
package com.ralbezo.core.booklib.tabstyle;

import android.content.Context;

import java.util.HashMap;

public class TabStyleHelper {
    /**
     * Tab栏样式处理类集合
     */
    private HashMap<String, ITabStyleHandler> handlers = null;

    private Context ctx;

    /**
     * 构造函数(初始时加载所有的Tab栏样式类)
     *
     * @param mctx
     */
    public TabStyleHelper(Context mctx) {
        ctx = mctx;
        handlers = new HashMap<String, ITabStyleHandler>();

        DefaultTabStyleHandler defaulttab = new DefaultTabStyleHandler();
        GreenTabStyleHandler greentab = new GreenTabStyleHandler();
        GreenLineTabStyleHandler greenlinetab = new GreenLineTabStyleHandler();
        ColorTabStyleHandler colorTab = new ColorTabStyleHandler();
        BlackSubTabStyleHandler blackSubTab = new BlackSubTabStyleHandler();

        // The keys come from each handler's own TabStyleName, such as "greentab" and
        // "greenlinetab".
        handlers.put(defaulttab.TabStyleName(), defaulttab);
        handlers.put(greentab.TabStyleName(), greentab);
        handlers.put(greenlinetab.TabStyleName(), greenlinetab);
        handlers.put(colorTab.TabStyleName(), colorTab);
        handlers.put(blackSubTab.TabStyleName(), blackSubTab);
    }

    /**
     * 添加Tab栏样式处理类
     *
     * @param handler
     */
    public void AddTabStyleHandlers(ITabStyleHandler handler) {
        if (handler != null) {
            if (handlers == null) {
                handlers = new HashMap<String, ITabStyleHandler>();
            }
            // The first handler registered under a name wins; later handlers with the same name,
            // and null handlers, are ignored.
            if (!handlers.containsKey(handler.TabStyleName())) {
                handlers.put(handler.TabStyleName(), handler);
            }
        }
    }

    /**
     * 获取Tab栏样式处理类
     *
     * @param stylename
     * @return
     */
    public ITabStyleHandler GetTabStyleHandler(Context ctx, String stylename) {
        ITabStyleHandler gethandler = null;
        try {
            if (handlers == null || handlers.size() == 0) {
                ITabStyleHandler defaulthandler = new DefaultTabStyleHandler();
                gethandler = defaulthandler;
            }
            if (handlers.containsKey(stylename)) {
                gethandler = handlers.get(stylename);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // An unknown or null style name gets a new DefaultTabStyleHandler on every call, so
        // nothing stored in that handler is kept between calls.
        if (gethandler == null) {
            gethandler = new DefaultTabStyleHandler();
        }
        return gethandler;
    }
}
