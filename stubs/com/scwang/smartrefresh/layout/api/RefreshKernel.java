// Stand-in for SmartRefreshLayout 1.x (RefreshKernel), written from the app's calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
