/*
 * Binds post cards: author avatar, nickname, title, description, and browse, like and comment
 * counts. A card can also show an image grid parsed from the resourceUrl JSON text and a
 * horizontal topic strip parsed from topicJson, each with its own inner adapter. When the post has
 * a like status, a LikeHeartCustom view gets a LikeOrUnLikeBean with type "3". Its callback writes
 * changed like state back into the post item, so a later rebind of that row shows the new values.
 */
package com.pelbera.wefunbbs.adapternew;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.beannew.LikeOrUnLikeBean;
import com.pelbera.wefunbbs.beannew.PostInfoEnterBean;
import com.pelbera.wefunbbs.beannew.TopicItemBean;
import com.pelbera.wefunbbs.custom.GlideUitls;
import com.pelbera.wefunbbs.custom.LikeHeartCustom;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WatchBottomAdapterNew extends BaseQuickAdapter<PostInfoEnterBean, BaseViewHolder> {
    public WatchBottomAdapterNew(int layoutResId, @Nullable List<PostInfoEnterBean> data) {
        super(layoutResId, data);
    }
    boolean isinit=true;
    @Override
    protected void convert(@NonNull BaseViewHolder helper, PostInfoEnterBean item) {
        //找到控件
        ImageView title_img=helper.findView(R.id.title_img);
        TextView nick_name=helper.findView(R.id.nick_name);
        TextView share_text=helper.findView(R.id.share_text);
        RecyclerView recy_item=helper.findView(R.id.recy_item);
        RecyclerView recy_topic=helper.findView(R.id.recy_topic);
        ImageView like_img=helper.findView(R.id.like_img);
        ImageView shop_img=helper.findView(R.id.shop_img);
        RelativeLayout rl=helper.findView(R.id.rl);
        TextView share_conton=helper.findView(R.id.share_conton);
        TextView watch_num=helper.findView(R.id.watch_num);
        TextView heart_num=helper.findView(R.id.heart_num);
        TextView comment_num=helper.findView(R.id.comment_num);
        TextView time_location=helper.findView(R.id.time_location);
        TextView Introduce=helper.findView(R.id.introduce);
        TextView shop_name=helper.findView(R.id.shop_name);
        RelativeLayout rl2=helper.findView(R.id.rl2);
        RelativeLayout room_rl=helper.findView(R.id.room_rl);
        LinearLayout like_ll=helper.findView(R.id.like_ll);
        //自定义赞按钮控件
        LikeHeartCustom like_custom=helper.findView(R.id.like_custom);
        // Shop name, room block and time/location are hidden on every bind; nothing shown here
        // makes them visible again.
        shop_name.setVisibility(View.GONE);
        room_rl.setVisibility(View.GONE);
        time_location.setVisibility(View.GONE);
        //设置数据
        nick_name.setText(""+item.getU_name());
        nick_name.setSelected(true);
        share_text.setText(""+item.getTitle());
        share_conton.setText(""+item.getDesc());
        watch_num.setText(""+item.getBrowseNum());
        heart_num.setText(""+item.getLikeNum());
        comment_num.setText(""+item.getCommentNum());
        List<String> imageUrls=new ArrayList<>();
        GlideUitls.getInstance().setUserImage(getContext(),item.getHead_url(),title_img);
        try {
            // The grid and its adapter are only set when resourceUrl is present. A null value
            // empties recy_item.
            if (!(item.getResourceUrl()==null)){
                // resourceUrl must be JSON array text. For example, ["a.jpg","b.jpg"] yields two
                // URLs shown in a three-column grid.
                JSONArray jsonArray=new JSONArray(item.getResourceUrl());
                for (int i=0;i<jsonArray.length();i++){
                    imageUrls.add(jsonArray.get(i).toString());
                }
                recy_item.setLayoutManager(new GridLayoutManager(getContext(),3));
                recy_item.setAdapter(new TalkDetailImgAdapter(R.layout.img_home_item,imageUrls));
            }else{
                recy_item.setAdapter(null);
            }
            if (!(item.getTopicJson()==null)){
                List<TopicItemBean> topics=new ArrayList<>();
                // The topic value's string form is parsed as an array. Each element is then turned
                // back into text and read by Gson into a TopicItemBean.
                JSONArray jsonArray=new JSONArray(item.getTopicJson().toString());
                for (int i=0;i<jsonArray.length();i++){
                    topics.add(new Gson().fromJson(jsonArray.get(i).toString(),TopicItemBean.class));
                }
                recy_topic.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
                recy_topic.setAdapter(new TalkBoringAdapter(R.layout.topic_item,topics));
            }else{
                recy_topic.setAdapter(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //点赞
        if (!(item.getLikeStatus()==null)){
            // The like bean copies status, count, like id, user id and post id from the post, with
            // type "3".
            LikeOrUnLikeBean likeitem=new LikeOrUnLikeBean();
            likeitem.setLike_status(item.getLikeStatus());
            likeitem.setLike_num(item.getLikeNum());
            likeitem.setL_id(item.getLike_id());
            likeitem.setuId(item.getuId());
            likeitem.setId(item.getPostId());
            likeitem.setType("3");
            like_custom.setisLike(likeitem);
            // The callback acts only when the like actually changed. It updates both the post
            // item, so later binds stay in sync, and the bean held by the view, then redraws the
            // heart view.
            like_custom.setSetLinster(new LikeHeartCustom.SetLinster() {
                @Override
                public void setLinster(boolean isChageLike, LikeOrUnLikeBean bean) {
                    if (isChageLike){
                        item.setLikeStatus(bean.getLike_status());
                        item.setLikeNum(bean.getLike_num());
                        item.setLike_id(bean.getL_id());
                        likeitem.setLike_status(bean.getLike_status());
                        likeitem.setLike_num(bean.getLike_num());
                        likeitem.setL_id(bean.getL_id());
                        like_custom.invalidate();
                    }
                }
            });

        }else{
            // Without a like status the heart is white and drops the previous post: a tap sends nothing.
            LikeOrUnLikeBean likeitem=new LikeOrUnLikeBean();
            // Only the like count is carried over, so the bean holds no status, like id, user id
            // or post id.
            likeitem.setLike_num(item.getLikeNum());
            like_custom.setisLike(likeitem);
            like_img.setImageResource(R.mipmap.white_heart);
        }
    }
    /**
     * Shows one image URL per cell through GlideUitls.setcontontImage.
     */
    class TalkDetailImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public TalkDetailImgAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(@NonNull BaseViewHolder helper, String item) {
            ImageView image=helper.findView(R.id.img);
            GlideUitls.getInstance().setcontontImage(getContext(),item,image);
        }
    }
    /**
     * Shows each topic's name in talk_sou; a null name appears as "null".
     */
    class TalkBoringAdapter extends BaseQuickAdapter<TopicItemBean, BaseViewHolder> {

        public TalkBoringAdapter(int layoutResId, @Nullable List<TopicItemBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, TopicItemBean item) {
            TextView text=helper.findView(R.id.talk_sou);
            text.setText(""+item.getName());
        }
    }
}
