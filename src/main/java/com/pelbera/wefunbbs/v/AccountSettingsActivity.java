/*
 * Shows the signed-in user's profile summary and links to editing, privacy, account switching and
 * logout screens. initViewId picks one of two layouts from a stored flag, initView binds the
 * views, and initData sets the click handlers. onResume asks the server for the user's details
 * each time the screen returns to the front. It copies the first result into the "user_data"
 * preferences and into the visible fields. Request parameters come from the "isunlogin"
 * preferences, which are read as the field initialisers run, through MyApp's context, before any
 * lifecycle method.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapternew.UserMoreUid;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.beannew.UserMoreBean;
import com.pelbera.wefunbbs.custom.GlideUitls;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountSettingsActivity extends BaseActivity {

    /**
     * The preference files are opened through MyApp.getContext() rather than the activity, so they
     * are ready before initViewId runs.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy",
            Context.MODE_PRIVATE);
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data",
            Context.MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin",
            Context.MODE_PRIVATE);
    @Override
    protected int initViewId() {
        // A missing "isfy" flag counts as true, so the default layout is activity_account_settings
        // and the square variant is used only when the flag was stored as false.
        if (getfy.getBoolean("isfy", true)) {
            return R.layout.activity_account_settings;
        } else {
            return R.layout.activity_account_settings_square;
        }
    }

    @Override
    protected void initView() {
        bianji= findViewById(R.id.bianji);
        private_setting= findViewById(R.id.private_setting);
        change_user= findViewById(R.id.change_user);
        exit_user= findViewById(R.id.tuichu);
        user_nick_name= findViewById(R.id.user_nick_name);
        post= findViewById(R.id.post);
        attention= findViewById(R.id.attention);
        fans= findViewById(R.id.fans);
        like= findViewById(R.id.like);
        user_ip= findViewById(R.id.user_ip);
        user_img= findViewById(R.id.user_img);
        user_self_sign= findViewById(R.id.user_self_sign);
        user_uid= findViewById(R.id.user_uid);
        user_honer= findViewById(R.id.user_honer);
        btn_back= findViewById(R.id.btn_back);
    }

    @Override
    protected void initData() {
        // Selecting the nickname view lets a TextView with marquee ellipsizing scroll long names.
        user_nick_name.setSelected(true);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AccountSettingsActivity.this,UserFixMessageActivity.class);
                startActivity(intent);
            }
        });
        private_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AccountSettingsActivity.this,PrivateSettingActivity.class);
                // PrivateSettingActivity is opened with "privateorsafe" set to 2; that screen
                // reads this value.
                intent.putExtra("privateorsafe",2);
               startActivity(intent);
            }
        });
        change_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AccountSettingsActivity.this,ChangeUserActivity.class);
                startActivity(intent);
            }
        });
        exit_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AccountSettingsActivity.this,ExitUserActivity.class);
                intent.putExtra("tui",1);
                startActivity(intent);
            }
        });
    }

    /**
     * The fetch runs in onResume, not initData, so changes made in UserFixMessageActivity show up
     * when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // When no uid is stored the request falls back to "7". The other stored values fall back
        // to empty strings.
        String uid = isunlogin.getString("uid", "7");
        // The JSON body is a serialised UserMoreUid built from the stored uid, a null second
        // argument, uuid_type, the fixed string "2" and login_type.
        RequestBody body = RequestBody.create(MediaType.
                        parse("application/json"),
                new Gson().toJson(new UserMoreUid(uid, null,
                        isunlogin.getString("uuid_type", ""),
                        "2",
                        isunlogin.getString("login_type", ""))));
        // The network call runs on the IO scheduler and its result is delivered on the main
        // thread, because the handler updates views.
        BaseRequest.getInstance(this).getAppApi().GetUserMore(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<UserMoreBean>>(this) {
                    @Override
                    public void onSuccess(BaseReponse<List<UserMoreBean>> reponse) {
                        if (reponse.getCode() == 200) {
                            // get(0) needs at least one element, so an empty data list throws
                            // here.
                            UserMoreBean bean = reponse.getData().get(0);
                            SharedPreferences.Editor edit = user_data.edit();
                            // The + "" concatenations turn each value into a string, so a null
                            // field is stored as the text "null". For example, a null bio is saved
                            // and shown as "null".
                            edit.putString("nick_name", bean.geteName());
                            edit.putString("e_id", bean.geteId() + "");
                            edit.putString("head_url", bean.getHead_url() + "");
                            edit.putInt("sex", bean.getSex());
                            edit.putString("birthday", bean.getBirthday() + "");
                            edit.putString("location", bean.getIpLocation() + "");
                            edit.putString("bio", bean.getBio() + "");
                            edit.putString("uid", bean.getuId() + "");
                            edit.putString("uuid", bean.getU_uid() + "");
                            // commit writes the preferences synchronously before the views are
                            // updated. Other screens that read "user_data" afterwards see the new
                            // values.
                            edit.commit();
                            user_nick_name.setText(bean.geteName() + "");
                            user_ip.setText("IP属地：" + bean.getIpLocation());
                            GlideUitls.getInstance().setUserImage(AccountSettingsActivity.this, bean.getHead_url(), user_img);
                            user_self_sign.setText(bean.getBio() + "");
                            user_uid.setText("UID：" + bean.getU_uid());
                        }
                    }

                    // On a non-200 code or a failed request nothing is written or shown, and the
                    // views keep their earlier content.
                    @Override
                    public void onCodeError(BaseReponse reponse) {
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                    }
                });
    }
    RelativeLayout bianji,private_setting,change_user,exit_user;
    TextView user_nick_name,post,attention,fans,like,user_ip,user_self_sign,user_uid,user_honer;
    ImageView user_img;
    Button btn_back;
    /**
     * No presenter is created, so the network call and view updates all run in this activity.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initStatusBar() {

    }
}
