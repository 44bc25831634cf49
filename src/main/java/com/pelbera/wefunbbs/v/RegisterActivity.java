/*
 * Logs a user in with a phone number and a one-time code, then saves the session and the profile
 * locally. btn_uid asks the server to send a code and starts a 60-second countdown driven by
 * handler. btn_register sends the phone and code to yzmlogin, stores the token and uid in the
 * isunlogin preferences, and opens MainActivity. The same success callback then chains GetUserMore
 * and GetUserSig, which write the profile and user sign into user_data. Finally initFile records
 * the account through DaoUserUtils and marks it as the logged-in one. Every request body carries
 * the uuid_type computed at the start of initData.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelbera.wefunbbs.MainActivity;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapternew.UserMoreUid;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.beannew.AccountBean;
import com.pelbera.wefunbbs.custom.DaoUserUtils;
import com.pelbera.wefunbbs.bean.EwmBean;
import com.pelbera.wefunbbs.bean.GetEwm;
import com.pelbera.wefunbbs.bean.GetLoginTokenBean;
import com.pelbera.wefunbbs.beannew.GetUserSignBean;
import com.pelbera.wefunbbs.beannew.UserMoreBean;
import com.pelbera.wefunbbs.beannew.UserSignBean;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity {
    Button btn_register;
    Button btn_uid;
    EditText pass;
    /**
     * Set from the input field on each button tap and read again by initFile, which runs only
     * after the nested requests finish.
     */
    String phone;
    EditText user;
    /**
     * Set from the login response and passed to initFile later, so it must be assigned before the
     * profile chain completes.
     */
    String token;
    /**
     * isunlogin holds session values (islogin, token, uid, login_type, uuid_type); user_data holds
     * the profile fetched after login.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);


    @Override
    protected int initViewId() {
        boolean fy = getfy.getBoolean("isfy", true);
        if (fy) {
            return R.layout.activity_ewm_picture;
        } else {
            return R.layout.activity_ewm_picture_square;
        }
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void initView() {
        btn_uid = findViewById(R.id.btn_uid);
        btn_register = findViewById(R.id.btn_register);
        pass = findViewById(R.id.pass);
        user = findViewById(R.id.user);
    }

    @Override
    protected void initData() {

        // device id built from the lengths of the build properties
        String uuid_type = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10
                + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
                + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
                + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                + Build.USER.length() % 10;
        // Because the expression starts with the string "35", each length % 10 is appended as one
        // digit instead of being added. The result is "35" followed by 13 digits; for example, a
        // BRAND of "google" contributes 6. The value is recomputed and overwritten on every visit,
        // then read back into each request body.
        isunlogin.edit().putString("uuid_type", "" + uuid_type).commit();
        // These focus listeners swap the two backgrounds so that only the focused field is
        // highlighted.
        user.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    user.setBackgroundResource(R.drawable.changenicknameback);
                    pass.setBackgroundResource(R.drawable.editchangeback);
                }
            }
        });
        pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    user.setBackgroundResource(R.drawable.editchangeback);
                    pass.setBackgroundResource(R.drawable.changenicknameback);
                }
            }
        });
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = user.getText().toString();
                // An empty phone field is ignored with no message; only a missing code produces a
                // toast. The phone length is not checked on this path.
                if (!phone.isEmpty()) {
                    if (TextUtils.isEmpty(pass.getText())) {
                        Toast.makeText(RegisterActivity.this,"验证码不能为空",Toast.LENGTH_SHORT).show();
                    } else {
                        // The code goes in as the third field. login_type is whatever value was
                        // saved earlier, or an empty string if none was stored.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new EwmBean(phone, 2, pass.getText().toString(),
                                isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""))));
                        BaseRequest.getInstance(RegisterActivity.this).getAppApi().yzmlogin(body)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseObserver<GetLoginTokenBean>(RegisterActivity.this) {


                                    @Override
                                    public void onSuccess(BaseReponse<GetLoginTokenBean> response) {

                                        // onSuccess can still carry a code other than 200. Only
                                        // 200 goes further; anything else is dropped without a
                                        // message.
                                        if (response.getCode() == 200) {
                                            Toast.makeText(RegisterActivity.this, "获取成功", Toast.LENGTH_SHORT).show();
                                                //采用phone作为登录方式
                                                SharedPreferences.Editor edit = isunlogin.edit();
                                                token = response.getData().getToken();
                                                edit.putBoolean("islogin", true);
                                                edit.putString("token", token);
                                                edit.putString("uid", response.getData().getUid().toString());
                                                edit.putString("login_type","2");
                                                // commit() makes the new uid and login_type readable
                                                // right away by the GetUserMore body built next.
                                                edit.commit();

                                            //获取用户资料并保存
                                            RequestBody body2 = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new UserMoreUid("" + response.getData().getUid().toString(), null,isunlogin.getString("uuid_type",""),"2",isunlogin.getString("login_type",""))));
                                            // subscribe returns at once, so MainActivity below is
                                            // started before this chain finishes. The profile, the
                                            // user sign and the account row are saved later, when
                                            // each response arrives.
                                            BaseRequest.getInstance(RegisterActivity.this).getAppApi().GetUserMore(body2)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new BaseObserver<List<UserMoreBean>>(RegisterActivity.this) {

                                                        @Override
                                                        public void onSuccess(BaseReponse<List<UserMoreBean>> Response2) {
                                                            if (Response2.getCode() == 200) {
                                                                // Only the first profile in the returned list is
                                                                // kept.
                                                                UserMoreBean userMoreBean = Response2.getData().get(0);
                                                                SharedPreferences.Editor edit = user_data.edit();
                                                                // Prefixing values with "" turns them into text, so
                                                                // a null value such as head_url is stored as the
                                                                // string "null" rather than leaving the key missing.
                                                                edit.putString("nick_name", userMoreBean.geteName());
                                                                edit.putString("e_id", "" + userMoreBean.geteId());
                                                                edit.putString("head_url", "" + userMoreBean.getHead_url());
                                                                edit.putInt("sex", userMoreBean.getSex());
                                                                edit.putString("birthday", "" + userMoreBean.getBirthday());
                                                                edit.putString("location", "" + userMoreBean.getIpLocation());
                                                                edit.putString("attentionNum", "" + userMoreBean.getAttentionNum());
                                                                edit.putString("postCount", "" + userMoreBean.getPostCount());
                                                                edit.putString("fansNum", "" + userMoreBean.getFansNum());
                                                                edit.putString("likeNum", "" + userMoreBean.getLikeNum());
                                                                edit.putString("bio", "" + userMoreBean.getBio());
                                                                edit.putString("uid", "" + userMoreBean.getuId());
                                                                edit.putString("uuid", "" + userMoreBean.getU_uid());
                                                                // The phone number is stored as typed into the
                                                                // field, not as returned by the server.
                                                                edit.putString("phone",phone);
                                                                edit.commit();

                                                                //获取Usersign
                                                                RequestBody body2 = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new UserSignBean(user_data.getString("uid", ""), "4", null,null,null
                                                                        , isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""))));
                                                                // The uid read here is the one just committed from
                                                                // the profile response.
                                                                BaseRequest.getInstance(RegisterActivity.this).getAppApi().GetUserSig(body2)
                                                                        .subscribeOn(Schedulers.io())
                                                                        .observeOn(AndroidSchedulers.mainThread())
                                                                        .subscribe(new BaseObserver<GetUserSignBean>(RegisterActivity.this) {

                                                                            @Override
                                                                            public void onSuccess(BaseReponse<GetUserSignBean> response) {
                                                                                if (response.getCode() == 200) {
                                                                                    user_data.edit().putString("usersign", response.getData().getUserSig()).commit();
                                                                                    // initFile runs only when all three requests
                                                                                    // returned 200. A failure anywhere in the chain
                                                                                    // leaves the account table untouched.
                                                                                    initFile();
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onCodeError(BaseReponse response) {

                                                                            }

                                                                            @Override
                                                                            public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                                                                            }
                                                                        });
                                                            }
                                                        }

                                                        @Override
                                                        public void onCodeError(BaseReponse response) {

                                                        }

                                                        @Override
                                                        public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                                                        }
                                                    });
                                            // MyApp.clearActivity is called and MainActivity is
                                            // started right after login succeeds, without waiting
                                            // for the profile chain above.
                                            MyApp.clearActivity();
                                            Intent intent = new Intent(RegisterActivity.this, MainActivity.class);

                                            startActivity(intent);

                                        }
                                    }

                                    @Override
                                    public void onCodeError(BaseReponse response) {
                                        // Only an error message containing "400" is reported as an
                                        // expired code; other server errors show nothing.
                                        if (response.getMessage().contains("400")){
                                            Toast.makeText(RegisterActivity.this,"验证码已过期",Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                                    }


                                });
                    }
                }


            }
        });


        btn_uid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                phone = user.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(RegisterActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                } else if (phone.length() <= 10) {
                    Toast.makeText(RegisterActivity.this, "手机号少于11位", Toast.LENGTH_SHORT).show();
                } else {
                    // This EwmBean constructor has no code field; the request asks the server to
                    // send a code to the phone.
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new EwmBean(phone, 2, isunlogin.getString("uuid_type", ""),
                            "2", isunlogin.getString("login_type", ""))));
                    BaseRequest.getInstance(RegisterActivity.this).getAppApi().getVerificationCode(body)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<List<GetEwm>>(RegisterActivity.this) {

                                @Override
                                public void onSuccess(BaseReponse<List<GetEwm>> response) {
                                    if (response.getCode() == 200) {
                                        Toast.makeText(RegisterActivity.this, "获取成功", Toast.LENGTH_SHORT).show();
                                        // Queuing message 0 one second ahead starts the countdown.
                                        // The button stays disabled until handleMessage brings
                                        // time down to 0.
                                        handler.sendEmptyMessageDelayed(0, 1000);
                                        btn_uid.setEnabled(false);
                                    }
                                }

                                @Override
                                public void onCodeError(BaseReponse response) {

                                }

                                @Override
                                public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                                }
                            });


                }
            }
        });

    }

    /**
     * Seconds left on the countdown. It is reset to 60 when it runs out, so each new request
     * starts a full minute again.
     */
    int time = 60;
    // countdown for the verification code button
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick lowers time by one and queues the next tick. The first tick shows "59s";
            // the sixtieth reaches 0, re-enables btn_uid, restores its label and resets time.
            time--;
            if (time == 0) {
                btn_uid.setEnabled(true);
                btn_uid.setText("获取");
                time = 60;
                // Removes any message 0 still queued, so no stray tick runs after the reset.
                handler.removeMessages(0);
            } else {
                btn_uid.setText(time + "s");
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    //注册成功之后，保存数据库。
    private void initFile() {
        // Relies on user_data already holding the profile and user sign, and on the phone and
        // token fields set earlier in the same login.
        String uuid = user_data.getString("uuid", "");
        // Passes the uid, token, avatar URL, nickname, phone, uuid and user sign to DaoUserUtils
        // to store this account.
        DaoUserUtils.getInstance().insterorplace(user_data.getString("uid", ""), token,
                user_data.getString("head_url", ""), user_data.getString("nick_name", ""), phone, uuid,
                user_data.getString("usersign", ""));
        //表里面的不等于当前帐号的，切换未不可用
        for (AccountBean user : DaoUserUtils.getInstance().daoQueryAllUser()) {
            // Rows are matched by uuid: each row with the current uuid gets isLogin "1" and every
            // other row gets "2". Each row is then written back.
            if (user.getUserUuid().equals(uuid)) {
                user.setIsLogin("1");
            } else {
                user.setIsLogin("2");
            }
            DaoUserUtils.getInstance().updateUser(user);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
