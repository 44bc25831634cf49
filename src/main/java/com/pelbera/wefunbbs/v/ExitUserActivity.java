/*
 * Asks the user to confirm quitting the app or logging out, chosen by the "tui" extra: 0, the
 * default, means quit and 1 means logout. Any other value keeps the layout's texts, and confirming
 * then only calls MyApp.clearActivity. Confirming a logout clears the isunlogin and user_data
 * preferences, starts an IM logout, and opens MainActivity; confirming a quit ends the process.
 * Cancel and back only finish this screen.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelbera.wefunbbs.MainActivity;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

public class ExitUserActivity extends BaseActivity {
    Button btn_cancle,btn_next,btn_back;
    TextView tv_title_bar,contont;
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);

    @Override
    protected int initViewId() {
        // The "isfy" flag, true when unset, picks between two layouts that must both define the
        // five views looked up in initView.
        if (getfy.getBoolean("isfy", true)) {
            return R.layout.activity_exit_user;
        } else {
            return R.layout.activity_exit_user_square;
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
        btn_cancle = findViewById(R.id.btn_cancle);
        btn_next = findViewById(R.id.btn_next);
        tv_title_bar = findViewById(R.id.tv_title_bar);
        contont = findViewById(R.id.contont);
        btn_back = findViewById(R.id.btn_back);
    }

    @Override
    protected void initData() {
        // Kept final so the confirm listener can remove the "tui" extra from this same Intent.
        final Intent intent = getIntent();
        int tui = intent.getIntExtra("tui", 0);
        if (tui == 0){
            tv_title_bar.setText("退出应用");
            contont.setText("您确定要退出应用吗？");
            btn_next.setText("退出应用");
        }else if (tui == 1){
            tv_title_bar.setText("退出登录");
            contont.setText("您确定要退出登录此账号吗 ？");
            btn_next.setText("退出登录");
        }
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs for every tui value, before either branch.
                MyApp.clearActivity();
                if (tui==1){
                    intent.removeExtra("tui");
                    // commit() writes at once, so login and user data are gone before MainActivity
                    // starts.
                    isunlogin.edit().clear().commit();
                    user_data.edit().clear().commit();
                    // The IM logout is asynchronous, and its callbacks only log; MainActivity
                    // starts without waiting for them.
                    V2TIMManager.getInstance().logout(new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            Log.w("TAGW","success");
                        }

                        @Override
                        public void onError(int code, String desc) {
                            Log.w("TAGW","failure, code:" + code + ", desc:" + desc);
                        }
                    });
                    // This new Intent hides the outer one inside this block.
                    Intent intent = new Intent(ExitUserActivity.this, MainActivity.class);
                    startActivity(intent);
                }else if (tui == 0){
                    // System.exit(0) ends the whole process, not just this activity.
                    System.exit(0);
                }
            }
        });
    }
}
