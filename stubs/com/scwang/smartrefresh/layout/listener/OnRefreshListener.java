// SmartRefreshLayout 1.x package (not served by Maven Central), handed on to the served refresh-layout-kernel 2.x.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
