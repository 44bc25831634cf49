/*
 * Renders a feed of posts from followed users and handles liking from the list. convert fills in
 * the counts, title, text, author and group avatars, and a time with location, and picks the heart
 * icon from likeStatus. It parses the post's image JSON into a nested three-column grid capped at
 * six images, and a near-still tap on that grid opens the post detail screen. The like row reads
 * login state from SharedPreferences: signed-out users go to the login chooser, signed-in users
 * toggle the like through the API, and only a 200 response updates the item and rebinds the row.
 */
package com.pelbera.wefunbbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.AddLikeBean;
import com.pelbera.wefunbbs.beannew.FocusListBean;
import com.pelbera.wefunbbs.beannew.TopicItemBean;
import com.pelbera.wefunbbs.custom.GlideUitls;
import com.pelbera.wefunbbs.custom.TimeUtil;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.v.ChoseLoginActivity;
import com.pelbera.wefunbbs.v.XiangdetailsActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FocusAdapter extends BaseQuickAdapter<FocusListBean, BaseViewHolder> {

    //记录滑动距离的值！用于区分是图片滑动，还是点击事件--------------------------------------
    Float scrollX, scrollY;
    //用户信息的存储区域----------------------------------------------------------------
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);

    /**
     * The like click reads this store: islogin gates the action, and uid, uuid_type and login_type
     * go into the like requests.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    SharedPreferences attation_data = MyApp.getContext().getSharedPreferences("attation_data", Context.MODE_PRIVATE);

    public FocusAdapter(int layoutResId, @Nullable List<FocusListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FocusListBean item) {

        TextView nick_name = helper.findView(R.id.nick_name);
        LinearLayout like_ll = helper.findView(R.id.like_ll);
        ImageView like_img = helper.findView(R.id.like_img);
        ImageView shop_img = helper.findView(R.id.shop_img);
        ImageView title_img = helper.findView(R.id.title_img);
        TextView shop_name = helper.findView(R.id.shop_name);
        TextView share_text = helper.findView(R.id.share_text);
        TextView share_conton = helper.findView(R.id.share_conton);
        TextView watch_num = helper.findView(R.id.watch_num);
        TextView heart_num = helper.findView(R.id.heart_num);
        TextView comment_num = helper.findView(R.id.comment_num);
        TextView time_location = helper.findView(R.id.time_location);
        RelativeLayout rl = helper.findView(R.id.rl);

        //初始化一个图片列表---------------------------------------------------------------
        RecyclerView recy_item = helper.findView(R.id.recy_item);
        recy_item.setLayoutManager(new GridLayoutManager(getContext(), 3));

        // Concatenating with an empty string gives setText a String, so an Integer count is not
        // taken as a resource id, and a null count shows as the text null.
        watch_num.setText("" + item.getBrowseNum());
        heart_num.setText("" + item.getLikeNum());
        comment_num.setText("" + item.getCommentNum());
        String location = item.getLocation();
        // The formatted create time is followed by the fixed IP-location label and the location; a
        // null location appears as the text null.
        time_location.setText(TimeUtil.toTime(item.getCreateTime()) + "·IP属地：" + location);
        share_text.setText("" + item.getTitle());
        share_conton.setText("" + item.getDesc());
        nick_name.setText("" + item.getuName());

        // The group name is set only when it is non-empty; otherwise this text view is left
        // untouched.
        if (!TextUtils.isEmpty(item.getgName())) {
            shop_name.setText("" + item.getgName());
        }
        // Status 1 shows the red heart, and 2 or null shows the white one; any other value leaves
        // the icon as it was.
        Integer likeStatus = item.getLikeStatus();
        //首先我们来判断为空的状态----------------------------------------------------
        if (likeStatus != null) {
            //1表示已经收藏，2表示未收藏
            if (likeStatus == 1) {
                //收藏变色------------------------
                like_img.setImageResource(R.mipmap.red_heart);
            } else if (likeStatus == 2) {
                like_img.setImageResource(R.mipmap.white_heart);
            }
        } else {
            like_img.setImageResource(R.mipmap.white_heart);
        }

        //头像加载-------------------------------------------------------------------------------
        GlideUitls.getInstance().setUserImage(getContext(), item.getgHeadUrl(), shop_img);
        //头像加载-------------------------------------------------------------------------------
        if (item.getuHeadUrl() != null) {
            // The author avatar loads only for a non-null URL, while the group avatar above is
            // always requested.
            GlideUitls.getInstance().setUserImage(getContext(), item.getuHeadUrl(), title_img);
        }

        //初始化图片列表--------------------------------------------------------
        try {
            // resourceUrl holds a JSON array string. A malformed value throws JSONException, which
            // is caught below and also skips the topic parsing later in the same try.
            if (item.getResourceUrl() != null) {
                ArrayList<String> img_list = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(item.getResourceUrl());
                // At most six entries are kept: with nine URLs the loop copies indices 0 to 5, and
                // with four it copies all four.
                if (jsonArray.length() > 6) {
                    for (int j = 0; j < 6; j++) {
                        img_list.add(jsonArray.get(j).toString());
                    }
                } else {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        img_list.add(jsonArray.get(j).toString());
                    }
                }
                // Each bind builds a new image adapter from this row's URLs, so the nested grid
                // shows only this post's images.
                HomeIMgAdapter homeIMgAdapter = new HomeIMgAdapter(R.layout.img_home_item, img_list);
                recy_item.setLayoutManager(new GridLayoutManager(getContext(), 3));
                recy_item.setAdapter(homeIMgAdapter);
                // Taps on the image grid are detected by hand. DOWN records the point, and UP
                // opens the detail screen only if the finger moved at most 5 pixels on both axes.
                // For example, down at (100,40) and up at (103,44) opens it, while up at (100,52)
                // does not.
                recy_item.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The down position goes into adapter fields that every row's grid
                        // listener shares, and the matching UP reads them back.
                        scrollX = event.getX();
                        scrollY = event.getY();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        int viewId = v.getId();
                        if (viewId != 0) {
                            //正负绝对值---------------------------------------------
                            if (Math.abs(scrollX - event.getX()) <= 5 && Math.abs(scrollY - event.getY()) <= 5) {
                                Integer postId = item.getPostId();
                                Intent intent = new Intent(getContext(), XiangdetailsActivity.class);
                                // The post id travels as a string extra under indexid; a null id
                                // becomes the string null.
                                intent.putExtra("indexid", "" + postId);
                                getContext().startActivity(intent);
                            }
                        }
                    }
                    // Returning false leaves the event unconsumed, so the grid still scrolls and
                    // its children still receive touches.
                    return false;
                });
            } else {
                // With no images, the adapter and touch listener are cleared, so a recycled row
                // neither shows nor opens a previous post.
                recy_item.setAdapter(null);
                recy_item.setOnTouchListener(null);
            }
            if (item.getTopicJson() != null) {
                ArrayList<TopicItemBean> topicItemlist = new ArrayList<>();
                JSONArray topic_json = new JSONArray(item.getTopicJson());
                for (int i = 0; i < topic_json.length(); i++) {
                    TopicItemBean topicItemBean = new Gson().fromJson(topic_json.get(i).toString(), TopicItemBean.class);
                    topicItemlist.add(topicItemBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        like_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or false islogin sends the user to the login chooser instead of
                // calling the API.
                boolean islogin = isunlogin.getBoolean("islogin", false);
                if (islogin) {
                    String uid = isunlogin.getString("uid", "");
                    // A null status, like any other than 1 or 2, sends no request.
                    int likeStatus = item.getLikeStatus() == null ? 0 : item.getLikeStatus();
                    // The count is read at tap time and used in the callback, so the stored count
                    // becomes that value plus or minus one; for example, 12 becomes 13 after a
                    // like.
                    int likeNum = item.getLikeNum();
                    if (likeStatus == 2) {
                        // A like sends the post owner's id, the post id, the stored nick name, the
                        // uid and the login values as JSON, with the literals "3" and "2" passed
                        // as they are.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new AddLikeBean("" + item.getuId(), ""+ item.getPostId(), user_data.getString("nick_name",""), uid, "3", isunlogin.getString("uuid_type",""),"2",isunlogin.getString("login_type",""))));
                        BaseRequest.getInstance(getContext()).getAppApi().addlike(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<AddLikeBean>(getContext()) {
                            @Override
                            public void onSuccess(BaseReponse<AddLikeBean> reponse) {
                                // Only code 200 changes local state: the status becomes 1, the
                                // count rises by one, and the returned l_id is stored, because
                                // unliking later sends that id.
                                if (reponse.getCode() == 200) {
                                    String l_id = reponse.getData().getL_id();
                                    item.setLikeStatus(1);
                                    item.setLikeNum(likeNum + 1);
                                    item.setL_id(l_id);
                                    notifyItemChanged(getItemPosition(item));
                                }
                            }

                            // Error codes and failures leave the item untouched, so the icon and
                            // count stay as they were.
                            @Override
                            public void onCodeError(BaseReponse reponse) {

                            }

                            @Override
                            public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                            }
                        });

                    } else if (likeStatus == 1) {
                        // Unliking identifies the like by the l_id stored on the item;
                        // String.valueOf turns a null id into the string null.
                        String l_id = String.valueOf(item.getL_id());
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new AddLikeBean(l_id,  isunlogin.getString("uuid_type",""), "2",isunlogin.getString("login_type",""))));

                        BaseRequest.getInstance(getContext()).getAppApi().canclelike(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<EmptyBean>>(getContext()) {
                            @Override
                            public void onSuccess(BaseReponse<List<EmptyBean>> reponse) {
                                // On 200 the status returns to 2 and the count drops by one, and
                                // the rebind then shows the white heart.
                                if (reponse.getCode() == 200) {
                                    item.setLikeStatus(2);
                                    item.setLikeNum(likeNum - 1);
                                    notifyItemChanged(getItemPosition(item));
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
                } else {
                    Intent intent = new Intent(getContext(), ChoseLoginActivity.class);
                    getContext().startActivity(intent);
                }

            }
        });
    }

    //帖子中的话题标签----------------------------------------------------------------------------------------------------------------------
     class TopicItemAdapter extends BaseQuickAdapter<TopicItemBean, BaseViewHolder> {
        public TopicItemAdapter(int layoutResId, @Nullable List<TopicItemBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, TopicItemBean item) {
            TextView talk_sou = helper.findView(R.id.talk_sou);
            talk_sou.setText(""+item.getName());
        }
    }


    //首页中的图片加载列表----------------------------------------------------------------------------
    public static class HomeIMgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public HomeIMgAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, String item) {
            ImageView img = helper.findView(R.id.img);
            GlideUitls.getInstance().setUserImage(getContext(),item,img);

        }
    }

}
