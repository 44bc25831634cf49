/*
 * Declares the contract for a view that switches between loading, empty, error, timeout and
 * network-error states, most of them taking a click listener, plus queries telling which state is
 * shown.
 */
package com.pelbera.wefunbbs.custom;

import android.view.View;

public interface ILoadVew {

    void showLoading(String text);

    void showLoading();

    void hide();

    boolean isShow();

    boolean isShowLoading();

    boolean isShowError();

    void showEmpty(String text, View.OnClickListener listener);

    void showEmpty(View.OnClickListener listener);

    void showError(String message);

    void showError(String message, View.OnClickListener listener);

    void showError(String type, String message, View.OnClickListener listener);

    void showTimeOutError(View.OnClickListener listener);

    void showNetworkError(View.OnClickListener listener);
}
