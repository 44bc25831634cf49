/*
 * Start screen shown before signing in. It picks the standard or square layout from the isfy flag
 * in the getfy preferences, defaulting to standard, and its login button opens ChoseLoginActivity.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;

public class LoginActivity extends BaseActivity {

    Button btn_login;
    RelativeLayout rl_one;
    /**
     * Opened from the application context at construction, so initViewId can read it before any
     * view exists.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);

    @Override
    protected int initViewId() {
        if (getfy.getBoolean("isfy",true)){
            return R.layout.activity_login;
        }else {
            return R.layout.activity_login_square;
        }
    }

    @Override
    protected void initView() {
        btn_login = findViewById(R.id.btn_login);
        rl_one = findViewById(R.id.rl_one);
    }

    @Override
    protected void initData() {
        // No sign-in happens here; the button only hands off to the login-choice screen.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ChoseLoginActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is needed, because the screen only starts another activity.
        return null;
    }

    @Override
    protected void initStatusBar() {

    }
}
