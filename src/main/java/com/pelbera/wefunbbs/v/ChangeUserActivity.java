/*
 * Lists the accounts stored in the local user database and lets the user switch to one, delete one
 * or add another. initData loads the accounts with the logged-in one first, binds them to the
 * adapter and registers handlers. Tapping an item rewrites the session preferences and opens
 * MainActivity, the delete control opens QuestionExitActivity for a result, and add_user opens
 * YzmLoginActivity. onActivityResult then drops accounts that the database no longer holds.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelbera.wefunbbs.MainActivity;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapter.ChangeUserAdapter;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.beannew.AccountBean;
import com.pelbera.wefunbbs.custom.DaoUserUtils;
import com.pelbera.wefunbbs.custom.SliderRecycleView;

import java.util.ArrayList;
import java.util.List;

public class ChangeUserActivity extends BaseActivity {

    ChangeUserAdapter changeUserAdapter;
    LinearLayout add_user;
    Button btn_back;
    SliderRecycleView slider_recy;
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    SharedPreferences isexit = MyApp.getContext().getSharedPreferences("isexit", Context.MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    /**
     * Accounts in display order; the adapter is given this list, so changes made here show after
     * notifyDataSetChanged.
     */
    List<AccountBean> list = new ArrayList<>();
    boolean ischange = false;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected int initViewId() {
        if (getfy.getBoolean("isfy", true)) {
            return R.layout.activity_change_user;
        } else {
            return R.layout.activity_change_user_square;
        }
    }

    @Override
    protected void initView() {
        slider_recy = findViewById(R.id.slider_recy);
        add_user = findViewById(R.id.add_user);
        btn_back = findViewById(R.id.btn_back);
    }

    @Override
    protected void initData() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no stored accounts the adapter is never created, so no item handlers are set and
        // only the back and add-account buttons work.
        List<AccountBean> accountBeans = DaoUserUtils.getInstance().daoQueryAllUser();
        if (accountBeans.size() > 0) {
            // The logged-in account goes to the front and the rest keep their order. For [A,
            // B(logged in), C]: i=0 gives [A], i=1 gives [B, A], and i=2 appends to give [B, A,
            // C]. Adding at index i appends, because the list holds i items at that point.
            for (int i = 0; i < accountBeans.size(); i++) {
                if (accountBeans.get(i).getIsLogin().equals("1")) {
                    list.add(0, accountBeans.get(i));
                } else {
                    list.add(i, accountBeans.get(i));
                }
            }
            slider_recy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            changeUserAdapter = new ChangeUserAdapter(R.layout.change_user_item_square, list);
            slider_recy.setAdapter(changeUserAdapter);
            // Child clicks are reported only for registered ids, so txt_delete must be registered
            // for the listener below to receive it.
            changeUserAdapter.addChildClickViewIds(R.id.txt_delete);
            changeUserAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.txt_delete) {
                        // The uid tells the next screen which account to delete; request code 1000
                        // is matched in onActivityResult.
                        Intent intent = new Intent(ChangeUserActivity.this, QuestionExitActivity.class);
                        intent.putExtra("uid", list.get(position).getUserUid());
                        startActivityForResult(intent, 1000);
                    }
                }
            });
        }
        // Guard for the empty case, where no adapter exists.
        if (changeUserAdapter != null) {
            changeUserAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The old session keys and all of user_data are cleared before the chosen
                    // account is written, so no value of the previous account survives. commit()
                    // writes synchronously, so MainActivity reads the new values. "islogin" is
                    // removed and written back with the chosen account.
                    isunlogin.edit().remove("uid").remove("islogin").remove("token").commit();
                    user_data.edit().clear().commit();
                    // The adapter's data is the shown list in shown order, so position picks the
                    // tapped account.
                    List<AccountBean> data = adapter.getData();
                    String userSig = data.get(position).getUserSig();
                    String userUid = data.get(position).getUserUid();
                    isunlogin.edit().putString("token", data.get(position).getToken()).putString("uid", userUid).putBoolean("islogin", true).commit();
                    user_data.edit().putString("uuid", data.get(position).getUserUuid()).putString("usersign", userSig).commit();
                    Toast.makeText(ChangeUserActivity.this, "切换成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ChangeUserActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
        add_user.setOnClickListener(new View.OnClickListener() {
            //添加账号
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeUserActivity.this, YzmLoginActivity.class);
                // The screen is only started, not awaited for a result, so a newly added account
                // shows here only once this screen is built again.
                intent.putExtra("status", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        list.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                // A refresh happens only for RESULT_OK with isfresh true; any other outcome leaves
                // the list as shown.
                boolean isfresh = data.getBooleanExtra("isfresh", false);
                if (isfresh) {
                    // Rather than removing by position, each account is looked up again by uid and
                    // dropped if the database no longer has it, so the list matches the database
                    // whichever account was deleted.
                    list.removeIf(a -> DaoUserUtils.getInstance().daoQueryUser(a.getUserUid()) == null);
                    changeUserAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void initStatusBar() {

    }
}
