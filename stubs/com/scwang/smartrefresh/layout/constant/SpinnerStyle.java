// Stand-in for SmartRefreshLayout 1.x (SpinnerStyle), written from the app's calls.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** The footer moves together with the content. */
    Translate
}
