/*
 * Binds feed posts. Each row fills its text fields, a group image and the user's avatar, then
 * builds two nested lists from JSON strings on the item: a three-column image grid of at most six
 * HomeImgAdapter cells and a horizontal strip of topic names. A LikeHeartCustom gets a copy of the
 * item's like state and writes changes back to the item through its callback. For type "3" posts,
 * tapping the header writes the user id, follow status and row position to the attation_data
 * preferences, then starts UserMessageActivity.
 */
package com.pelbera.wefunbbs.adapternew;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.bean.FirstListBean;
import com.pelbera.wefunbbs.beannew.LikeOrUnLikeBean;
import com.pelbera.wefunbbs.beannew.TopicItemBean;
import com.pelbera.wefunbbs.custom.LikeHeartCustom;
import com.pelbera.wefunbbs.custom.TimeUtil;
import com.pelbera.wefunbbs.v.UserMessageActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeSingleAdapter extends BaseQuickAdapter<FirstListBean, BaseViewHolder> {

    /**
     * Preferences file obtained once per adapter from the application context. It receives the
     * tapped user's id, follow status and row index before the user page starts.
     */
    SharedPreferences attation_data = MyApp.getContext().getSharedPreferences("attation_data", Context.MODE_PRIVATE);

    public HomeSingleAdapter(int layoutResId, @Nullable List<FirstListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FirstListBean item) {
        RecyclerView recyItem = helper.findView(R.id.recy_item);
        RecyclerView recyTopic = helper.findView(R.id.recy_topic);
        ImageView shopImg = helper.findView(R.id.shop_img);
        ImageView titleImg = helper.findView(R.id.title_img);
        RelativeLayout rl = helper.findView(R.id.rl);
        TextView nickName = helper.findView(R.id.nick_name);
        TextView shareText = helper.findView(R.id.share_text);
        TextView shareConton = helper.findView(R.id.share_conton);
        TextView watchNum = helper.findView(R.id.watch_num);
        TextView commentNum = helper.findView(R.id.comment_num);
        TextView time_location = helper.findView(R.id.time_location);
        TextView introduce = helper.findView(R.id.introduce);
        TextView shopName = helper.findView(R.id.shop_name);
        RelativeLayout relativeLayout = helper.findView(R.id.rl2);
        RelativeLayout room_rl = helper.findView(R.id.room_rl);
        LikeHeartCustom like_custom = helper.findView(R.id.like_custom);

        // When both names are present, the son name wins because it is written last. When neither
        // is, shopName keeps what the recycled row showed.
        if (!TextUtils.isEmpty(item.getParentName())) {
            shopName.setText(item.getParentName() + "");
        }
        if (!TextUtils.isEmpty(item.getSonName())) {
            shopName.setText(item.getSonName() + "");
        }
        // A new state object is built on every bind. Changes reach the item only through the
        // callback below.
        LikeOrUnLikeBean likeOrUnLikeBean = new LikeOrUnLikeBean();
        likeOrUnLikeBean.setLike_status(item.getLike_status());
        likeOrUnLikeBean.setLike_num(item.getLikeNum());
        likeOrUnLikeBean.setL_id(item.getlike_id());
        likeOrUnLikeBean.setuId(item.getuId());
        likeOrUnLikeBean.setId(item.getId());
        likeOrUnLikeBean.setType(item.getType());
        like_custom.setisLike(likeOrUnLikeBean);
        like_custom.setSetLinster(new LikeHeartCustom.SetLinster() {
            @Override
            public void setLinster(boolean isChageLike, LikeOrUnLikeBean bean) {
                // Only a callback with isChageLike true writes anything back. Other calls change
                // neither the item nor the copy.
                if (isChageLike) {
                    // Writes the new status, count and like id both to the item, which feeds the
                    // next bind, and to the local copy given to setisLike, then asks the heart
                    // view to redraw.
                    item.setLike_status(bean.getLike_status());
                    item.setLikeNum(bean.getLike_num());
                    item.setlike_id(bean.getL_id());
                    likeOrUnLikeBean.setLike_status(bean.getLike_status());
                    likeOrUnLikeBean.setLike_num(bean.getLike_num());
                    likeOrUnLikeBean.setL_id(bean.getL_id());
                    like_custom.invalidate();
                }
            }
        });
        if (!TextUtils.isEmpty(item.getType())) {
            String type = item.getType();
            // Types "1" and "2" hide room, topics and intro and show the source name. "3" shows
            // them again with the user name. Other types leave these views unchanged.
            switch (type) {
                case "1":
                case "2":
                    room_rl.setVisibility(View.GONE);
                    recyTopic.setVisibility(View.GONE);
                    introduce.setVisibility(View.GONE);
                    nickName.setText(item.getSource_name());
                    // Numeric gravity 4 and an 8-pixel top padding are set here. Case "3" resets
                    // both, so a recycled row does not carry them into another type.
                    nickName.setGravity(4);
                    nickName.setPadding(0, 8, 0, 0);
                    break;
                case "3":
                    room_rl.setVisibility(View.VISIBLE);
                    recyTopic.setVisibility(View.VISIBLE);
                    introduce.setVisibility(View.VISIBLE);
                    nickName.setText(item.getuName());
                    nickName.setGravity(Gravity.TOP | Gravity.START);
                    nickName.setPadding(0, 0, 0, 0);
                    break;
            }
        }
        String wz = item.getLocation();
        // A null location is appended as the text null after the label.
        time_location.setText(TimeUtil.toTime(item.getCreateTime()) + "·IP属地：" + wz);
        shareText.setText(item.getTitle() + "");
        shareConton.setText(item.getDesc() + "");
        watchNum.setText(item.getBrowseNum() + "");
        commentNum.setText(item.getCommentNum() + "");

        RequestOptions requestOptions = new RequestOptions();
        Glide.with(getContext())
                .load(item.getGroup_head_url())
                .apply(requestOptions.placeholder(R.mipmap.img_loadding).error(R.mipmap.failer_img))
                .into(shopImg);

        RequestOptions requestOptions1 = new RequestOptions();
        Glide.with(getContext())
                .load(item.getuHeadUrl())
                .apply(requestOptions1.placeholder(R.mipmap.img_loadding).error(R.mipmap.failer_img))
                .into(titleImg);

        try {
            if (item.getResourceUrl() != null) {
                List<Object> list = new ArrayList<>();
                // The resource field must parse as a JSON array. Each element is added through
                // toString. A parse failure jumps to the catch and skips the topic strip as well,
                // so that row keeps the adapters its recycled views already had.
                JSONArray jsonArray = new JSONArray(item.getResourceUrl());
                // Show at most six images
                if (jsonArray.length() > 6){
                    // Example: a nine-element array adds indices 0 to 5 only, so the viewer opened
                    // from a cell also pages over just those six.
                    for (int i = 0; i < 6; i++) {
                        list.add(jsonArray.get(i).toString());
                    }
                }else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(jsonArray.get(i).toString());
                    }
                }
                HomeImgAdapter adapter = new HomeImgAdapter(R.layout.img_home_item, list);
                // Three columns, so six images fill two rows.
                recyItem.setLayoutManager(new GridLayoutManager(getContext(), 3));
                recyItem.setAdapter(adapter);
            } else {
                // Clearing the adapter keeps a recycled row from showing another post's images.
                recyItem.setAdapter(null);
            }
            if (item.getTopicJson() != null) {
                List<TopicItemBean> beans = new ArrayList<>();
                JSONArray topicArray = new JSONArray(item.getTopicJson());
                for (int i = 0; i < topicArray.length(); i++) {
                    // Each topic element is turned back into JSON text and parsed with Gson; only
                    // its name is shown.
                    TopicItemBean bean = new Gson().fromJson(topicArray.get(i).toString(), TopicItemBean.class);
                    beans.add(bean);
                }
                recyTopic.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                TopicItemAdapter topicItemAdapter = new TopicItemAdapter(R.layout.topic_item, beans);
                recyTopic.setAdapter(topicItemAdapter);
            } else {
                recyTopic.setAdapter(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type "3" posts open a user page; taps on other types do nothing.
                if (item.getType() != null && item.getType().equals("3")) {
                    Intent intent = new Intent(getContext(), UserMessageActivity.class);
                    Integer id = item.getuId();
                    // A post without a user id has no user page to open.
                    if (id == null) {
                        return;
                    }
                    Integer attation = item.getAttention_status();
                    if (attation != null) {
                        // With a follow status, the id, the status and this item's current
                        // position are stored together. Without one only uid is written, so
                        // attation and index from an earlier tap stay in the file. commit writes
                        // synchronously, before the activity starts.
                        attation_data.edit().putInt("uid", id).putInt("attation", attation).putInt("index", getItemPosition(item)).commit();
                    } else {
                        attation_data.edit().putInt("uid", id).commit();
                    }
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows each topic's name; a null name appears as the text null.
     */
    class TopicItemAdapter extends BaseQuickAdapter<TopicItemBean, BaseViewHolder> {

        public TopicItemAdapter(int layoutResId, @Nullable List<TopicItemBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, TopicItemBean item) {
            TextView talk_sou = helper.findView(R.id.talk_sou);
            talk_sou.setText(item.getName() + "");
        }
    }
}
