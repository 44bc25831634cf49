/*
 * Shows the signed-in user's phone number, with its middle digits masked, and uuid, both read from
 * the "user_data" preferences. Tapping the password row opens either a change-password or a
 * set-password screen, depending on the stored "password" flag. initViewId picks one of two
 * layouts from the "isfy" flag in the "getfy" preferences, initView binds the views, and initData
 * fills them and attaches the click handlers.
 */
package com.pelbera.wefunbbs.v;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;

/**
 * 安全设置页面
 */
public class SafeActivity extends BaseActivity {


    TextView phone;
    TextView uid;
    RelativeLayout change_password;
    TextView hava_password;
    Button btn_back;
    /**
     * Both preference handles are opened from the application context when the activity object is
     * constructed, so they exist before any lifecycle method runs; "getfy" is read only for the
     * layout choice.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy",MODE_PRIVATE);
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data",MODE_PRIVATE);

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, because everything on this screen comes from local preferences.
        return null;
    }


    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        //获取本地手机号码
        String ph = user_data.getString("phone","");
        //中间四位用*号代替
        String num = ph.length() < 11 ? ph : ph.substring(0,3)+"****"+ph.substring(7,11);
        // Keeps characters 0-2 and 7-10 of the stored phone, so 13812345678 shows as 138****5678;
        // a shorter value shows as it is (none is stored after an account switch until the profile
        // has loaded).
        phone.setText(num);
        //获取本地uuid
        uid.setText(user_data.getString("uuid",""));
        //初始化是否有密码
        boolean password = user_data.getBoolean("password",false);
        // A missing "password" key counts as false, so a user with no stored flag sees the
        // set-password label.
        if (password) {
            hava_password.setText("修改密码");
        } else {
            hava_password.setText("设置密码");
        }

        //返回
        btn_back.setOnClickListener((View v) ->{
            finish();
        });
        //修改密码
        change_password.setOnClickListener((View v) -> {
            // password was captured once in initData, so the row keeps routing by that value even
            // if the preference changes while this screen stays open.
            if (password){
                Intent intent = new Intent(SafeActivity.this,ChangePassWordActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(SafeActivity.this,ForgetPassWordActivity.class);
                startActivity(intent);
            }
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
        phone = findViewById(R.id.phone);
        uid = findViewById(R.id.uid);
        change_password = findViewById(R.id.change_password);
        hava_password = findViewById(R.id.hava_password);
        btn_back = findViewById(R.id.btn_back);

    }

    /**
     * 初始化布局
     * @return
     */
    @Override
    protected int initViewId() {
        // A missing "isfy" key counts as true and selects activity_safe; only an explicit false
        // gives the square layout.
        if (getfy.getBoolean("isfy",true))
            return R.layout.activity_safe;
        else
            return R.layout.activity_safe_square;
    }
}
