/*
 * Binds the home feed, where each item's type string picks the layout. Types "1" and "2" hide the
 * room area, topics and introduce line and show the source name. Type "3" shows them with the user
 * name. Each row also gets a LikeHeartCustom fed from a LikeOrUnLikeBean copy of the item's like
 * fields, up to six images parsed from a JSON array into a three-column grid, and topic chips
 * parsed from a second JSON array. A near-still touch on the grid opens a detail screen by type,
 * and tapping the header of a type "3" item opens the user page.
 */
package com.pelbera.wefunbbs.adapternew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.bean.FirstListBean;
import com.pelbera.wefunbbs.beannew.LikeOrUnLikeBean;
import com.pelbera.wefunbbs.beannew.TopicItemBean;
import com.pelbera.wefunbbs.custom.GlideUitls;
import com.pelbera.wefunbbs.custom.LikeHeartCustom;
import com.pelbera.wefunbbs.custom.TimeUtil;
import com.pelbera.wefunbbs.v.AnnouncementActivity;
import com.pelbera.wefunbbs.v.InformationDetailActivity;
import com.pelbera.wefunbbs.v.UserMessageActivity;
import com.pelbera.wefunbbs.v.XiangdetailsActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeAdapter extends BaseQuickAdapter<FirstListBean, BaseViewHolder> {
    /**
     * scrollX and scrollY hold the down position of the latest touch on any row's image grid. They
     * are shared by every row, which works because each ACTION_DOWN overwrites them before its
     * matching ACTION_UP is compared.
     */
    Float scrollX;
    Float scrollY;
    /**
     * Written when a type "3" header is tapped. It always gets "uid", and gets "attation" and
     * "index" only when the follow status is known.
     */
    SharedPreferences attation_data = MyApp.getContext().getSharedPreferences("attation_data", Context.MODE_PRIVATE);

    public HomeAdapter(int layoutResId, @Nullable List<FirstListBean> data) {
        super(layoutResId, data);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(BaseViewHolder helper, FirstListBean item) {
        RecyclerView recy_item = helper.findView(R.id.recy_item);
        RecyclerView recy_topic = helper.findView(R.id.recy_topic);
        ImageView shop_img = helper.findView(R.id.shop_img);
        ImageView title_img = helper.findView(R.id.title_img);
        RelativeLayout rl = helper.findView(R.id.rl);
        TextView nick_name = helper.findView(R.id.nick_name);
        TextView share_text = helper.findView(R.id.share_text);
        TextView share_conton = helper.findView(R.id.share_conton);
        TextView watch_num = helper.findView(R.id.watch_num);
        TextView comment_num = helper.findView(R.id.comment_num);
        TextView time_location = helper.findView(R.id.time_location);
        TextView introduce = helper.findView(R.id.introduce);
        TextView shop_name = helper.findView(R.id.shop_name);
        RelativeLayout rl2 = helper.findView(R.id.rl2);
        RelativeLayout room_rl = helper.findView(R.id.room_rl);
        LikeHeartCustom like_custom = helper.findView(R.id.like_custom);
        // If both names are set, the son name is written second and wins. If neither is set, the
        // text from the recycled row remains.
        if(!TextUtils.isEmpty(item.getParentName())){
            shop_name.setText(""+item.getParentName());
        }
        if(!TextUtils.isEmpty(item.getSonName())){
            shop_name.setText(""+item.getSonName());
        }
        // A fresh bean per bind mirrors the item's like fields for the heart view. like_status is
        // copied only when it is non-null, so otherwise the bean keeps its own default.
        LikeOrUnLikeBean likeOrUnLikeBean = new LikeOrUnLikeBean();
        if(item.getLike_status()!=null){
            likeOrUnLikeBean.setLike_status(item.getLike_status());
        }
        likeOrUnLikeBean.setLike_num(item.getLikeNum());
        likeOrUnLikeBean.setL_id(item.getlike_id());
        likeOrUnLikeBean.setuId(item.getuId());
        likeOrUnLikeBean.setId(item.getId());
        likeOrUnLikeBean.setType(item.getType());
        like_custom.setisLike(likeOrUnLikeBean);
        // When the heart reports a change, the new status, count and like id are copied into both
        // the item and the bean. The bean keeps the heart in step now, and the item keeps it in
        // step on a later rebind. invalidate then redraws the heart.
        like_custom.setSetLinster(new LikeHeartCustom.SetLinster() {
            @Override
            public void setLinster(boolean isChageLike, LikeOrUnLikeBean bean) {
                if (isChageLike){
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
        // A null or empty type skips the switch, so visibility, gravity and padding stay as the
        // recycled row left them.
        if (!TextUtils.isEmpty(item.getType())) {
            String type = item.getType();
            switch (type) {
                case "1":
                case "2":
                    /*公告和资讯*/
                   room_rl.setVisibility(View.GONE);
                    recy_topic.setVisibility(View.GONE);
                    introduce.setVisibility(View.GONE);
                   nick_name.setText(item.getSource_name());
                   nick_name.setGravity(4);
                   nick_name.setPadding(0,8,0,0);
                    break;
                case "3":
                    /*是用户标题*/
                    room_rl.setVisibility(View.VISIBLE);
                    recy_topic.setVisibility(View.VISIBLE);
                    introduce.setVisibility(View.VISIBLE);
                    nick_name.setText(item.getuName());
                    // Gravity and padding are reset here because a row recycled from an
                    // announcement or information item would otherwise keep the values set in the
                    // "1"/"2" case.
                    nick_name.setGravity(Gravity.TOP | Gravity.START);
                    nick_name.setPadding(0,0,0,0);
                    break;
            }
        }
        String location = item.getLocation();
        time_location.setText(TimeUtil.toTime(item.getCreateTime())+"·IP属地："+location);
        share_text.setText(""+item.getTitle());
        share_conton.setText(""+item.getDesc());
        watch_num.setText(""+item.getBrowseNum());
        comment_num.setText(""+item.getCommentNum());
        /*设置房间图片*/
        GlideUitls.getInstance().setcontontImage(getContext(),item.getGroup_head_url(),shop_img);
        GlideUitls.getInstance().setUserImage(getContext(),item.getuHeadUrl(),title_img);
        // A JSONException from either array lands in the catch, which only prints the trace. If
        // the image array fails to parse, the topic step below is skipped as well.
        try {
            if(item.getResourceUrl()!=null) {
                List<Object> stringList = new ArrayList<>();
                String resourceUrl = item.getResourceUrl();
                JSONArray jsonArray = new JSONArray(resourceUrl);
                // Only the first six entries are shown: 9 urls give 6 images, while 4 give all 4.
                // toString turns each element into its url text.
                if (jsonArray.length() > 6) {
                    for (int i = 0; i < 6; i++) {
                        stringList.add(jsonArray.get(i).toString());
                    }
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        stringList.add(jsonArray.get(i).toString());
                    }
                }
                HomeImgAdapter homeImgAdapter = new HomeImgAdapter(R.layout.img_home_item, stringList);
                recy_item.setLayoutManager(new GridLayoutManager(getContext(), 3));
                recy_item.setAdapter(homeImgAdapter);
                recy_item.setTouchscreenBlocksFocus(true);
                // A touch is treated as a tap on the post only when it barely moves. The listener
                // returns false, so the grid still receives the event for scrolling and its own
                // children.
                recy_item.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        //获取X坐标
                        scrollX = event.getX();
                        //获取Y坐标
                        scrollY = event.getY();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP && v.getId() != 0) {
                        //获取到距离差
                        float dx = Math.abs(scrollX - event.getX());
                        float dy = Math.abs(scrollY - event.getY());
                        //防止水平滚动判断为点击事件，这里判断滑动距离水平小于5，竖直小于5.为点击事件
                        if (dx <= 5 && dy <= 5) {
                            Integer itemid = item.getId();
                            // Type "1" passes the Integer id under "announcement" and "2" passes
                            // it under "conid". Type "3" passes it as a String under "indexid", so
                            // each receiver must read the matching extra type.
                            switch (item.getType()) {
                                case "1":
                                    Intent i = new Intent(getContext(), AnnouncementActivity.class);
                                    i.putExtra("announcement", itemid);
                                    getContext().startActivity(i);
                                    break;
                                case "2":
                                    Intent intent = new Intent(getContext(), InformationDetailActivity.class);
                                    intent.putExtra("conid", itemid);
                                    getContext().startActivity(intent);
                                    break;
                                case "3":
                                    Intent postIntent = new Intent(getContext(), XiangdetailsActivity.class);
                                    postIntent.putExtra("indexid", "" + itemid);
                                    getContext().startActivity(postIntent);
                                    break;
                            }
                        }
                    }
                    return false;
                });
            } else {
                // With no image data, the grid's adapter and touch listener are cleared, so a
                // recycled row neither shows the previous item's images nor opens its detail.
                recy_item.setAdapter(null);
                recy_item.setOnTouchListener(null);
            }
            /*设置话题*/
            if(item.getTopicJson()!=null) {
                List<TopicItemBean> itemBeans = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(item.getTopicJson());
                for (int i = 0; i < jsonArray.length(); i++) {
                    String s = jsonArray.get(i).toString();
                    Gson gson = new Gson();
                    TopicItemBean topicItemBean = gson.fromJson(s, TopicItemBean.class);
                    itemBeans.add(topicItemBean);
                }
                recy_topic.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                TopicItemAdapter topicItemAdapter = new TopicItemAdapter(R.layout.topic_item, itemBeans);
                recy_topic.setAdapter(topicItemAdapter);
            } else {
                // Clearing the adapter keeps a recycled row from showing the previous item's
                // topics.
                recy_topic.setAdapter(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only type "3" items react to a header tap. Announcements and information items ignore
        // it.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用户
                if(item.getType()!=null && item.getType().equals("3")){
                    // The intent carries no extras; the user id reaches the next screen only
                    // through attation_data.
                    Intent i = new Intent(getContext(),UserMessageActivity.class);
                    Integer uid = item.getuId();
                    // A post without a user id has no user page to open.
                    if(uid==null){
                        return;
                    }
                    Integer attation_status = item.getAttention_status();
                    // When the follow status is null, only "uid" is written, and any earlier
                    // "attation" and "index" values stay in the file. commit writes synchronously,
                    // so the values are stored before the activity starts.
                    if(attation_status!=null) {
                        attation_data.edit().putInt("uid", uid).putInt("attation", attation_status).putInt("index", HomeAdapter.this.getItemPosition(item)).commit();
                    }else{
                        attation_data.edit().putInt("uid", uid).commit();
                    }
                    getContext().startActivity(i);
                }
            }
        });
    }

    /**
     * Binds one topic chip by putting its name into the talk_sou text view.
     */
    class TopicItemAdapter extends BaseQuickAdapter<TopicItemBean, BaseViewHolder> {
        public TopicItemAdapter(int layoutResId, @Nullable List<TopicItemBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TopicItemBean item) {
        TextView textView = helper.findView(R.id.talk_sou);
        textView.setText(""+item.getName());
        }
    }
}
