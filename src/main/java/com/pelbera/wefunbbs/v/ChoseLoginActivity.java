/*
 * Offers two buttons that open YzmLoginActivity or UidLoginActivity, choosing its layout from the
 * getfy preference.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;

public class ChoseLoginActivity extends BaseActivity {


    Button btn_passuser;
    Button btn_phone_code;
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy",Context.MODE_PRIVATE);
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int initViewId() {
        // Same layout switch as the other screens: a missing or true isfy gives the default
        // layout, and false gives the square one.
        if(getfy.getBoolean("isfy",true)){
            return R.layout.activity_chose_login;
        }else{
            return R.layout.activity_chose_login_square;
        }

    }

    @Override
    protected void initView() {
        btn_passuser = findViewById(R.id.btn_passuser);
        // The field btn_phone_code is bound to the view with id btn_yzm.
        btn_phone_code = findViewById(R.id.btn_yzm);
    }

    @Override
    protected void initData() {
        // Neither handler calls finish(), so this screen stays underneath the login screen it
        // opens and pressing back returns here.
        btn_phone_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ChoseLoginActivity.this, YzmLoginActivity.class);
                startActivity(intent);
            }
        });
        btn_passuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChoseLoginActivity.this, UidLoginActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initStatusBar() {

    }
}
