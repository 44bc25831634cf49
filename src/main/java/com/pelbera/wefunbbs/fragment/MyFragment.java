/*
 * Shows the signed-in user's profile page: it binds views, wires navigation taps, and on each
 * visible load asks the server for the user's profile and sign-in records. Profile data moves
 * through the "user_data" preferences: getUserMoreData writes the server's fields there, and
 * initUserData reads them back into the text views and avatar. Login state comes from the
 * "islogin" flag in the "isunlogin" preferences, and most taps open the login chooser while it is
 * false. A server 401 clears both stores. The "getfy" preferences pick the layout before any view
 * is bound.
 */
package com.pelbera.wefunbbs.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapternew.UserMoreUid;
import com.pelbera.wefunbbs.base.BaseFragment;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.beannew.GrowthUpdateBean;
import com.pelbera.wefunbbs.beannew.SighUpBean;
import com.pelbera.wefunbbs.beannew.UserMoreBean;
import com.pelbera.wefunbbs.custom.GlideUitls;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.net.NetworkUtils;
import com.pelbera.wefunbbs.popup.Centerpopup;
import com.pelbera.wefunbbs.v.ChoseLoginActivity;
import com.pelbera.wefunbbs.v.DownLoadAppActivity;
import com.pelbera.wefunbbs.v.ExitUserActivity;
import com.pelbera.wefunbbs.v.FocusFansActivity;
import com.pelbera.wefunbbs.v.GroupActivity;
import com.pelbera.wefunbbs.v.MyPostActivity;
import com.pelbera.wefunbbs.v.PostSubmitActivity;
import com.pelbera.wefunbbs.v.SettingsActivity;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupType;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the BaseFragment hooks getLayoutID, initView, initData, onVisibleLoad and
 * createPresenter. Network calls are made directly from this class, not through a presenter.
 */
public class MyFragment extends BaseFragment {
    View mview;

    LinearLayout user_post;
    LinearLayout user_focus;
    LinearLayout user_fans;

    Button btn_submit;

    RelativeLayout setting;
    RelativeLayout exuit;
    ScrollView first_scroll;
    LinearLayout ll_first;

    RelativeLayout login_rl;
    TextView user_nick_name;
    TextView user_ip;
    ImageView user_img;
    TextView user_self_sign;
    TextView user_uid;

    //用户等级信息
    TextView leve;
    ProgressBar progress;
    TextView progress_text;
    Button btn_growth;
    /**
     * Growth points from the most recent profile response. They pick the level band and progress
     * shown in getUserMoreData.
     */
    int growth_num;
    RelativeLayout group_rl;
    RelativeLayout download_app;
    /**
     * Login prompt popup that initData shows when the "islogin" flag is false.
     */
    BasePopupView show;
    /**
     * Login-state store: "islogin", "uid", "token", "uuid_type" and "login_type" are read or
     * removed here. All three stores are opened at construction through MyApp.getContext(), so the
     * application context must already exist when this fragment is created.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    /**
     * Holds only the "isfy" flag that getLayoutID reads. It defaults to true, which selects
     * my_layout.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    /**
     * Cached profile fields written by getUserMoreData and read by initUserData and the click
     * handlers. It is cleared entirely on a 401.
     */
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    TextView user_honer;
    TextView post;//帖子
    TextView like;//获赞
    TextView fans;//粉丝
    TextView attention;//关注

    // 倒计时结束后关闭签到弹窗
    private Handler handler = new Handler() {

        // Counts down in time: each message subtracts one, then either re-posts itself after 1500
        // ms or, at zero, closes qd_show. Starting from 3, the first message gives 2 and re-posts,
        // the next gives 1 and re-posts, and the third gives 0 and dismisses. The popup therefore
        // closes 3000 ms after the first message is handled.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            time--;
            if (time == 0) {
                // Drops any still-queued countdown message so it cannot start a new cycle from the
                // reset value of 3.
                handler.removeMessages(0);
                qd_show.dismiss();
                // Reset so the next countdown again takes three messages.
                time = 3;
            } else {
                handler.sendEmptyMessageDelayed(0, 1500);
            }
        }
    };
    /**
     * Countdown counter for the handler. It starts at 3 and returns to 3 after each dismissal.
     */
    int time = 3;
    /**
     * The handler calls dismiss on this popup when the count reaches zero, so it must be assigned
     * before the first countdown message arrives.
     */
    BasePopupView qd_show;

    /**
     * Binds every view field by id. It must run before initData and onVisibleLoad, which
     * dereference these fields. Both layouts returned by getLayoutID need all these ids; a missing
     * one leaves its field null.
     */
    @Override
    protected void initView(View view) {
        // Kept because the click handlers, popups and request observers all take their Context
        // from this view.
        this.mview = view;
        user_post = view.findViewById(R.id.user_tie);//我的帖子
        user_focus = view.findViewById(R.id.user_foucsed);//关注
        user_fans = view.findViewById(R.id.user_fans);//粉丝

        btn_submit = view.findViewById(R.id.btn_fabu);
        setting = view.findViewById(R.id.setting);
        exuit = view.findViewById(R.id.exuit);
        first_scroll = view.findViewById(R.id.first_scroll);
        ll_first = view.findViewById(R.id.ll_first);

        login_rl = view.findViewById(R.id.login_rl);
        user_nick_name = view.findViewById(R.id.user_nick_name);

        post = view.findViewById(R.id.post);
        attention = view.findViewById(R.id.attention);
        fans = view.findViewById(R.id.fans);
        like = view.findViewById(R.id.like);


        user_ip = view.findViewById(R.id.user_ip);
        user_img = view.findViewById(R.id.user_img);
        user_self_sign = view.findViewById(R.id.user_self_sign);
        user_uid = view.findViewById(R.id.user_uid);


        user_honer = view.findViewById(R.id.user_honer);
        progress_text = view.findViewById(R.id.progress_text);
        leve = view.findViewById(R.id.leve);
        progress = view.findViewById(R.id.progress);
        btn_growth = view.findViewById(R.id.btn_qd);
        group_rl = view.findViewById(R.id.group_rl);
        download_app = view.findViewById(R.id.download_app);//下载分享
    }

    @Override
    protected void initData() {
        // Offline: only the retry panel is shown, and none of the profile listeners are attached.
        // Tapping the panel runs initData again, which re-checks the network and wires everything
        // once a connection exists.
        if (!NetworkUtils.isNetworkAvailable(mview.getContext())) {

            ll_first.setVisibility(View.VISIBLE);
            first_scroll.setVisibility(View.GONE);
            ll_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        } else {

            // Logged out: the login popup is shown, but the listeners below are still attached.
            // Each listener checks the flag again when tapped.
            if (!isunlogin.getBoolean("islogin", false)) {
                show = new XPopup.Builder(mview.getContext())
                        .enableDrag(true)
                        .popupType(PopupType.Center)
                        .dismissOnBackPressed(true)
                        .moveUpToKeyboard(false)
                        .asCustom(new Centerpopup(mview.getContext())).show();

            }

            ll_first.setVisibility(View.GONE);
            first_scroll.setVisibility(View.VISIBLE);
            // Read once here and captured by every listener. If the stored uid changes later, the
            // taps still pass this value until initData runs again. It comes from user_data, while
            // getUserMoreData sends the uid stored in isunlogin.
            final String uid = user_data.getString("uid", "");

            user_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isunlogin.getBoolean("islogin", false)) {
                        Intent intent = new Intent(mview.getContext(), MyPostActivity.class);
                        // Concatenating with "" makes the extra a String even when uid is empty.
                        intent.putExtra("u_id", "" + uid);
                        mview.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(mview.getContext(), ChoseLoginActivity.class);
                        mview.getContext().startActivity(intent);
                    }

                }
            });
            user_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isunlogin.getBoolean("islogin", false)) {
                        Intent intent = new Intent(mview.getContext(), FocusFansActivity.class);
                        // The "positon" extra (key spelled as it stands) is 1 here and 2 in the
                        // fans handler. It tells FocusFansActivity which list to open.
                        intent.putExtra("positon", 1);
                        intent.putExtra("u_id", "" + uid);
                        mview.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(mview.getContext(), ChoseLoginActivity.class);
                        mview.getContext().startActivity(intent);
                    }

                }
            });
            user_fans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isunlogin.getBoolean("islogin", false)) {
                        Intent intent = new Intent(mview.getContext(), FocusFansActivity.class);
                        intent.putExtra("positon", 2);
                        intent.putExtra("u_id", "" + uid);
                        mview.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(mview.getContext(), ChoseLoginActivity.class);
                        mview.getContext().startActivity(intent);
                    }

                }
            });
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isunlogin.getBoolean("islogin", false)) {
                        Intent intent = new Intent(mview.getContext(), PostSubmitActivity.class);
                        mview.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(mview.getContext(), ChoseLoginActivity.class);
                        mview.getContext().startActivity(intent);
                    }

                }
            });
            // Settings and the exit screen open without checking the login flag.
            setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mview.getContext(), SettingsActivity.class);
                    mview.getContext().startActivity(intent);
                }
            });
            exuit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mview.getContext(), ExitUserActivity.class);
                    // Fixed "tui" extra of 0 passed to ExitUserActivity.
                    intent.putExtra("tui", 0);
                    mview.getContext().startActivity(intent);
                }
            });
            // Acts only while logged out; taps from a logged-in user do nothing.
            login_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isunlogin.getBoolean("islogin", false)) {
                        Intent intent = new Intent(mview.getContext(), ChoseLoginActivity.class);
                        mview.getContext().startActivity(intent);
                    }
                }
            });
            // The sign-in button and group_rl both open GroupActivity when logged in. The button's
            // own label and enabled state are set separately by initSign.
            btn_growth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isunlogin.getBoolean("islogin", false)) {
                        Intent intent = new Intent(mview.getContext(), GroupActivity.class);
                        mview.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(mview.getContext(), ChoseLoginActivity.class);
                        mview.getContext().startActivity(intent);
                    }

                }
            });
            group_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (isunlogin.getBoolean("islogin", false)) {
                        Intent intent = new Intent(mview.getContext(), GroupActivity.class);
                        mview.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(mview.getContext(), ChoseLoginActivity.class);
                        mview.getContext().startActivity(intent);
                    }
                }
            });
            download_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mview.getContext(), DownLoadAppActivity.class);
                    mview.getContext().startActivity(intent);
                }
            });
            // Opens a full-screen viewer over the avatar, using the "head_url" string cached in
            // user_data and room_back as its placeholder images.
            user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new XPopup.Builder(mview.getContext())
                            .enableDrag(true)
                            .popupType(PopupType.Center)
                            .moveUpToKeyboard(false)
                            .asImageViewer(user_img, user_data.getString("head_url", ""), false, R.drawable.room_back, R.drawable.room_back, 10, false, new XPopupImageLoader() {
                                // The viewer hands back the URL given above as an Object. The cast
                                // to String holds because that argument is always a String.
                                @Override
                                public void loadImage(int position, Object uri, ImageView imageView) {
                                    GlideUitls.getInstance().setcontontImage(getActivity(), (String) uri, imageView);
                                }

                                @Override
                                public File getImageFile(Context context, Object uri) {
                                    return null;
                                }
                            }).show();
                }
            });
        }

    }

    /**
     * 填充用户信息
     */
    private void initUserData() {
        // Each read falls back to "" when the key is absent, for example after a 401 has cleared
        // user_data. The views then show empty text rather than stale values.
        user_nick_name.setText(user_data.getString("nick_name", ""));
        // If the layout marquees this text, the selected state is what makes it scroll.
        user_nick_name.setSelected(true);

        if (user_data.getString("location", "") == null) {
            user_ip.setText("IP属地：" + "未知");
        } else {
            // The location is shown after the fixed prefix exactly as stored. A null from the
            // server was stored as the text "null" by the concatenation in getUserMoreData.
            user_ip.setText("IP属地：" + user_data.getString("location", ""));
        }
        GlideUitls.getInstance().setUserImage(getActivity(), user_data.getString("head_url", ""), user_img);

        // The counts are stored as strings by getUserMoreData, so they can be set directly with no
        // number formatting.
        post.setText(user_data.getString("postCount", ""));
        attention.setText(user_data.getString("attentionNum", ""));
        fans.setText(user_data.getString("fansNum", ""));
        like.setText(user_data.getString("likeNum", ""));
        user_self_sign.setText(user_data.getString("bio", ""));
        user_self_sign.setSelected(true);
        // The label shows the "uuid" key, not the "uid" used for navigation and requests.
        user_uid.setText("UID：" + user_data.getString("uuid", ""));
    }

    /**
     * Posts a JSON body built from the uid, uuid_type and login_type stored in isunlogin, plus the
     * literal "2". The request runs on an IO thread and results are delivered on the main thread,
     * so onSuccess can touch views directly.
     */
    private void getUserMoreData() {

        MediaType jsontype = MediaType.parse("application/json");
        UserMoreUid uid = new UserMoreUid("" + isunlogin.getString("uid", ""), null, isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""));
        String json = new Gson().toJson(uid);
        RequestBody body = RequestBody.create(jsontype, json);
        BaseRequest.getInstance(getActivity()).getAppApi()
                .GetUserMore(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<UserMoreBean>>(mview.getContext(), false) {
                    @Override
                    public void onSuccess(BaseReponse<List<UserMoreBean>> reponse) {
                        // Only code 200 is handled. get(0) assumes the list has at least one
                        // element and throws on an empty list.
                        if (reponse.getCode() == 200) {
                            UserMoreBean userMoreBean = reponse.getData().get(0);
                            // Every field is written as a String except sex, growth and password,
                            // which are stored as their own types. initUserData relies on these
                            // key names matching exactly.
                            SharedPreferences.Editor edit = user_data.edit();
                            edit.putString("nick_name", userMoreBean.geteName());
                            edit.putString("e_id", userMoreBean.geteId() + "");
                            edit.putString("head_url", userMoreBean.getHead_url() + "");
                            edit.putInt("sex", userMoreBean.getSex());
                            edit.putString("birthday", userMoreBean.getBirthday() + "");
                            edit.putString("location", userMoreBean.getReal_time_ip_location() + "");
                            edit.putString("attentionNum", userMoreBean.getAttentionNum() + "");
                            edit.putString("postCount", userMoreBean.getPostCount() + "");
                            edit.putString("fansNum", userMoreBean.getFansNum() + "");
                            edit.putString("likeNum", userMoreBean.getLikeNum() + "");
                            edit.putString("bio", userMoreBean.getBio() + "");
                            edit.putString("uid", userMoreBean.getuId() + "");
                            edit.putString("uuid", userMoreBean.getU_uid() + "");
                            edit.putString("phone", userMoreBean.getePhone());
                            edit.putInt("growth", userMoreBean.getGrowth_num());
                            edit.putBoolean("password", userMoreBean.getPassword());
                            // commit writes synchronously. initUserData reads these values only on
                            // the next visible load, because it has already run by the time this
                            // response arrives.
                            edit.commit();
                            // Bands, with the upper bound used as the progress max: below 100,
                            // 300, 800, 1500, 3000, 5000, 8000, 12000, 20000. For example, growth
                            // 450 falls in 300 to 800, giving "LV.3", max 800, text "450/800" and
                            // the bar at 450 of 800. Any value below 100, including a negative
                            // one, falls in LV.1.
                            growth_num = userMoreBean.getGrowth_num();
                            if (growth_num + "" != null) {
                                if (growth_num < 100) {
                                    leve.setText("LV.1");
                                    progress.setMax(100);
                                    progress_text.setText(growth_num + "/100");
                                } else if (growth_num >= 100 && growth_num < 300) {
                                    leve.setText("LV.2");
                                    progress.setMax(300);
                                    progress_text.setText(growth_num + "/300");

                                } else if (growth_num >= 300 && growth_num < 800) {
                                    leve.setText("LV.3");
                                    progress.setMax(800);
                                    progress_text.setText(growth_num + "/800");


                                } else if (growth_num >= 800 && growth_num < 1500) {
                                    leve.setText("LV.4");
                                    progress.setMax(1500);
                                    progress_text.setText(growth_num + "/1500");

                                } else if (growth_num >= 1500 && growth_num < 3000) {
                                    leve.setText("LV.5");
                                    progress.setMax(3000);
                                    progress_text.setText(growth_num + "/3000");

                                } else if (growth_num >= 3000 && growth_num < 5000) {
                                    leve.setText("LV.6");
                                    progress.setMax(5000);
                                    progress_text.setText(growth_num + "/5000");

                                } else if (growth_num >= 5000 && growth_num < 8000) {
                                    leve.setText("LV.7");
                                    progress.setMax(8000);
                                    progress_text.setText(growth_num + "/8000");

                                } else if (growth_num >= 8000 && growth_num < 12000) {
                                    leve.setText("LV.8");
                                    progress.setMax(12000);
                                    progress_text.setText(growth_num + "/12000");

                                } else if (growth_num >= 12000 && growth_num < 20000) {
                                    leve.setText("LV.9");
                                    progress.setMax(20000);
                                    progress_text.setText(growth_num + "/20000");

                                } else if (growth_num >= 20000) {
                                    leve.setText("LV.10");
                                    progress.setMax(20000);
                                    progress_text.setText(growth_num + "");

                                }
                                // set after the band's max, which would otherwise clamp it to the
                                // previous max
                                progress.setProgress(growth_num);
                            }
                        }
                    }

                    // Non-200 codes reported here are ignored, and the views keep what they showed
                    // before.
                    @Override
                    public void onCodeError(BaseReponse reponse) {
                    }

                    // A failure counts as an expired login only if its message contains "401". In
                    // that case it removes uid, islogin and token from isunlogin, clears user_data
                    // and shows a toast; uuid_type and login_type are kept.
                    @Override
                    public void onFailure(Throwable throwable, boolean isFromServer) throws Exception {
                        // getMessage can be null for a throwable built without a message, and
                        // contains would then throw here.
                        boolean is401 = throwable.getMessage().contains("401");
                        Log.w("TAGW", "" + is401);
                        if (is401) {
                            isunlogin.edit().remove("uid").remove("islogin").remove("token").commit();
                            user_data.edit().clear().commit();
                            Toast.makeText(mview.getContext(), "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
                        }


                    }
                });

    }

    /**
     * Requests the user's growth or sign-in records, sending the uid from user_data plus the same
     * uuid_type, login_type and literal "2" used by getUserMoreData. The response decides the
     * sign-in button's label and enabled state.
     */
    private void initSign() {
        MediaType jostype = MediaType.parse("application/json");
        SighUpBean upBean = new SighUpBean(user_data.getString("uid", "") + "", null, null, null, null, isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""));
        String json = new Gson().toJson(upBean);
        RequestBody requestBody = RequestBody.create(jostype, json);
        BaseRequest.getInstance(getActivity()).getAppApi()
                .Growthinfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<GrowthUpdateBean>>(mview.getContext()) {
                    @Override
                    public void onSuccess(BaseReponse<List<GrowthUpdateBean>> reponse) {

                        // Each record overwrites the button, so only the last one in the list
                        // decides the final state. For example, for [today with status "1", an
                        // earlier day], the first record disables the button and the second
                        // re-enables it as "签到". An empty list leaves the button as it was.
                        for (int i = 0; i < reponse.getData().size(); i++) {

                            Calendar calendar = Calendar.getInstance();
                            // Today's date as an eight-digit year-month-day string. Records must
                            // use the same format for the equals check to match.
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                            Date time = calendar.getTime();
                            String nowtime = format.format(time);
                            // Disabled only when a record has today's date and status "1". Any
                            // other record re-enables the button.
                            if (reponse.getData().get(i).getDate().equals(nowtime) && reponse.getData().get(i).getStatus().equals("1")) {
                                btn_growth.setEnabled(false);
                                btn_growth.setText("已签到");
                            } else {
                                btn_growth.setText("签到");
                                btn_growth.setEnabled(true);
                            }
                        }
                    }

                    // Error codes and failures leave the button unchanged.
                    @Override
                    public void onCodeError(BaseReponse reponse) {

                    }

                    @Override
                    public void onFailure(Throwable throwable, boolean isFromServer) throws Exception {

                    }
                });
    }

    /**
     * Chosen before initView binds views, from the "isfy" flag. It defaults to true, which gives
     * my_layout; false gives my_layout_square.
     */
    @Override
    protected int getLayoutID() {
        if (getfy.getBoolean("isfy", true)) {
            return R.layout.my_layout;
        } else {
            return R.layout.my_layout_square;
        }

    }

    /**
     * Both requests start asynchronously, so initUserData runs before either response and shows
     * the values cached by an earlier load. Only the level and progress views are updated directly
     * from the fresh response.
     */
    @Override
    protected void onVisibleLoad() {
        getUserMoreData();
        initSign();
        initUserData();
    }


    /**
     * No presenter is used; all requests are made directly in this fragment.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
