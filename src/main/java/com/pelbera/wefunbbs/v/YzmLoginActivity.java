/*
 * Signs a user in with a phone number and a verification code, then loads the user's profile and a
 * signature before opening the main screen. Tapping the fetch button posts the phone number to
 * getVerificationCode and, on a 200 reply, starts a 60-second Handler countdown that locks the
 * button. Tapping login posts the phone and code to yzmlogin. Each successful reply starts the
 * next request, so initcode, initUserDetail and initIMUsersign run strictly in that order, handing
 * on what the next step needs through fields and SharedPreferences. The last step writes the
 * account into the local table through DaoUserUtils, marks it active, and opens MainActivity.
 */
package com.pelbera.wefunbbs.v;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.pelbera.wefunbbs.bean.EwmBean;
import com.pelbera.wefunbbs.bean.GetEwm;
import com.pelbera.wefunbbs.bean.GetLoginTokenBean;
import com.pelbera.wefunbbs.beannew.AccountBean;
import com.pelbera.wefunbbs.beannew.GetUserSignBean;
import com.pelbera.wefunbbs.beannew.UserMoreBean;
import com.pelbera.wefunbbs.beannew.UserSignBean;
import com.pelbera.wefunbbs.custom.DaoUserUtils;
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
 * 验证码登陆
 */
public class YzmLoginActivity extends BaseActivity {
    /**
     * isunlogin holds the fingerprint, token, uid and login type; getfy chooses the layout;
     * user_data holds profile values. All three are opened from the application context when the
     * activity object is constructed, so they exist before any lifecycle method runs.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", MODE_PRIVATE);
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", MODE_PRIVATE);
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", MODE_PRIVATE);
    Button btn_login, btn_back, btn_uid;
    EditText user, pass;
    /**
     * token is kept from the login reply until initIMUsersign stores it in the account row. phone
     * is refreshed by each button tap and reused by every later step of the login chain.
     */
    String token, phone;
    /**
     * time counts the seconds left in the countdown, and click_num counts taps on the fetch button
     * since its last reset.
     */
    private int time = 60;
    private int click_num = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message is one second of countdown. After 60 ticks the button is enabled again,
            // and time and click_num are reset so the next request starts cleanly.
            time--;
            if (time == 0) {
                btn_uid.setEnabled(true);
                btn_uid.setText("获取");
                time = 60;
                click_num = 0;
                // Drops any tick still queued, so the countdown cannot keep running after the
                // reset.
                handler.removeMessages(0);
            } else {
                btn_uid.setText(time + "s");
                // Each tick queues the next one. The first message turns 60 into 59 and shows
                // "59s", and the sixtieth reaches 0 and restores the button.
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int initViewId() {
        // A missing isfy key counts as true, so the first layout is used until false has been
        // stored.
        if (getfy.getBoolean("isfy",true)){
            return R.layout.activity_yzm_login;
        }else {
            return R.layout.activity_yzm_login_square;
        }
    }

    @Override
    protected void initView() {
        btn_login = findViewById(R.id.btn_login);
        pass = findViewById(R.id.pass);
        user = findViewById(R.id.user);
        btn_uid = findViewById(R.id.btn_uid);
        btn_back = findViewById(R.id.btn_back);
    }

    @Override
    protected void initData() {
        Intent intent  =  getIntent();
        int status = intent.getIntExtra("status", 0);
        // device fingerprint built from the lengths of the Build fields
        String uuid_type = "35" + Build.BOARD.length()%10 +
                Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 +
                Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10 +
                Build.HOST.length()%10 +
                Build.ID.length()%10 +
                Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 +
                Build.PRODUCT.length()%10 +
                Build.TAGS.length()%10 +
                Build.TYPE.length()%10 +
                Build.USER.length()%10 ;

        // Each length is appended as a single digit rather than added, because the expression
        // starts with a String and concatenation runs left to right. A BRAND of length 6 appends
        // "6", and a MODEL of length 12 appends "2". The result is "35" followed by 13 digits.
        // commit writes it synchronously, and every request body in this class reads it back.
        isunlogin.edit().putString("uuid_type",""+uuid_type).commit();
        //点击登录账户
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = user.getText().toString();
                // An empty phone field ends the tap without any message; only a non-empty phone
                // with a non-empty code reaches initcode.
                if (!phone.isEmpty()) {
                    if (TextUtils.isEmpty(pass.getText())) {
                        Toast.makeText(YzmLoginActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        //成功进行逻辑处理
                        initcode();
                    }
                }
            }
        });
        //点击返回
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //用户名输入框
        user.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus swaps the backgrounds. Losing focus does nothing, because the
                // other field's listener repaints both fields when it gains focus.
                if (hasFocus) {
                    user.setBackgroundResource(R.drawable.changenicknameback);
                    pass.setBackgroundResource(R.drawable.editchangeback);
                }
            }
        });
        //验证码输入框
        pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    user.setBackgroundResource(R.drawable.editchangeback);
                    pass.setBackgroundResource(R.drawable.changenicknameback);
                }
            }
        });

        //获取验证码
        btn_uid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // click_num works as a tap guard: only the tap that raises it to exactly 1 sends a
                // request. Every path that should allow a retry sets it back to 0: empty phone,
                // short phone, server error, network failure and the end of the countdown.
                click_num++;
                if (click_num == 1) {
                    phone = user.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        click_num = 0;
                        Toast.makeText(YzmLoginActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // Passes only at 11 or more characters, so a 10-digit entry is refused.
                        // Only the length is checked, not whether the characters are digits.
                        if (phone.length() > 10) {

                            // The fingerprint is read back from isunlogin. login_type is empty
                            // when no earlier login has stored it, and "2" after a login through
                            // this screen.
                            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                                    new Gson().toJson(new EwmBean(phone,1,
                                            isunlogin.getString("uuid_type", ""),
                                            "2", isunlogin.getString("login_type", ""))));
                            BaseRequest.getInstance(YzmLoginActivity.this).getAppApi()
                                    .getVerificationCode(body).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<List<GetEwm>>(YzmLoginActivity.this) {
                                        @Override
                                        public void onSuccess(BaseReponse<List<GetEwm>> response) {
                                            if (response.getCode() == 200) {
                                                Toast.makeText(YzmLoginActivity.this, "获取成功", Toast.LENGTH_SHORT).show();
                                                // On 200 the first tick is queued one second later
                                                // and the button is disabled. click_num stays at 1,
                                                // so further taps are ignored until the countdown
                                                // resets it.
                                                handler.sendEmptyMessageDelayed(0, 1000);
                                                btn_uid.setEnabled(false);
                                            }
                                        }

                                        @Override
                                        public void onCodeError(BaseReponse response) {
                                            // Resetting here lets the next tap send a new request.
                                            click_num = 0;
                                            Toast.makeText(YzmLoginActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                                            click_num = 0;
                                        }
                                    });
                        } else {
                            click_num = 0;
                            Toast.makeText(YzmLoginActivity.this, "手机号少于11位", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });
    }

    private void initcode() {
        // The same body class as the code request, with the typed code added after the phone
        // number and the constant 1.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new EwmBean(phone,1
                ,pass.getText().toString(),isunlogin.getString("uuid_type", ""), "2",
                isunlogin.getString("login_type", ""))));

        // The first link of the login chain: only a 200 reply stores the session and calls
        // initUserDetail.
        BaseRequest.getInstance(this).getAppApi().yzmlogin(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GetLoginTokenBean>(this) {
                    @Override
                    public void onSuccess(BaseReponse<GetLoginTokenBean> response) {
                        if (response.getCode() == 200) {
                            Toast.makeText(YzmLoginActivity.this, "获取成功", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor edit = isunlogin.edit();
                            // Kept in the field because the account row that needs it is written
                            // two requests later.
                            token = response.getData().getToken();
                            edit.putBoolean("islogin", true);
                            edit.putString("token", token);
                            edit.putString("uid", response.getData().getUid().toString());
                            edit.putString("login_type", "2");
                            // commit writes synchronously, so uid and login_type are already in
                            // isunlogin when initUserDetail builds its body from them.
                            edit.commit();
                            initUserDetail(response.getData().getUid().toString());
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse response) {
                       // Only an error message containing "400" is shown to the user; any other
                       // code error passes silently.
                       if (response.getMessage().contains("400")){
                           Toast.makeText(YzmLoginActivity.this, "验证码已过期", Toast.LENGTH_SHORT).show();
                       }
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                    }
                });
    }
    //根据uid 重新获取 昵称等。
    private void initUserDetail(String uid) {

        // The uid comes from the login reply, and the second argument is left null.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new UserMoreUid("" + uid, null,
                isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""))));
        BaseRequest.getInstance(this).getAppApi().GetUserMore(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<UserMoreBean>>(this) {
                    @Override
                    public void onSuccess(BaseReponse<List<UserMoreBean>> response) {
                        if (response.getCode() == 200) {
                            // Only the first profile in the returned list is used.
                            UserMoreBean userMoreBean = response.getData().get(0);
                            SharedPreferences.Editor editor = user_data.edit();
                            editor.putString("nick_name", userMoreBean.geteName());
                            editor.putString("e_id", "" + userMoreBean.geteId());
                            editor.putString("head_url", "" + userMoreBean.getHead_url());
                            editor.putInt("sex", userMoreBean.getSex());
                            editor.putString("birthday", "" + userMoreBean.getBirthday());
                            editor.putString("location", "" + userMoreBean.getIpLocation());
                            editor.putString("attentionNum", "" + userMoreBean.getAttentionNum());
                            editor.putString("postCount", "" + userMoreBean.getPostCount());
                            editor.putString("fansNum", "" + userMoreBean.getFansNum());
                            editor.putString("likeNum", "" + userMoreBean.getLikeNum());
                            editor.putString("bio", "" + userMoreBean.getBio());
                            // initIMUsersign reads this uid back for its body, so it has to be
                            // committed before that call.
                            editor.putString("uid", "" + userMoreBean.getuId());
                            editor.putString("uuid", "" + userMoreBean.getU_uid());
                            // Stores the number typed for this login, taken from the phone field
                            // set when the login button was tapped.
                            editor.putString("phone",phone);
                            editor.commit();

                            initIMUsersign(userMoreBean);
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
    //获取用户信息成功之后，保存数据库。
    private void initIMUsersign(UserMoreBean userMoreBean) {
        // Reads the uid that initUserDetail committed to user_data just before, so this call
        // depends on that order.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(new UserSignBean(user_data.getString("uid", ""),
                        "4", null, null, null, isunlogin.getString("uuid_type", ""),
                        "2", isunlogin.getString("login_type", ""))));

        BaseRequest.getInstance(this).getAppApi().GetUserSig(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<GetUserSignBean>(this) {
            @Override
            public void onSuccess(BaseReponse<GetUserSignBean> response) {
                String userSign = response.getData().getUserSig();
                if (response.getCode() == 200) {
                    user_data.edit().putString("usersign", userSign).commit();
                    // The local account row of this uid is saved, or replaced when it is already
                    // stored, so it holds the new token and signature; then the isLogin flags are
                    // rewritten.
                    DaoUserUtils.getInstance().insterorplace(
                            userMoreBean.getuId().toString(),
                            token,
                            userMoreBean.getHead_url(),
                            userMoreBean.geteName(),
                            phone,
                            userMoreBean.getU_uid(),
                            userSign);
                   //查询表里面的账户。 表里面的不等于当前帐号的，切换未不可用
                    List<AccountBean> accountBeans = DaoUserUtils.getInstance().daoQueryAllUser();
                    // Each stored row is rewritten one at a time. With three saved accounts, the
                    // one whose uuid matches the new login gets "1" and the other two get "2".
                    for (final AccountBean user : accountBeans) {
                        if (user.getUserUuid().equals(userMoreBean.getU_uid())) {
                            user.setIsLogin("1");
                        } else {
                            user.setIsLogin("2");
                        }
                        DaoUserUtils.getInstance().updateUser(user);
                    }
                    // Earlier activities are cleared before MainActivity starts, and this screen
                    // then finishes itself.
                    MyApp.clearActivity();
                    Intent intent = new Intent(YzmLoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onCodeError(BaseReponse response) {
                // A code error at this last step is only logged, so the user stays on this screen
                // with the session already saved in isunlogin.
                Log.w("TAGW", "服务器出错，请重新登陆");
            }

            @Override
            public void onFailure(Throwable e, boolean isFromServer) throws Exception {

            }
        });

    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the tap guard when the activity is destroyed.
        click_num = 0;
    }
}
