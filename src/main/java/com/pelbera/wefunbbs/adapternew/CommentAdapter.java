/*
 * Binds top-level comments: author, avatar, text, counts, time and place, a like heart and a short
 * nested list of replies. At most three replies show inline. A "共N条回复" link opens the full thread
 * screen and sends the post id under a key chosen by the constructor's type. Tapping the header
 * area stores the author's id and follow state in shared preferences, then opens the user page.
 * Like results update both the item and the heart's bean, so later binds keep them.
 */
package com.pelbera.wefunbbs.adapternew;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.beannew.BrowseIndexBean;
import com.pelbera.wefunbbs.beannew.LikeOrUnLikeBean;
import com.pelbera.wefunbbs.custom.GlideUitls;
import com.pelbera.wefunbbs.custom.LikeHeartCustom;
import com.pelbera.wefunbbs.custom.TimeUtil;
import com.pelbera.wefunbbs.v.CommentsActivity;
import com.pelbera.wefunbbs.v.UserMessageActivity;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<BrowseIndexBean, BaseViewHolder> {


    /**
     * Passed unchanged to the thread screen; type picks the extra name it travels under.
     */
    String postId;
    int type;
    /**
     * One field is shared across binds; each convert replaces it before setting it on that row's
     * list.
     */
    ThreeCommentAdapter threeCommentAdapter;
    /**
     * The header tap writes here under the keys uid, attation and index.
     */
    SharedPreferences attation_data = MyApp.getContext().getSharedPreferences("attation_data", Context.MODE_PRIVATE);

    public CommentAdapter(int layoutResId, @Nullable List<BrowseIndexBean> data, String postId, int type) {
        super(layoutResId, data);
        this.postId = postId;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, BrowseIndexBean item) {
        RecyclerView recyclerView = helper.findView(R.id.recy_comment);

        TextView allNum = helper.findView(R.id.all_num);

        TextView commentDesc = helper.findView(R.id.comment_desc);

        TextView commentName = helper.findView(R.id.comment_nick_name);

        ImageView commentTitleImg = helper.findView(R.id.comment_title_img);

        LikeHeartCustom likeCustom = helper.findView(R.id.like_custom);

        TextView commentLike = helper.findView(R.id.comment_unlike_num);

        TextView commentComments = helper.findView(R.id.comment_comment_num);

        RelativeLayout rl = helper.findView(R.id.rl);

        TextView introduce = helper.findView(R.id.introduce);

        commentName.setText("" + item.getU_name());

        GlideUitls.getInstance().setUserImage(getContext(), item.getHeadUrl(), commentTitleImg);

        commentLike.setText("" + item.getBrowseNum());

        commentComments.setText("" + item.getCommentNum());
        commentDesc.setText(item.getcDesc());


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));


        // getSonCommentList must not be null. With three or fewer replies, all are shown and the
        // link is hidden. With five, only replies 0 to 2 are copied into a new list, and the link
        // reads "共5条回复".
        if (item.getSonCommentList().size() <= 3) {
            threeCommentAdapter = new ThreeCommentAdapter(R.layout.three_comment_item, item.getSonCommentList());
            allNum.setVisibility(View.GONE);
        } else if (item.getSonCommentList().size() > 3) {
            allNum.setVisibility(View.VISIBLE);



            List<BrowseIndexBean.SonCommentList> firstThree = new ArrayList<>();
            firstThree.add(item.getSonCommentList().get(0));
            firstThree.add(item.getSonCommentList().get(1));
            firstThree.add(item.getSonCommentList().get(2));


            threeCommentAdapter = new ThreeCommentAdapter(R.layout.three_comment_item, firstThree);
        }


        recyclerView.setAdapter(threeCommentAdapter);

        // Counts the full reply list, not the three shown; the same count goes to the thread
        // screen as size.
        int size = item.getSonCommentList().size();

        allNum.setText("共" + size + "条回复");

        // Time and location are joined by a dot.
        introduce.setText(TimeUtil.toTime(item.getcCreateTime()) + "." + item.getU_location());


        // Without a like status the heart gets no status and no listener.
        if (item.getLikeStatus() != null) {

            // The heart's bean gets the comment's id, its author's id and a fixed type of "4".
            // Count and like id are copied only when present.
            LikeOrUnLikeBean likeOrUnLikeBean = new LikeOrUnLikeBean();
            likeOrUnLikeBean.setLike_status(item.getLikeStatus());
            if (item.getLikeNum() != null) {
                likeOrUnLikeBean.setLike_num(item.getLikeNum());
            }
            if (item.getLike_id() != null) {
                likeOrUnLikeBean.setL_id(item.getLike_id());
            }
            likeOrUnLikeBean.setuId(item.getuId());
            likeOrUnLikeBean.setId(item.getcId());
            likeOrUnLikeBean.setType("4");
            likeCustom.setisLike(likeOrUnLikeBean);

            likeCustom.setSetLinster(new LikeHeartCustom.SetLinster() {
                @Override
                public void setLinster(boolean isok, LikeOrUnLikeBean like) {
                    // On success, the new status, count and like id go into the item, so a later
                    // rebind shows them. They also go into the bean the heart holds, and
                    // invalidate redraws it. A failed result changes nothing.
                    if (isok) {
                        item.setLikeStatus(like.getLike_status());
                        item.setLikeNum(like.getLike_num());
                        item.setLike_id(like.getL_id());
                        likeOrUnLikeBean.setLike_status(like.getLike_status());
                        likeOrUnLikeBean.setLike_num(like.getLike_num());
                        likeOrUnLikeBean.setL_id(like.getL_id());
                        likeCustom.invalidate();
                    }
                }
            });
        } else {
            // The white heart and this comment's count, not the previous comment's: a tap sends nothing.
            LikeOrUnLikeBean likeOrUnLikeBean = new LikeOrUnLikeBean();
            likeOrUnLikeBean.setLike_num(item.getLikeNum());
            likeCustom.setisLike(likeOrUnLikeBean);
            ((ImageView) likeCustom.findViewById(R.id.like_img)).setImageResource(R.mipmap.white_heart);
        }


        allNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CommentsActivity.class);

                // The position is read at tap time, so it reflects the item's current place in the
                // list.
                intent.putExtra("position", getItemPosition(item));


                // Type 1, 2 or 3 selects the extra key for the post id; any other type sends no
                // post id.
                switch (type) {
                    case 1:
                        intent.putExtra("Announcement", postId);
                        break;

                    case 2:
                        intent.putExtra("information", postId);
                        break;
                    case 3:
                        intent.putExtra("postid", postId);
                        break;

                }


                intent.putExtra("parentid", item.getcId());
                intent.putExtra("size", size);


                intent.putExtra("time", item.getCreateTime());

                intent.putExtra("location", item.getU_location());

                intent.putExtra("uname", item.getU_name());

                // The user id travels as a String here, unlike the int the header tap stores.
                intent.putExtra("byuid", "" + item.getuId());

                intent.putExtra("headurl", item.getHeadUrl());

                intent.putExtra("likenum", item.getLikeNum());

                intent.putExtra("browsenum", item.getBrowseNum());

                intent.putExtra("cdesc", item.getcDesc());

                getContext().startActivity(intent);
            }
        });

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示用户的界面
                Intent intent = new Intent(getContext(), UserMessageActivity.class);

                Integer uid = item.getuId();
                // A comment without a user id has no user page to open.
                if (uid == null) {
                    return;
                }

                Integer attentionStatus = item.getAttentionStatus();

                if (attentionStatus != null) {
                    // commit writes synchronously before the user screen starts. With a follow
                    // status present, it stores uid, attation and the row's position. Otherwise it
                    // stores only uid, and any earlier attation and index stay as they were.
                    attation_data.edit().putInt("uid", uid).putInt("attation", attentionStatus).putInt("index"
                            , getItemPosition(item)).commit();

                } else {
                    attation_data.edit().putInt("uid", uid).commit();
                }


                getContext().startActivity(intent);
            }
        });


    }

}
