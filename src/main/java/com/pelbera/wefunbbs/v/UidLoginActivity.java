/*
 * Signs a user in with an ID or phone number and a password, then fills local storage with that
 * account's data through three chained requests. Setup writes a device string and an IP address
 * into the "isunlogin" preferences. The button handler checks the input and picks a login type.
 * The login response saves the token and uid and requests the profile; the profile response fills
 * "user_data" and requests a user signature; the signature response updates the stored account
 * rows. Each later request starts only from the previous one's success callback and reads values
 * that step committed.
 */
package com.pelbera.wefunbbs.v;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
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
import com.pelbera.wefunbbs.bean.GetLoginTokenBean;
import com.pelbera.wefunbbs.beannew.AccountBean;
import com.pelbera.wefunbbs.beannew.GetUserSignBean;
import com.pelbera.wefunbbs.beannew.UidLoginBean;
import com.pelbera.wefunbbs.beannew.UserMoreBean;
import com.pelbera.wefunbbs.beannew.UserSignBean;
import com.pelbera.wefunbbs.custom.DaoUserUtils;
import com.pelbera.wefunbbs.custom.IPAddressHelper;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.net.NetworkUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UidLoginActivity extends BaseActivity {
    EditText user,pass;
    Button btn_uid;

    String s;
    /**
     * Set by the button handler before each request and read back by the login callback to persist
     * it: "1" for input shorter than 11 characters, "2" for exactly 11.
     */
    String login_type;
    /**
     * isunlogin holds login state and request fields (uuid_type, ipv4, token, uid, login_type);
     * user_data holds the profile copy filled after login; getfy only picks the layout.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", MODE_PRIVATE);
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", MODE_PRIVATE);
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", MODE_PRIVATE);
    @Override
    protected int initViewId() {
        // A missing "isfy" flag counts as true, so the first layout is the default.
        if (getfy.getBoolean("isfy",true))
        {
            return R.layout.activity_uid_login2;
        }else {
            return R.layout.activity_uid_login2_square;
        }

    }
    @Override
    protected void initView() {
        user = findViewById(R.id.user);
        pass = findViewById(R.id.pass);
        btn_uid = findViewById(R.id.btn_uid);

    }
    @Override
    protected void initStatusBar() {
    }
    @Override
    protected void initData() {
        // Device fingerprint built from the lengths of the build properties
        String uuid_type = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
                + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                + Build.USER.length() % 10;
        // uuid_type is "35" followed by one digit per build property (its length mod 10), 15
        // characters in all; e.g. a BRAND of length 6 adds 6 and a MODEL of length 12 adds 2. This
        // one editor serves both branches below, so uuid_type reaches disk only through the commit
        // that also stores ipv4.
        SharedPreferences.Editor edit = isunlogin.edit();
        edit.putString("uuid_type",""+uuid_type);
        // On Wi-Fi the local address is read and committed right away; otherwise the
        // public-address lookup does network I/O, so it runs on a new thread and commits from
        // there whenever it returns.
        if (NetworkUtils.isConnectedToWifi(this)) {
            edit.putString("ipv4", IPAddressHelper.getWifiIPAddress(UidLoginActivity.this)).commit();
        }
        else {
            Thread thread = new Thread(() -> {
                try {
                    edit.putString("ipv4", IPAddressHelper.getPublicIPAddress()).commit();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            });
            thread.start();

        }
        // The two focus listeners swap backgrounds so only the focused field shows the highlighted
        // drawable; losing focus does nothing, because the other field's gain of focus resets
        // both.
        user.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    user.setBackgroundResource(R.drawable.changenicknameback);
                    pass.setBackgroundResource(R.drawable.editchangeback);
                }
            }
        });
        pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    user.setBackgroundResource(R.drawable.editchangeback);
                    pass.setBackgroundResource(R.drawable.changenicknameback);
                }
            }
        });
        btn_uid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user_txt = user.getText().toString();
                String pass_txt = pass.getText().toString();
                // Empty user or password text stops here with a toast and sends no request.
                if (TextUtils.isEmpty(user_txt) || TextUtils.isEmpty(pass_txt)){
                    Toast.makeText(UidLoginActivity.this, "用户名与密码不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    // Input longer than 11 characters matches neither branch, so login_type keeps
                    // the value from an earlier click, or null on the first click.
                    if (user_txt.length() < 11)
                    {
                        login_type = "1";
                    }else if (user_txt.length() == 11)
                    {
                        login_type = "2";
                    }

                    initphoneLogin(pass_txt,user_txt);
                }
            }
        });
    }



    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
    private void initphoneLogin(String pass,String uid) {
        // The body carries the typed uid and password, the uuid_type read back from preferences
        // (empty if none is committed yet), a fixed "2", and login_type.
        String json = new Gson().toJson(new UidLoginBean(uid,pass,""+ isunlogin.getString("uuid_type", ""),"2",login_type));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The request runs on the IO scheduler and its callbacks run on the main thread, so the
        // toasts and preference writes below happen on the UI thread.
        BaseRequest.getInstance(UidLoginActivity.this).getAppApi()
                .phoneLogin(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GetLoginTokenBean>(UidLoginActivity.this){
                    @Override
                    public void onSuccess(BaseReponse<GetLoginTokenBean> t) {
                        Log.w("TAGW",""+t.getCode());
                        // Only code 200 signs in; any other code that reaches onSuccess is just
                        // logged.
                        if (t.getCode() == 200){
                            Toast.makeText(UidLoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                            // The token also goes into the field because initUserSign later stores
                            // it with the account row; the preferences are committed before
                            // initUserMore, which reads login_type back from them.
                            SharedPreferences.Editor edit = isunlogin.edit();
                            token = t.getData().getToken();
                            edit.putBoolean("islogin",true);
                            edit.putString("token", token);
                            edit.putString("uid",t.getData().getUid().toString());
                            edit.putString("login_type",login_type);
                            edit.commit();
                            initUserMore(t.getData().getUid().toString());

                            // MainActivity opens right after the profile request is sent, without
                            // waiting for its result.
                            Intent intent = new Intent(UidLoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();

                        }

                    }
                    @Override
                    public void onCodeError(BaseReponse t) {
                        Log.w("TAGW",""+t.getCode());
                        // Only code 400 shows the server's message; other error codes are only
                        // logged.
                        if (t.getCode() == 400){
                            Toast.makeText(UidLoginActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                        // Every transport or server failure gets the same fixed toast.
                        Toast.makeText(UidLoginActivity.this, "未设置密码或服务器出错，试试验证码登录吧。", Toast.LENGTH_SHORT).show();

                    }
                });
    }
    /**
     * Fetches the profile for the uid just returned, sending the uuid_type and login_type
     * committed by the login step, and copies it into user_data before the signature request.
     */
    private void initUserMore(String uid) {
        String json = new Gson().toJson(new UserMoreUid("" + uid, null, isunlogin.getString("uuid_type", ""),"2",isunlogin.getString("login_type","")));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        BaseRequest.getInstance(this).getAppApi()
                .GetUserMore(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<UserMoreBean>>(UidLoginActivity.this) {
                    @Override
                    public void onSuccess(BaseReponse<List<UserMoreBean>> t) {
                        if (t.getCode() == 200){
                            // Only the first entry of the returned list is used.
                            UserMoreBean userMoreBean = t.getData().get(0);
                            SharedPreferences.Editor edit = user_data.edit();
                            edit.putString("nick_name",userMoreBean.geteName());
                            edit.putString("e_id",userMoreBean.geteId()+"");
                            // Concatenating with "" turns a null into the text "null";
                            // UserFixMessageActivity treats a birthday of "null" as unset.
                            // nick_name and phone are stored as returned, without this conversion.
                            edit.putString("head_url",""+ userMoreBean.getHead_url());
                            edit.putInt("sex",userMoreBean.getSex());
                            edit.putString("birthday", ""+userMoreBean.getBirthday());
                            edit.putString("location", ""+userMoreBean.getIpLocation());
                            edit.putString("attentionNum", ""+userMoreBean.getAttentionNum());
                            edit.putString("postCount",""+userMoreBean.getPostCount());
                            edit.putString("fansNum",""+userMoreBean.getFansNum());
                            edit.putString("likeNum",""+userMoreBean.getLikeNum());
                            edit.putString("bio",""+userMoreBean.getBio());
                            edit.putString("uid",""+userMoreBean.getuId());
                            edit.putString("uuid",""+userMoreBean.getU_uid());
                            edit.putString("phone",userMoreBean.getePhone());
                            // Committed before initUserSign because that method reads uid from
                            // user_data.
                            edit.commit();

                            initUserSign(userMoreBean);

                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse t) {
                        // As in the login callback, only code 400 shows the server's message.
                        if (t.getCode() == 400) {
                            Toast.makeText(UidLoginActivity.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                    }
                });
    }

    /**
     * Set by the login callback and read by initUserSign when it stores the account; stays null
     * until a login in this activity succeeds.
     */
    String token;
    /**
     * Requests a signature for the uid saved by initUserMore, with a fixed "4" and the stored
     * uuid_type and login_type. On code 200 it saves the signature, inserts or replaces the
     * account row, then rewrites every stored account's login flag.
     */
    private void initUserSign(UserMoreBean userMoreBean) {
        String json = new Gson().toJson(new UserSignBean(user_data.getString("uid", ""), "4", null, null, null, isunlogin.getString("uuid_type", ""), "2",isunlogin.getString("login_type","")));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        BaseRequest.getInstance(this).getAppApi()
                .GetUserSig(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GetUserSignBean>(UidLoginActivity.this) {
                    @Override
                    public void onSuccess(BaseReponse<GetUserSignBean> t) {
                        if (t.getCode() == 200){
                            String userSig = t.getData().getUserSig();
                            user_data.edit().putString("usersign",userSig).commit();
                            // An account already stored is replaced too, so its row holds the new
                            // token and signature, and the isLogin flags are rewritten.
                            DaoUserUtils.getInstance().insterorplace(userMoreBean.getuId().toString(),token,
                                    userMoreBean.getHead_url(),userMoreBean.geteName(),userMoreBean.getePhone(),
                                    userMoreBean.getU_uid(),userSig);
                            // Accounts whose user uuid equals the profile's U_uid get "1" and all
                            // others get "2", and each one is written back individually.
                            List<AccountBean> accountBeans = DaoUserUtils.getInstance().daoQueryAllUser();
                            for (AccountBean baseBean : accountBeans) {
                                if (baseBean.getUserUuid().equals(userMoreBean.getU_uid())){
                                    baseBean.setIsLogin("1");
                                }else {
                                    baseBean.setIsLogin("2");
                                }
                                DaoUserUtils.getInstance().updateUser(baseBean);
                            }
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse t) {
                        if (t.getCode() == 400) {
                            Toast.makeText(UidLoginActivity.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                    }
                });



    }
}
