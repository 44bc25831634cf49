/*
 * Shows either the general or the privacy settings section, chosen by the privateorsafe intent
 * extra, under a matching title. The chose_layout row opens ChoseLayoutActivity with layout 1, the
 * clear_cache row opens ClearCacheMainActivity, and back closes the screen; the other rows are
 * bound but get no click handlers.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;

public class PrivateSettingActivity extends BaseActivity {

    RelativeLayout check_permion;
    RelativeLayout chose_layout;
    RelativeLayout send_message;
    RelativeLayout change_uid;
    RelativeLayout clear_cache;
    Button btn_back;
    TextView tv_title_bar;
    LinearLayout private_setting;
    LinearLayout usually_setting;
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);

    @Override
    protected int initViewId() {
        // The layout follows the stored isfy flag, which counts as true when unset.
        if (getfy.getBoolean("isfy",true)){
            return R.layout.activity_private_setting;
        }else {
            return R.layout.activity_private_setting_square;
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
        change_uid = findViewById(R.id.change_uid);
        check_permion = findViewById(R.id.check_permion);
        chose_layout = findViewById(R.id.chose_layout);
        send_message = findViewById(R.id.send_message);
        clear_cache = findViewById(R.id.clear_cache);
        private_setting = findViewById(R.id.private_setting);
        usually_setting = findViewById(R.id.usually_setting);
        tv_title_bar = findViewById(R.id.tv_title_bar);
        btn_back = findViewById(R.id.btn_back);
    }

    @Override
    protected void initData() {
        // 1 shows the general section and 2 the privacy one; any other value, including the
        // default 0 when the extra is missing, leaves both sections and the title as the layout
        // defines them.
        int privateorsafe = getIntent().getIntExtra("privateorsafe", 0);
        switch (privateorsafe) {
            case 1:
                usually_setting.setVisibility(View.VISIBLE);
                private_setting.setVisibility(View.GONE);
                tv_title_bar.setText("通用设置");
                break;
            case 2:
                usually_setting.setVisibility(View.GONE);
                tv_title_bar.setText("隐私设置");
                private_setting.setVisibility(View.VISIBLE);
                break;
        }
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        chose_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivateSettingActivity.this, ChoseLayoutActivity.class);
                intent.putExtra("layout", 1);
                startActivity(intent);
            }
        });

        clear_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened with a plain start, so this screen does not wait for or read any result.
                Intent intent = new Intent(PrivateSettingActivity.this, ClearCacheMainActivity.class);
                startActivity(intent);
            }
        });
    }
}
