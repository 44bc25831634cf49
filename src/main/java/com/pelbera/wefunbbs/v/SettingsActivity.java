/*
 * Shows a menu of settings rows, each of which opens another screen. The account and security rows
 * read "islogin" from the "isunlogin" preferences at tap time and go to the login chooser instead
 * when it is not true. The general settings, help and about rows open without any check, and the
 * general settings screen is told it was opened from here through an intent extra. The layout is
 * chosen from the "isfy" flag in the "getfy" preferences.
 */
package com.pelbera.wefunbbs.v;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;

/**
 * 页面展示设置列表
 */
public class SettingsActivity extends BaseActivity {


    RelativeLayout user_safe,setting,safe_setting,help,about;
    Button btn_back;
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy",MODE_PRIVATE);
    /**
     * The login flag is read on every tap rather than once, so a login finished on another screen
     * takes effect without recreating this one.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin",MODE_PRIVATE);

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        //点击跳转个人信息
        user_safe.setOnClickListener((View v) -> {
            // A missing "islogin" key counts as logged out, which sends the tap to
            // ChoseLoginActivity.
            if (isunlogin.getBoolean("islogin",false)){
                Intent intent = new Intent(SettingsActivity.this,AccountSettingsActivity.class);
                startActivity(intent);
            }else{
                Intent intent = new Intent(SettingsActivity.this,ChoseLoginActivity.class);
                startActivity(intent);
            }

        });
        //跳转通用设置
        setting.setOnClickListener((View v) -> {
            Intent intent = new Intent(SettingsActivity.this,PrivateSettingActivity.class);
            //传值传过去告诉是从设置跳转的
            intent.putExtra("privateorsafe",1);
            startActivity(intent);
        });

        //点击跳转安全设置
        safe_setting.setOnClickListener((View v) -> {
            // This uses the same login check as the account row: only a logged-in user reaches
            // SafeActivity.
            if (isunlogin.getBoolean("islogin",false)){
                Intent intent = new Intent(SettingsActivity.this,SafeActivity.class);
                startActivity(intent);
            }else{
                Intent intent = new Intent(SettingsActivity.this,ChoseLoginActivity.class);
                startActivity(intent);
            }

        });
        //帮助与反馈
        help.setOnClickListener((View v) -> {
            Intent intent = new Intent(SettingsActivity.this,HelpFeedBackActivity.class);
            startActivity(intent);
        });
        //关于软件
        about.setOnClickListener((View v) -> {
            Intent intent = new Intent(SettingsActivity.this,AboutSoftActivity.class);
            startActivity(intent);
        });
        //返回
        btn_back.setOnClickListener((View v) -> {
            // Back simply closes this screen.
            finish();
        });

    }

    /**
     * 初始化stutabar
     */
    @Override
    protected void initStatusBar() {

    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        user_safe = findViewById(R.id.user_safe);
        setting = findViewById(R.id.setting);
        safe_setting = findViewById(R.id.safe_setting);
        help = findViewById(R.id.help);
        about = findViewById(R.id.about);
        btn_back = findViewById(R.id.btn_back);
    }

    /**
     * 初始化布局
     * @return
     */
    @Override
    protected int initViewId() {
        // A missing "isfy" key counts as true and selects activity_settings; an explicit false
        // selects the square layout.
        if (getfy.getBoolean("isfy",true))
            return R.layout.activity_settings;
        else
            return R.layout.activity_settings_square;
    }
}
