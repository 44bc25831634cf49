// Stand-in for SmartRefreshLayout 1.x (RefreshState), written from the app's calls.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, Refreshing, PullUpToLoad, Loading
}
