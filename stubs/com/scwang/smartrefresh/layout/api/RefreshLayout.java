// SmartRefreshLayout 1.x package (not served by Maven Central), handed on to the served refresh-layout-kernel 2.x.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
