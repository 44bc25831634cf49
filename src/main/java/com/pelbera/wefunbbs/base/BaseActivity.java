/*
 * Sets up an activity in a fixed order in onCreate: window flags, then the status bar, then a
 * presenter that is created and attached, then the layout, then views, then data, and last the
 * app-wide activity list. Subclasses fill in each step through the abstract hooks. The presenter
 * reference is dropped in onDestroy.
 */
package com.pelbera.wefunbbs.base;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbera.wefunbbs.MyApp.MyApp;

public abstract class BaseActivity<V,T extends BasePresenter<V>> extends AppCompatActivity {

    protected  T mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // From API 19 on, the title feature is removed here, before setContentView runs;
        // requestWindowFeature has to come before the content is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
//      透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
//        取消标题
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        initStatusBar();
        mPresenter = createPresenter();
        if(mPresenter!=null){
            // The unchecked cast assumes the subclass implements V. createPresenter may return
            // null, and then no view is attached.
            mPresenter.attachView((V)this);
        }
        // The layout comes after the presenter is attached, so initView and initData can already
        // use mPresenter.
        setContentView(initViewId());
        initView();
        initData();
        MyApp.addActivity(this);
    }

    protected abstract void initStatusBar();

    protected abstract T createPresenter();

    protected abstract int initViewId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPresenter!=null){
            mPresenter =null;
        }
    }
}
