package com.pelbera.wefunbbs.custom;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lets the caller place the loading view within its container.
 */
public interface ULoadViewLocationCallback {

    /**
     * 定位
     * @param container 容器
     * @param view 加载的view
     */
    void onLocationCallBack(final ViewGroup container, final View view);
}
