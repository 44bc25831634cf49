/*
 * Shows one user's profile taken from the first entry of a list given at construction, and lets
 * the viewer follow or unfollow that user. The constructor packs the target uid and a copy of the
 * list into the arguments, and onCreate reads them back. initView caches the views, then initData
 * fills them and wires the buttons. The follow status and fan count are kept in fields, so a 200
 * reply can flip the button and adjust the count without fetching the profile again. The fans,
 * followed and posts entries open other screens with the uid as an extra.
 */
package com.pelbera.wefunbbs.fragmenttalk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseFragment;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.UserAttationBean;
import com.pelbera.wefunbbs.beannew.UserMoreBean;
import com.pelbera.wefunbbs.custom.GlideUitls;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.v.FocusFansActivity;
import com.pelbera.wefunbbs.v.MyPostActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TalkDetailFragement extends BaseFragment {
    /**
     * Only element 0 is read.
     */
    List<UserMoreBean> data;
    Button btn_join, btn_fabu;
    TextView user_nick_name, post, attention, fans, like, user_ip, leve, user_self_sign;
    TextView progress_text, user_honer, user_uid;
    LinearLayout no_data;
    LinearLayout user_fans, user_foucsed, user_tie;
    ImageView user_img;
    /**
     * Compared with the viewer's own uid, and sent as the target of follow requests and as the
     * extra for the screens opened from here.
     */
    String uid;
    /**
     * Supplies the viewer's own uid, while isunlogin supplies uuid_type and login_type for the
     * request bodies.
     */
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    View mview;
    Button btn_qd;

    /**
     * Android recreates fragments through a public no-argument constructor, and then the values
     * come only from the saved arguments.
     */
    public TalkDetailFragement() {
    }

    public TalkDetailFragement(String uid, List<UserMoreBean> data) {
        Bundle args = new Bundle();
        args.putString("uid", uid);
        // Wrapped in an ArrayList so the Bundle gets a Serializable list type, whatever List the
        // caller passed.
        args.putSerializable("data", new ArrayList<>(data));
        setArguments(args);
    }

    /**
     * uid and data come from the arguments, which the system keeps when it makes the fragment
     * again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        uid = getArguments().getString("uid");
        // Unchecked cast back to the list type that the constructor stored under "data".
        data = (List<UserMoreBean>) getArguments().getSerializable("data");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_detail_talk_square;
    }

    @Override
    protected void initView(View mView) {
        mview = mView;
        btn_fabu = mView.findViewById(R.id.btn_fabu);
        user_nick_name = mView.findViewById(R.id.user_nick_name);
        post = mView.findViewById(R.id.post);
        attention = mView.findViewById(R.id.attention);
        fans = mView.findViewById(R.id.fans);
        like = mView.findViewById(R.id.like);
        user_ip = mView.findViewById(R.id.user_ip);
        user_img = mView.findViewById(R.id.user_img);
        user_self_sign = mView.findViewById(R.id.user_self_sign);
        user_uid = mView.findViewById(R.id.user_uid);
        user_honer = mView.findViewById(R.id.user_honer);
        progress_text = mView.findViewById(R.id.progress_text);
        leve = mView.findViewById(R.id.leve);
        btn_qd = mView.findViewById(R.id.btn_qd);
        btn_join = mView.findViewById(R.id.btn_join);
        no_data = mView.findViewById(R.id.no_data);
        user_tie = mView.findViewById(R.id.user_tie);
        user_foucsed = mView.findViewById(R.id.user_foucsed);
        user_fans = mView.findViewById(R.id.user_fans);
    }

    @Override
    protected void initData() {
        UserMoreBean userMoreBean = data.get(0);
        // Concatenating with "" turns numbers into text, and a null field shows as "null".
        user_nick_name.setText("" + userMoreBean.geteName());
        user_nick_name.setSelected(true);
        user_ip.setText("IP属地：" + userMoreBean.getIpLocation());
        GlideUitls.getInstance().setUserImage(mview.getContext(), userMoreBean.getHead_url(), user_img);
        attention.setText("" + userMoreBean.getAttentionNum());
        // Kept in a field so follow and unfollow can change the shown count locally; for example
        // 10 becomes 11 after a follow.
        fansNum = userMoreBean.getFansNum();
        fans.setText("" + fansNum);
        like.setText("" + userMoreBean.getLikeNum());
        post.setText("" + userMoreBean.getPostCount());
        user_self_sign.setText("" + userMoreBean.getBio());
        user_uid.setText("UID：" + userMoreBean.getU_uid());
        // 1 shows the followed look and 2 the not-followed look. Any other value leaves the button
        // as the layout defines it, and taps do nothing.
        attation_status = userMoreBean.getAttentionStatus();
        //先判断是不是自己，是自己就隐藏关注和发布按钮
        if (String.valueOf(uid).equals(user_data.getString("uid", ""))) {
            btn_join.setVisibility(View.GONE);
            btn_fabu.setVisibility(View.GONE);
        }
        if (attation_status == 1) {
            btn_join.setText("已关注");
            btn_join.setBackgroundResource(R.drawable.room_contont_back_false);
        } else if (attation_status == 2) {
            btn_join.setText("关注");
            btn_join.setBackgroundResource(R.drawable.room_contont_back);
        }
        btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read at each tap and changed only in a 200 callback, so the branch
                // follows the last confirmed reply.
                if (attation_status == 1) {
                    // The body carries the viewer's uid, the target uid, uuid_type, "2" and
                    // login_type. Follow sends the same body, and only the endpoint differs.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new UserAttationBean(user_data.getString("uid", ""), uid + "", isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""))));
                    BaseRequest.getInstance(getActivity()).getAppApi().canclefocuslike(requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<List<EmptyBean>>(mview.getContext()) {
                                @Override
                                public void onSuccess(BaseReponse<List<EmptyBean>> reponse) {
                                    if (reponse.getCode() == 200) {
                                        Toast.makeText(mview.getContext(), "取关", Toast.LENGTH_SHORT).show();
                                        attation_status = 2;
                                        btn_join.setText("关注");
                                        btn_join.setBackgroundResource(R.drawable.room_contont_back);
                                        // Pre-decrement updates the field before it is shown, so
                                        // 10 becomes 9 both stored and on screen.
                                        fans.setText("" + --fansNum);
                                    }
                                }

                                // Error and failure callbacks are empty in both branches, so the
                                // button, status and count stay as they were.
                                @Override
                                public void onCodeError(BaseReponse reponse) {
                                }

                                @Override
                                public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                                }
                            });
                } else if (attation_status == 2) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new UserAttationBean(user_data.getString("uid", ""), uid + "", isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""))));
                    BaseRequest.getInstance(getActivity()).getAppApi().addfocuslike(requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<List<EmptyBean>>(mview.getContext()) {
                                @Override
                                public void onSuccess(BaseReponse<List<EmptyBean>> reponse) {
                                    if (reponse.getCode() == 200) {
                                        Toast.makeText(mview.getContext(), "关注成功", Toast.LENGTH_SHORT).show();
                                        //显示已关注
                                        attation_status = 1;
                                        btn_join.setText("已关注");
                                        btn_join.setBackgroundResource(R.drawable.room_contont_back_false);
                                        // Pre-increment, so 9 becomes 10 both stored and on
                                        // screen.
                                        fans.setText("" + ++fansNum);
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
        user_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mview.getContext(), FocusFansActivity.class);
                // The fans entry passes 2 and the followed entry passes 1 under the key spelled
                // "positon", each with the uid as the "u_id" string.
                intent.putExtra("positon", 2);
                intent.putExtra("u_id", uid + "");
                mview.getContext().startActivity(intent);

            }
        });
        user_foucsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mview.getContext(), FocusFansActivity.class);
                intent.putExtra("positon", 1);
                intent.putExtra("u_id", uid + "");
                mview.getContext().startActivity(intent);
            }
        });
        user_tie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the posts screen for the shown user, passing the same uid extra.
                Intent intent = new Intent(mview.getContext(), MyPostActivity.class);
                intent.putExtra("u_id", uid + "");
                mview.getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected void onVisibleLoad() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    //记录该用户的关注状态
    int fansNum, attation_status;

}
