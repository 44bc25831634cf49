/*
 * Sets or changes the account password. The page opens in set mode (no old password asked for) or
 * change mode, depending on the password flag in user_data. The forgot-password link opens
 * ForgetPassWordActivity for a result, and a verified result switches the page to set mode.
 * btn_change validates the two new-password fields and calls changepassword, which posts the old
 * and new passwords through setUserData. The num counter blocks repeat submissions until a request
 * fails or the input is rejected. On a successful set, the user_data flag is recorded so later
 * visits open in change mode.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.UpdataUserBean;
import com.pelbera.wefunbbs.custom.NumUtils;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Per-visit state: isforget decides whether the old password is required and sent, num gates
 * btn_change, and old_pd/new_pass hold the values of the request in flight so the callbacks can
 * read them.
 */
public class ChangePassWordActivity extends BaseActivity {

    //finsh页面
    Button btn_back;
    //原密码
    EditText self_password;
    //新密码
    EditText new_password;
    //确认新密码
    EditText right_password;
    //忘记密码
    TextView forget_password;
    //修改密码
    Button btn_change;
    //标题栏文字、页面文字
    TextView tv_title_bar;

    /*是否是空字符*/
    boolean empty;
    /*防止多次点击*/
    int num;
    /*  用于保存密码*/
    String old_pd = null;
    /*  用于保存密码*/
    String new_pass = null;
    /*判断是否是忘记密码还是修改密码*/
    boolean isforget =true;
    /**
     * getfy only chooses the layout; user_data and isunlogin supply request fields, and
     * user_data's password flag picks the page mode.
     */
    SharedPreferences  getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    SharedPreferences  user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    SharedPreferences  isunlogin= MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    boolean pass;

    @Override
    protected int initViewId() {
        // isfy counts as true when never stored, so the plain layout is the default and the
        // _square layout the other branch.
        if (getfy.getBoolean("isfy",true)){
            return R.layout.activity_change_pass_word;
        }else {
            return R.layout.activity_change_pass_word_square;
        }

    }

    @Override
    protected void initStatusBar() {

    }

    /**
     * These ids must exist in both layout variants, or initData throws on the first listener or
     * setText call.
     */
    @Override
    protected void initView() {
        //原密码
        self_password = findViewById(R.id.self_password);
        //新密码
        new_password =findViewById(R.id.new_password);
        //确认新密码
        right_password =findViewById(R.id.right_password);
        //忘记密码
        forget_password =findViewById(R.id.forget_password);
        //修改密码
        btn_change=findViewById(R.id.btn_change);
        //标题栏文字、页面文字
        tv_title_bar=findViewById(R.id.tv_title_bar);

        //finsh页面
        btn_back=findViewById(R.id.btn_back);


    }

    /**
     * Decides the page mode first, then registers the result launcher, text watchers and click
     * handlers.
     */
    @Override
    protected void initData() {

        /*判断是进入修改密码页面还是设置密码页面*/
        if (!user_data.getBoolean("password",false)){
            /*未设置密码*/
            self_password.setVisibility(View.GONE);
            // When no password is recorded (flag false or missing), the old-password field is
            // hidden and cleared. Its text can then never reach the request, and the forgot link
            // is hidden too.
            self_password.setText("");
            forget_password.setVisibility(View.GONE);
            btn_change.setText("确认");
            tv_title_bar.setText("设置密码");
            // isforget starts true, which is change mode; false makes btn_change send an empty old
            // password.
            isforget = false;
        }

        //退出页面
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /*====注册返回活动事件监听====*/
        ActivityResultLauncher<Intent> intentActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only an OK result that carries data is read, so backing out of
                    // ForgetPassWordActivity leaves the page unchanged. ischeckmessage true
                    // switches to set mode like the branch above, except the title text is not
                    // changed.
                    if(result.getResultCode() == RESULT_OK && result.getData() != null){
                        boolean ischeckmessage = result.getData().getBooleanExtra("ischeckmessage",false);
                        //打印返回的数据
                        Log.w("TAGW", "返回到的数据：" + ischeckmessage);
                        if (ischeckmessage){
                            self_password.setVisibility(View.GONE);
                            self_password.setText("");
                            forget_password.setVisibility(View.GONE);
                            btn_change.setText("确认");
                            isforget =false;
                        }
                    }
                });

        /*====原密码后台判断====*/
        self_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //获得输入内容
                String inputContent = s.toString();
                // passWordVerify only picks the field background here. btn_change does not consult
                // it, so a value it rejects can still be submitted.
                if (NumUtils.passWordVerify(inputContent)){
                    self_password.setBackgroundResource(R.drawable.focus_edit_back);
                }else {
                    //错误提示
                    self_password.setBackgroundResource(R.drawable.password_error);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /*====新密码====*/
        new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //获得输入内容
                String inputContent = s.toString();
                // Same background rule as the old-password field; it is only a visual cue.
                if (NumUtils.passWordVerify(inputContent)){
                    new_password.setBackgroundResource(R.drawable.focus_edit_back);
                }else {
                    //错误提示
                    new_password.setBackgroundResource(R.drawable.password_error);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /*====再次输入新密码====*/
        right_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //获得输入内容
                String inputContent = s.toString();
                // Same background rule; whether the two new entries match is checked only on
                // btn_change.
                if (NumUtils.passWordVerify(inputContent)){
                    right_password.setBackgroundResource(R.drawable.focus_edit_back);
                }else {
                    //错误提示
                    right_password.setBackgroundResource(R.drawable.password_error);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /*====忘记密码-点击跳入验证网站 、跳入后清空再次输入新密码和新密码====*/
        forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-password fields are cleared before the detour, so values typed earlier
                // can't be submitted once the result switches the page to set mode.
                new_password.setText("");
                right_password.setText("");
                /*=进入忘记密码界面=*/
                Intent intent = new Intent(ChangePassWordActivity.this,ForgetPassWordActivity.class);
                // registerForActivityResult has to be called before the activity reaches STARTED,
                // so this launcher only works while initData runs during creation.
                intentActivityResultLauncher.launch(intent);
            }
        });

        /*====修改密码(设置密码)====*/
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: the first tap takes num from 0 to 1 and sends. A second tap while the
                // request is pending makes num 2 and is ignored. A failed request resets num to 0,
                // so the next tap makes it 1 and sends again. After a success num stays at 1 and
                // the page finishes.
                num++;
                if (num == 1) {
                    /*获得新设置密码内容、再次输入内容*/
                    String set_password = new_password.getText().toString();
                    String right_password_get = right_password.getText().toString();

                    /*判断密码框是否为空*/
                    if (set_password.isEmpty() || right_password_get.isEmpty()) {
                        //提示
                        Toast.makeText(ChangePassWordActivity.this, "密码框不能为空", Toast.LENGTH_SHORT).show();
                        //防止多次点击
                        num = 0;
                        // Each early exit sets num back to 0; without that, the button would do
                        // nothing for the rest of the visit.
                        return;
                    }

                    /*判断两次密码输入是否一致*/
                    if (set_password.equals(right_password_get)) {

                        /*判断从哪个方法进入到页面修改密码和设置密码*/
                        if (isforget) {
                            /*访问服务器与数据库进行判断*/
                            /** 校验服务器原密码**/
                            String old_password = self_password.getText().toString();
                            // The old password is required only in change mode; an empty one shows
                            // a toast and re-enables the button.
                            if (old_password.isEmpty()) {
                                empty = true;
                            } else {
                                empty = false;
                            }
                            if (!empty) {
                                //原密码保存到old_pd并判断和服务器交互
                                old_pd = old_password;
                                // The confirm field's value is sent, which equals the new-password
                                // field once the equals check has passed.
                                new_pass = right_password_get;
                                changepassword(old_pd, new_pass);
                            } else {
                                //提示
                                Toast.makeText(ChangePassWordActivity.this, "原密码不能为空", Toast.LENGTH_SHORT).show();
                                num = 0;
                            }
                        } else {
                            /*无密码*/
                            old_pd = "";
                            // Set mode sends an empty old password, and onSuccess treats that as a
                            // first-time set.
                            new_pass = right_password_get;
                            changepassword(old_pd, new_pass);

                        }

                    } else {
                        /*两次设置密码不一致*/
                        //提示
                        Toast.makeText(ChangePassWordActivity.this, "两次密码不一致，请再次确认。", Toast.LENGTH_SHORT).show();
                        // A mismatch re-enables the button without sending anything.
                        num = 0;
                    }
                }

            }
        });

    }

    /*=========修改密码接口=========*/
    private void changepassword(String oldPassword ,String newPassword ){
        /*提交到服务器的数据*/
        RequestBody body =RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new UpdataUserBean(
                user_data.getString("e_id",""),
                null,
                null,
                null,
                null,
                null,
                null,
                newPassword,
                null,
                null,
                null,
                null,
                null,
                isunlogin.getString("uuid_type",""),
                "2",
                isunlogin.getString("login_type",""),
                oldPassword
        )));
        // newPassword is the eighth constructor argument and oldPassword the last. Gson drops null
        // fields, but the empty old password in set mode is a string, so it is still sent. Threads
        // match the other pages: io for the call, main thread for the callbacks.
        BaseRequest.getInstance(this).getAppApi().setUserData( body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<EmptyBean>>(this) {


                    @Override
                    public void onSuccess(BaseReponse<List<EmptyBean>> reponse) {

                        if (reponse.getCode() ==200){
                            // An empty old_pd means set mode. The password flag is written with
                            // commit, so the next visit opens in change mode with the old-password
                            // field shown.
                            if (old_pd == null || old_pd.isEmpty()){
                                Toast.makeText(ChangePassWordActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                                user_data.edit().putBoolean("password",true).commit();
                            }else {
                                Toast.makeText(ChangePassWordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            }

                            finish();
                        }else {
                            // A non-200 in onSuccess shows a generic failure and lets the button
                            // send again.
                            Toast.makeText(ChangePassWordActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                            num = 0;
                        }


                    }

                    @Override
                    public void onCodeError(BaseReponse reponse) {
                        // Only a 400 is reported as a wrong old password and re-enables the
                        // button.
                        if (reponse.getCode() ==400){
                            Toast.makeText(ChangePassWordActivity.this ,  "原密码错误，请重新输入" , Toast.LENGTH_SHORT).show();
                            num = 0;
                        }
                    }


                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                        // Failures reset num with no toast, so the user can simply tap again.
                        num = 0;
                    }

                });
    }

    /*回车键*/
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the press and release of Enter are consumed, so Enter never reaches the fields; it
        // only hides the soft keyboard, and only when the input method is active.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);

    }

    /**
     * No presenter: requests go straight through BaseRequest.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


}
