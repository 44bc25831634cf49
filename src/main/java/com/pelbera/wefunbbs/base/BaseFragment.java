/*
 * Creates and attaches the presenter and inflates the layout once in onCreate, then returns that
 * same view from every onCreateView, so the view survives when a pager recreates the view. The
 * isViewCreated flag and the visibility hint from setUserVisibleHint together decide when
 * onVisibleLoad runs: only when both are set, triggered by whichever arrives last.
 */
package com.pelbera.wefunbbs.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment<V,T extends BasePresenter<V>> extends Fragment {

    protected View view_Parent;

    protected  T mPresenter;

    /**
     * isViewCreated becomes true at the end of onCreate's setup; isUIVisibled follows the last
     * visibility hint.
     */
    boolean  isViewCreated,isUIVisibled;

    public ViewGroup container;

    public LayoutInflater inflater;





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if(mPresenter!=null){
            mPresenter.attachView((V)this);
        }
        // The layout is inflated with no parent so that onCreateView can attach it later; this
        // needs getActivity() to be non-null during onCreate.
        view_Parent = LayoutInflater.from(getActivity()).inflate(getLayoutID(),null);
        initView(view_Parent);
        initData();
        isViewCreated = true;
        // the pager may have shown this page before it was created
        if (isUIVisibled) onVisible();
    }

    protected abstract T createPresenter();

    protected abstract int getLayoutID();

    protected abstract void initView(View view);

    protected abstract void initData() ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view_Parent is reused, so it may still sit in the container from an earlier
        // onCreateView; it must be detached first, because a view with a parent cannot be added
        // again.
        if (view_Parent.getParent() != null) {
            ((ViewGroup)view_Parent.getParent()).removeView(view_Parent);
        }

        this.inflater = inflater;

        this.container = container;

        return view_Parent;

    }

    protected abstract void onVisibleLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every true hint runs onVisibleLoad again once the view exists, so paging away and back
        // gives a second load.
        if (isVisibleToUser) {
            isUIVisibled =true;
            onVisible();
        }  else {
            isUIVisibled =false;
            onInviesible();
        }
    }

    private void onVisible() {
        if (isViewCreated)
            onVisibleLoad();
    }

    private void onInviesible() {
    }
}
