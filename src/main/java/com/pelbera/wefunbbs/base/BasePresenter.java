package com.pelbera.wefunbbs.base;

/**
 * Holds the view that a screen attaches to its presenter.
 */
public class BasePresenter<V> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }
}
