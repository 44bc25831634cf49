/*
 * Shows the signed-in user's profile from the "user_data" preferences and sends each row to its
 * own editing screen. initData reads the cached values, fills the text and image views, and wires
 * the click handlers. The birthday row opens a date picker sized to the screen width, and tapping
 * the avatar opens an image viewer. While started, the activity listens for a sticky String event,
 * shows it as the new location, and sends it to the server as a profile update.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.UpdataUserBean;
import com.pelbera.wefunbbs.custom.GlideUitls;
import com.pelbera.wefunbbs.custom.TimeSelect;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupType;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserFixMessageActivity extends BaseActivity {

    TextView text_uid;
    TextView loca;
    ImageView head_img;
    TextView time;
    TextView title;
    TextView nick_name_text;
    TextView text_sex;
    RelativeLayout change_nickname,change_sex,change_self_sign,location_setting,chose_birthday,head,change_uid;
    Button btn_back;
    /**
     * These open the same named preference files the login screen writes: user_data supplies the
     * shown profile, and isunlogin supplies the request fields for the location update.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", MODE_PRIVATE);
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", MODE_PRIVATE);
    @Override
    protected int initViewId() {

        // A missing "isfy" flag counts as true, so the first layout is the default.
        if (getfy.getBoolean("isfy",true))
        {
            return R.layout.activity_bian_ji;
        }else {
            return R.layout.activity_bian_ji_square;
        }

    }

    @Override
    protected void initView() {
        change_self_sign = findViewById(R.id.change_self_sign);
        chose_birthday = findViewById(R.id.chose_birthday);
        time = findViewById(R.id.time);
        change_nickname = findViewById(R.id.change_nickname);
        text_sex = findViewById(R.id.sex);
        location_setting = findViewById(R.id.location_setting);
        loca = findViewById(R.id.loca);
        change_uid = findViewById(R.id.change_uid);
        head = findViewById(R.id.head);
        head_img = findViewById(R.id.head_url);
        nick_name_text = findViewById(R.id.nick_name);
        text_uid = findViewById(R.id.uid);
        change_sex = findViewById(R.id.change_sex);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
    }

    @Override
    protected void initStatusBar() {
    }

    @Override
    protected void initData() {
        // TimeSelect gets this activity, the time view and the screen width in pixels measured
        // here.
        TimeSelect timeSelect = new TimeSelect();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        // Selecting these TextViews lets marquee scrolling run for long text when the view is set
        // to marquee ellipsizing.
        loca.setSelected(true);
        title.setSelected(true);
        nick_name_text.setSelected(true);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        chose_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeSelect.timeselect(UserFixMessageActivity.this,time,screenWidth);
            }
        });
        change_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserFixMessageActivity.this, ChangeNickNameActivity.class);
                startActivity(intent);

            }
        });
        change_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserFixMessageActivity.this, ChangeSexActivity.class);
                startActivity(intent);

            }
        });
        change_self_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserFixMessageActivity.this, ChangeSelfSignActivity.class);
                startActivity(intent);

            }
        });
        location_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserFixMessageActivity.this, SettingLocationActivity.class);
                startActivity(intent);

            }
        });
        // Missing keys fall back to "" and sex to 0, so a user with no cached profile sees empty
        // fields, the unknown sex label and the default birthday.
        String nick_name = user_data.getString("nick_name", "");

        String head_url = user_data.getString("head_url", "");

        int sex = user_data.getInt("sex", 0);

        String birthday = user_data.getString("birthday", "");
        String mLocation= user_data.getString("location","");
        user_data.getString("bio", "");
        String uuid = user_data.getString("uuid", "");

        // Glide shows img_loadding while loading and the myself image if the load fails.
        Glide.with(this).load(head_url).placeholder(R.mipmap.img_loadding).error(R.mipmap.myself).into(head_img);
        head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer opens from head_img with the same head_url, loads it through
                // GlideUitls, and is given no file for the image.
                new XPopup.Builder(UserFixMessageActivity.this)
                        .enableDrag(true)
                        .popupType(PopupType.Center)
                        .moveUpToKeyboard(false)
                        .asImageViewer(head_img, head_url, false, R.drawable.room_back, R.drawable.room_back, 10, false, new XPopupImageLoader() {
                            @Override
                            public void loadImage(int position, Object uri, ImageView imageView) {
                                GlideUitls.getInstance().setcontontImage(UserFixMessageActivity.this, (String) uri, imageView);
                            }

                            @Override
                            public File getImageFile(Context context, Object uri) {
                                return null;
                            }
                        }).
                        show();
            }
        });
        text_uid.setText(""+uuid);
        // Values 1 and 2 get their own labels; 0 (the default when nothing is saved) and any other
        // value get the unknown label.
        switch (sex)
        {
            case 1:
                text_sex.setText("男");
                break;
            case 2:
                text_sex.setText("女");
                break;
            default:
                text_sex.setText("未知");
                break;
        }
        loca.setText(""+mLocation);
        nick_name_text.setText(""+nick_name);
        // Null, empty or the text "null" shows 1990-1-1; otherwise slashes become dashes, e.g.
        // "2000/5/3" shows as 2000-5-3.
        if (birthday == null ||birthday.equals("")||birthday.equals("null")){
            time.setText("1990-1-1");
        }else {
            time.setText(birthday.replace("/", "-"));
        }


    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    /**
     * Runs on the main thread for any String event; because it is sticky, an event posted while
     * this screen was stopped arrives when onStart registers again.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void getzzch(String zzchshi) {
        if (zzchshi != null)
        {
            loca.setText(zzchshi);
            // Only the location slot and the three request fields are set; every other profile
            // field is sent as null.
            String json = new Gson().toJson(new UpdataUserBean(user_data.getString("e_id",""),null,null,null,null,null,null,null,
                    null,null,null,null,zzchshi, isunlogin.getString("uuid_type", ""),"2", isunlogin.getString("login_type", ""), null));
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

            // All three callbacks are empty, so the label keeps the new location whether or not
            // the server accepts it.
            BaseRequest.getInstance(UserFixMessageActivity.this).getAppApi().setUserData(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<List<EmptyBean>>(UserFixMessageActivity.this) {
                        @Override
                        public void onSuccess(BaseReponse<List<EmptyBean>> t) {


                        }

                        @Override
                        public void onCodeError(BaseReponse t) {

                        }

                        @Override
                        public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                        }
                    });
            // Every sticky event is cleared, of any type, so this location is not delivered again
            // on the next onStart.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events reach this screen only while it is
        // started.
        EventBus.getDefault().register(this);


    }
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }





}
