/*
 * Shows the app's total cache size and clears the cache on request. initData asks CacheDataManager
 * for the size text once, when the screen opens. The clear button acts only while the checkbox is
 * ticked: it calls clearAllCache, sets the label to "0MB" and shows a toast.
 */
package com.pelbera.wefunbbs.v;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.custom.CacheDataManager;

public class ClearCacheMainActivity extends BaseActivity {

    CheckBox all_cache_checkbox;
    TextView all_cache_num;
    Button btn_clear;
    Button btn_back;


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_clear_cache_main;
    }

    @Override
    protected void initView() {
        all_cache_checkbox = findViewById(R.id.all_cache_checkbox);
        all_cache_num = findViewById(R.id.all_cache_num);
        btn_clear = findViewById(R.id.btn_clear);
        btn_back = findViewById(R.id.btn_back);

    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void initData() {


        try {
            // The returned string is shown as it is, with no formatting added here.
            String totalCacheSize = CacheDataManager.getTotalCacheSize(ClearCacheMainActivity.this);
            all_cache_num.setText(totalCacheSize);
        } catch (Exception e) {
            // Any failure while measuring is rethrown unchecked, so it leaves initData instead of
            // showing a fallback value.
            throw new RuntimeException(e);
        }
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the checkbox unticked, tapping clear does nothing and gives no feedback.
                if (all_cache_checkbox.isChecked()){
                    CacheDataManager.clearAllCache(ClearCacheMainActivity.this);
                    // The label is written directly rather than measured again after clearing.
                    all_cache_num.setText("0MB");
                    Toast.makeText(ClearCacheMainActivity.this,"清除成功",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
