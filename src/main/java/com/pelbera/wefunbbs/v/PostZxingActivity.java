/*
 * Shows a screen whose layout comes from the getfy preference; no views are bound, no data is
 * loaded and there is no presenter.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;

public class PostZxingActivity extends BaseActivity {
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);

    @Override
    protected int initViewId() {
        // isfy counts as true when it is unset, so the first layout is used until the flag is
        // stored as false.
        if (getfy.getBoolean("isfy",true)){
        return R.layout.activity_post_zxing;
        }else {
            return R.layout.activity_post_zxing_square;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initStatusBar() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }
}
