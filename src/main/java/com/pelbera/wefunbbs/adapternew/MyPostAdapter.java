/*
 * Binds the current user's own posts. Shop name, room block and time/location are hidden on every
 * row. The rest of the row shows post text, counters, the avatar, an image grid and a topic strip
 * parsed from JSON strings, and the like views. LikeHeartCustom gets a copy of the like state and
 * writes taps back into the item, while likeImg is set from the stored status. Touching the image
 * grid with almost no movement opens XiangdetailsActivity for that post.
 */
package com.pelbera.wefunbbs.adapternew;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.beannew.LikeOrUnLikeBean;
import com.pelbera.wefunbbs.beannew.PostInfoEnterBean;
import com.pelbera.wefunbbs.beannew.TopicItemBean;
import com.pelbera.wefunbbs.custom.LikeHeartCustom;
import com.pelbera.wefunbbs.v.XiangdetailsActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MyPostAdapter extends BaseQuickAdapter<PostInfoEnterBean, BaseViewHolder> {

    /**
     * Coordinates of the last ACTION_DOWN on any row's image grid. They are shared by every row of
     * this adapter and read on the next ACTION_UP.
     */
    Float scrollX;
    Float scrollY;

    public MyPostAdapter(int layoutResId, @Nullable List<PostInfoEnterBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PostInfoEnterBean item) {
        RecyclerView recyItem = helper.findView(R.id.recy_item);
        RecyclerView recyTopic = helper.findView(R.id.recy_topic);
        ImageView likeImg = helper.findView(R.id.like_img);
        ImageView shopImg = helper.findView(R.id.shop_img);
        ImageView titleImg = helper.findView(R.id.title_img);
        RelativeLayout rl = helper.findView(R.id.rl);
        TextView nickName = helper.findView(R.id.nick_name);
        TextView shareText = helper.findView(R.id.share_text);
        TextView shareConton = helper.findView(R.id.share_conton);
        TextView watchNum = helper.findView(R.id.watch_num);
        TextView heartNum = helper.findView(R.id.heart_num);
        TextView commentNum = helper.findView(R.id.comment_num);
        TextView time_location = helper.findView(R.id.time_location);
        TextView introduce = helper.findView(R.id.introduce);
        TextView shopName = helper.findView(R.id.shop_name);
        RelativeLayout relativeLayout = helper.findView(R.id.rl2);
        RelativeLayout room_rl = helper.findView(R.id.room_rl);
        LinearLayout like_ll = helper.findView(R.id.like_ll);
        LikeHeartCustom like_custom = helper.findView(R.id.like_custom);

        shopName.setVisibility(View.GONE);
        room_rl.setVisibility(View.GONE);
        time_location.setVisibility(View.GONE);

        // Appending "" makes a null name or count show as the text null.
        nickName.setText(item.getU_name() + "");
        nickName.setSelected(true);
        shareText.setText(item.getTitle() + "");
        shareConton.setText(item.getDesc() + "");
        watchNum.setText(item.getBrowseNum() + "");
        heartNum.setText(item.getLikeNum() + "");
        commentNum.setText(item.getCommentNum() + "");

        List<String> stringList = new ArrayList<>();

        RequestOptions options = new RequestOptions();
        // The avatar uses banner_img for both placeholder and error, unlike the grid images.
        Glide.with(getContext()).load(item.getHead_url()).apply(options.placeholder(R.mipmap.banner_img).error(R.mipmap.banner_img)).into(titleImg);

        try {
            if (item.getResourceUrl() != null) {
                // Every array element is kept here, with no six-image cap.
                JSONArray array = new JSONArray(item.getResourceUrl());
                for (int i = 0; i < array.length(); i++) {
                    stringList.add(array.get(i).toString());
                }

                TalkDetailImgAdapter talkDetailImgAdapter = new TalkDetailImgAdapter(R.layout.img_home_item, stringList);
                recyItem.setLayoutManager(new GridLayoutManager(getContext(), 3));
                recyItem.setAdapter(talkDetailImgAdapter);
                // A tap (little movement between down and up) on the image grid opens the post details
                recyItem.setOnTouchListener((v, event) -> {

                    // Example: down at (100, 40) and up at (104, 43) differ by 4 and 3 pixels,
                    // both within 5, so the details screen opens. A 6-pixel move on either axis
                    // does not open it.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        scrollX = event.getX();
                        scrollY = event.getY();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP && v.getId() != 0) {
                        if ((Math.abs(scrollX - event.getX()) <= 5 && Math.abs(scrollY - event.getY()) <= 5)) {
                            Integer id = item.getPostId();
                            Intent intent = new Intent(getContext(), XiangdetailsActivity.class);
                            // The post id is passed as a string extra under indexid, so a null id
                            // becomes the text null.
                            intent.putExtra("indexid", id + "");
                            getContext().startActivity(intent);
                        }
                    }
                    // Returning false leaves the event to the grid, so scrolling still works.
                    return false;
                });
            } else {
                recyItem.setAdapter(null);
                // Removing the listener keeps a recycled row without images from opening the
                // previous post's details.
                recyItem.setOnTouchListener(null);
            }
            if (item.getTopicJson() != null) {
                List<TopicItemBean> beans = new ArrayList<>();
                // The topic value goes through toString first, so it must render as a JSON array.
                JSONArray topicArray = new JSONArray(item.getTopicJson().toString());
                for (int i = 0; i < topicArray.length(); i++) {
                    TopicItemBean bean = new Gson().fromJson(topicArray.get(i).toString(), TopicItemBean.class);
                    beans.add(bean);
                }
                recyTopic.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                TalkBoringAdapter talkBoringAdapter = new TalkBoringAdapter(R.layout.topic_item, beans);
                recyTopic.setAdapter(talkBoringAdapter);
            } else {
                recyTopic.setAdapter(null);
            }

        } catch (JSONException e) {
            // A failure in the image array skips the topic strip, which keeps the recycled row's
            // previous adapter.
            e.printStackTrace();
        }

        // The heart likes and unlikes this post; a successful tap is written back to the item.
        LikeOrUnLikeBean likeBean = new LikeOrUnLikeBean();
        likeBean.setLike_status(item.getLikeStatus());
        likeBean.setLike_num(item.getLikeNum());
        likeBean.setL_id(item.getLike_id());
        likeBean.setuId(item.getuId());
        likeBean.setId(item.getPostId());
        // Type is always "3" here, while the feed adapter copies it from the item.
        likeBean.setType("3");
        like_custom.setisLike(likeBean);
        // Only the item is updated; likeImg is not touched here, so it changes only on the next
        // bind.
        like_custom.setSetLinster((isLike, bean) -> {
            if (isLike) {
                item.setLikeStatus(bean.getLike_status());
                item.setLikeNum(bean.getLike_num());
                item.setLike_id(bean.getL_id());
            }
        });

        // 1 shows a red heart, and 2 or null a white one. Any other value leaves likeImg as it was.
        Integer likeStatus = item.getLikeStatus();
        if (likeStatus != null) {
            if (likeStatus == 1) {
                likeImg.setImageResource(R.mipmap.red_heart);
            }
            if (likeStatus == 2) {
                likeImg.setImageResource(R.mipmap.white_heart);
            }
        } else {
            likeImg.setImageResource(R.mipmap.white_heart);
        }

    }


    /**
     * Shows each topic's name; a null name appears as null.
     */
    class TalkBoringAdapter extends BaseQuickAdapter<TopicItemBean, BaseViewHolder> {

        public TalkBoringAdapter(int layoutResId, @Nullable List<TopicItemBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, TopicItemBean item) {
            TextView talk_sou = helper.findView(R.id.talk_sou);
            talk_sou.setText(item.getName() + "");
        }
    }

    /**
     * Loads each grid URL with the loading placeholder and error image. Unlike HomeImgAdapter,
     * these cells set no click listener of their own.
     */
    class TalkDetailImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public TalkDetailImgAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, String item) {
            ImageView img = helper.findView(R.id.img);
            RequestOptions requestOptions = new RequestOptions();
            Glide.with(getContext())
                    .load(item)
                    .apply(requestOptions.placeholder(R.mipmap.img_loadding).error(R.mipmap.failer_img))
                    .into(img);
        }
    }

}
