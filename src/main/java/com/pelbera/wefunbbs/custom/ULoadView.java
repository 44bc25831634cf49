/*
 * No-op implementation of ILoadVew: every show and hide call does nothing and every status query
 * returns false, so callers treat it as never showing loading or an error.
 */
package com.pelbera.wefunbbs.custom;

import android.view.View;

public class ULoadView implements ILoadVew {

    @Override
    public void showLoading() {
        // 正在加载
    }

    @Override
    public void showLoading(String msg) {
        // 正在加载
    }
    @Override
    public void hide() {

    }
    @Override
    public boolean isShow() {
        // False even right after showLoading, since no state is kept.
        return false;
    }
    @Override
    public void showEmpty(View.OnClickListener l) {

    }
    @Override
    public void showEmpty(String text,View.OnClickListener l) {

    }
    @Override
    public void showError(String msg) {

    }
    @Override
    public void showError(String title, String msg, View.OnClickListener l) {

    }
    @Override
    public void showError(String msg, View.OnClickListener l) {

    }
    @Override
    public void showNetworkError(View.OnClickListener l) {

    }
    @Override
    public void showTimeOutError(View.OnClickListener l) {

    }
    @Override
    public boolean isShowLoading() {
        return false;
    }
    @Override
    public boolean isShowError() {
        return false;
    }

}
