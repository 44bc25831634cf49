/*
 * Shows another user's profile and lets the signed-in user follow or unfollow them. initData reads
 * the target uid and the stored follow status from the "attation_data" preferences, then posts a
 * JSON request for that user's details and fills the header views from the first item of a 200
 * response. The follow button calls the unfollow or follow endpoint depending on attention_status;
 * on success it flips the status, restyles the button through initbutton and adjusts the locally
 * kept fans_num. The post, following, fans and message controls open other screens with the uid
 * when the "islogin" flag is set, and open the login chooser otherwise.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapternew.UserMoreUid;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.UserAttationBean;
import com.pelbera.wefunbbs.beannew.UserMoreBean;
import com.pelbera.wefunbbs.custom.GlideUitls;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserMessageActivity extends BaseActivity {

    /**
     * Preferences are opened at field initialization from the application context, so they exist
     * before any lifecycle method runs; "user_data" supplies the signed-in user's uid as a String.
     */
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", MODE_PRIVATE);
    /**
     * Holds the uid of the profile to show and its follow status; this class only reads it.
     */
    SharedPreferences attation_data = MyApp.getContext().getSharedPreferences("attation_data", MODE_PRIVATE);
    /**
     * Supplies the "islogin" flag that gates navigation, plus the uuid_type and login_type values
     * sent with every request.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", MODE_PRIVATE);
    Button btn_fabu, btn_back, btn_qd, btn_join;
    TextView user_nick_name, post, attention, fans, like, user_ip, user_self_sign, user_uid, user_honer, leve, progress_text;
    ImageView user_img;//用户头像
    LinearLayout user_tie, user_focus, user_fans;
    // attention_status: 1 = 已关注, 2 = 未关注; fans_num: 粉丝数
    int attention_status, fans_num;

    /**
     * Filled from the profile response and passed to TalkMessageActivity; it stays null if the
     * message button is tapped before the profile loads.
     */
    String name;

    /**
     * First element of the profile response list.
     */
    UserMoreBean userMoreBean;

    @Override
    protected void initStatusBar() {
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_user_message;
    }

    @Override
    protected void initView() {
        btn_fabu = findViewById(R.id.btn_fabu);
        user_nick_name = findViewById(R.id.user_nick_name);
        post = findViewById(R.id.post);
        attention = findViewById(R.id.attention);
        fans = findViewById(R.id.fans);
        like = findViewById(R.id.like);
        user_ip = findViewById(R.id.user_ip);
        user_img = findViewById(R.id.user_img);
        user_self_sign = findViewById(R.id.user_self_sign);
        user_uid = findViewById(R.id.user_uid);
        user_honer = findViewById(R.id.user_honer);
        progress_text = findViewById(R.id.progress_text);
        leve = findViewById(R.id.leve);
        btn_qd = findViewById(R.id.btn_qd);
        btn_join = findViewById(R.id.btn_join);
        user_tie = findViewById(R.id.user_tie);
        user_focus = findViewById(R.id.user_foucsed);
        user_fans = findViewById(R.id.user_fans);
        btn_back = findViewById(R.id.btn_back);
    }

    @Override
    protected void initData() {
        // A missing key gives uid 0, and the profile request then asks for uid "0".
        int uid = attation_data.getInt("uid", 0);
        // The default 0 matches neither 1 nor 2, so initbutton leaves the button as laid out and
        // clicks on it send nothing.
        attention_status = attation_data.getInt("attation", 0);
        // Called before the request so the button reflects the stored status immediately rather
        // than after the network round trip.
        initbutton();
        // The int uid is compared as text because user_data stores the uid as a String, e.g. 42
        // matches "42"; own profile hides follow and message buttons.
        if (String.valueOf(uid).equals(user_data.getString("uid", ""))) {
            btn_join.setVisibility(View.GONE);
            btn_fabu.setVisibility(View.GONE);
        }
        // login_type falls back to "2" here, while the follow requests below fall back to an empty
        // string.
        UserMoreUid userMoreUid = new UserMoreUid(uid + "", null, isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", "2"));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(userMoreUid));
        // Work runs on the io scheduler and results arrive on the main thread, which lets
        // onSuccess update views directly.
        BaseRequest.getInstance(this)
                .getAppApi()
                .GetUserMore(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<UserMoreBean>>(this) {
                    @Override
                    public void onSuccess(BaseReponse<List<UserMoreBean>> reponse) {
                        // Only code 200 updates the screen; get(0) expects the data list to have
                        // at least one element and throws on an empty list.
                        if (reponse.getCode() == 200) {
                            userMoreBean = reponse.getData().get(0);
                            name = userMoreBean.geteName();
                            user_nick_name.setSelected(true);
                            // String concatenation turns a null name into the text "null".
                            user_nick_name.setText("" + name);
                            user_ip.setText("IP属地：" + userMoreBean.getIpLocation());
                            GlideUitls.getInstance().setUserImage(UserMessageActivity.this, "" + userMoreBean.getHead_url(), user_img);
                            attention.setText("" + userMoreBean.getAttentionNum());
                            // Unboxing into fans_num throws a NullPointerException if the count is
                            // null; the copy lets follow toggles adjust the shown number without
                            // refetching.
                            Integer fansNum = userMoreBean.getFansNum();
                            fans.setText("" + fansNum);
                            fans_num = fansNum;
                            like.setText("" + userMoreBean.getLikeNum());
                            post.setText("" + userMoreBean.getPostCount());
                            // A null bio or one whose text is empty shows the placeholder
                            // signature instead.
                            if (userMoreBean.getBio() == null || TextUtils.isEmpty(userMoreBean.getBio().toString())) {
                                user_self_sign.setText("这个人很懒，什么签名也没有~");
                            } else {
                                user_self_sign.setText("" + userMoreBean.getBio());
                            }
                            user_uid.setText("UID：" + userMoreBean.getU_uid());
                        }
                    }

                    // Error codes and failures are ignored, leaving the views as laid out.
                    @Override
                    public void onCodeError(BaseReponse reponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                    }
                });
        btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 means already following, so a tap unfollows.
                if (attention_status == 1) {
                    // Both branches build the same body from the signed-in uid and the target uid;
                    // only the endpoint differs.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                            new Gson().toJson(new UserAttationBean(user_data.getString("uid", ""), "" + uid,
                                    isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""))));
                    BaseRequest.getInstance(UserMessageActivity.this)
                            .getAppApi()
                            .canclefocuslike(requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<List<EmptyBean>>(UserMessageActivity.this) {
                                @Override
                                public void onSuccess(BaseReponse<List<EmptyBean>> reponse) {
                                    if (reponse.getCode() == 200) {
                                        Toast.makeText(UserMessageActivity.this, "取关", Toast.LENGTH_SHORT).show();
                                        // The status changes only after a successful response, so
                                        // taps before then send the same request again.
                                        attention_status = 2;
                                        initbutton();
                                        // The count is adjusted locally without refetching, e.g.
                                        // 10 fans becomes 9. If the profile has not loaded yet,
                                        // fans_num is still 0 and this shows -1.
                                        fans_num--;
                                        fans.setText("" + fans_num);
                                    }
                                }

                                @Override
                                public void onCodeError(BaseReponse reponse) {

                                }

                                @Override
                                public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                                }
                            });
                } else if (attention_status == 2) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                            new Gson().toJson(new UserAttationBean(user_data.getString("uid", ""), "" + uid,
                                    isunlogin.getString("uuid_type", ""), "2",
                                    isunlogin.getString("login_type", ""))));
                    BaseRequest.getInstance(UserMessageActivity.this)
                            .getAppApi()
                            .addfocuslike(requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<List<EmptyBean>>(UserMessageActivity.this) {
                                @Override
                                public void onSuccess(BaseReponse<List<EmptyBean>> reponse) {
                                    if (reponse.getCode() == 200) {
                                        Toast.makeText(UserMessageActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                                        attention_status = 1;
                                        initbutton();
                                        // Mirrors the unfollow case, e.g. 9 fans becomes 10.
                                        fans_num++;
                                        fans.setText("" + fans_num);
                                    }
                                }

                                @Override
                                public void onCodeError(BaseReponse reponse) {

                                }

                                @Override
                                public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                                }
                            });
                }
            }
        });
        // Opens the target user's posts; the uid goes as a String extra under "u_id".
        user_tie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isunlogin.getBoolean("islogin", false)) {
                    Intent intent = new Intent(UserMessageActivity.this, MyPostActivity.class);
                    intent.putExtra("u_id", "" + uid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(UserMessageActivity.this, ChoseLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        user_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isunlogin.getBoolean("islogin", false)) {
                    Intent intent = new Intent(UserMessageActivity.this, FocusFansActivity.class);
                    // The "positon" extra selects the list to open: 1 here for followed users, 2
                    // in the fans handler below.
                    intent.putExtra("positon", 1);
                    intent.putExtra("u_id", "" + uid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(UserMessageActivity.this, ChoseLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        user_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isunlogin.getBoolean("islogin", false)) {
                    Intent intent = new Intent(UserMessageActivity.this, FocusFansActivity.class);
                    intent.putExtra("positon", 2);
                    intent.putExtra("u_id", "" + uid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(UserMessageActivity.this, ChoseLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Opens a conversation with this user, passing uid and name, and finishes this screen so
        // it is removed from the back stack.
        btn_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isunlogin.getBoolean("islogin", false)) {
                    Intent intent = new Intent(UserMessageActivity.this, TalkMessageActivity.class);
                    intent.putExtra("uid", "" + uid);
                    intent.putExtra("name", name);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(UserMessageActivity.this, ChoseLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userMoreBean is null until the profile request succeeds. Tapping the avatar
                // before then does nothing.
                if (userMoreBean == null) {
                    return;
                }
                // Opens a centered, draggable viewer that expands from the avatar view and shows
                // the head url.
                new XPopup.Builder(UserMessageActivity.this)
                        .enableDrag(true)
                        .popupType(PopupType.Center)
                        .moveUpToKeyboard(false)
                        .asImageViewer(user_img, userMoreBean.getHead_url(), false, R.drawable.room_back, R.drawable.room_back, 10, false,
                                new XPopupImageLoader() {
                                    @Override
                                    public void loadImage(int position, Object uri, ImageView imageView) {
                                        // The cast expects the single url passed to asImageViewer
                                        // to be a String.
                                        GlideUitls.getInstance().setcontontImage(UserMessageActivity.this,(String) uri,imageView);
                                    }

                                    @Override
                                    public File getImageFile(Context context, Object uri) {
                                        // No local file is supplied for the shown image.
                                        return null;
                                    }
                                }).show();
            }
        });
    }

    /**
     * Maps attention_status to button text and background; any value other than 1 or 2 leaves the
     * button unchanged.
     */
    private void initbutton() {
        if (attention_status == 1) {
            btn_join.setText("已关注");
            btn_join.setBackgroundResource(R.drawable.room_contont_back_false);
        } else if (attention_status == 2) {
            btn_join.setText("关注");
            btn_join.setBackgroundResource(R.drawable.room_contont_back);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * This screen uses no presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
