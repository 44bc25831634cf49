/*
 * Confirms removal of a saved account named by the uid extra. The matching AccountBean is looked
 * up once in initData, and either confirm control deletes it through DaoUserUtils. After a
 * successful delete the screen returns RESULT_OK with isfresh=true and finishes. Either cancel
 * control finishes without setting a result, so the caller sees RESULT_CANCELED. The layout
 * variant comes from the isfy flag in the getfy preferences.
 */
package com.pelbera.wefunbbs.v;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.beannew.AccountBean;
import com.pelbera.wefunbbs.custom.DaoUserUtils;

public class QuestionExitActivity extends BaseActivity {

    RelativeLayout done;
    RelativeLayout undone;
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy",MODE_PRIVATE);
    SharedPreferences isexit = MyApp.getContext().getSharedPreferences("isexit",MODE_PRIVATE);
    Button btn_tuichu;
    Button btn_cancle;

    @Override
    protected int initViewId() {
        boolean fy = getfy.getBoolean("isfy",true);
        if (fy){
            return R.layout.activity_question_exit;
        }else {
            return R.layout.activity_question_exit_squere;
        }
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void initView() {
        done = findViewById(R.id.done);
        undone = findViewById(R.id.undone);
        btn_cancle = findViewById(R.id.btn_cancle);
        btn_tuichu = findViewById(R.id.btn_tuichu);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String uid = intent.getStringExtra("uid");


        // The account is looked up once, when the screen opens, and both click handlers reuse this
        // result. If no row matches the uid, the result is null and both confirm controls do
        // nothing.
        AccountBean accountBean = DaoUserUtils.getInstance().daoQueryUser(uid);
        // Built in advance so both confirm handlers send back the same intent, which carries
        // isfresh=true to the caller.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("isfresh",true);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountBean != null) {
                    // If the delete reports false, the screen stays open and no message is shown.
                    boolean deletesingleUser = DaoUserUtils.getInstance().deletesingleUser(accountBean);
                    if (deletesingleUser){
                        Toast.makeText(QuestionExitActivity.this,"成功删除",Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK,resultIntent);
                        finish();
                    }
                }
            }
        });
        undone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Repeats the steps of the done handler; the two must stay identical.
        btn_tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountBean != null) {
                    boolean deletesingleUser = DaoUserUtils.getInstance().deletesingleUser(accountBean);
                    if (deletesingleUser){
                        Toast.makeText(QuestionExitActivity.this,"成功删除",Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK,resultIntent);
                        finish();
                    }
                }
            }
        });
        // Finishing without setResult leaves the default result, RESULT_CANCELED.
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
