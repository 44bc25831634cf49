/*
 * Binds comment-notification rows. Each row shows the sender's avatar and nickname, a red dot
 * while the entry is unseen, and a caption built from the notification type and the comment text.
 */
package com.pelbera.wefunbbs.adapternew;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.beannew.MessageCommentsBean;
import com.pelbera.wefunbbs.custom.GlideUitls;

import java.util.List;

public class HomeMessageCommentsAdapter extends BaseQuickAdapter<MessageCommentsBean, BaseViewHolder> {

    boolean isinit = true;

    public HomeMessageCommentsAdapter(int layoutResId, @Nullable List<MessageCommentsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MessageCommentsBean item) {
        TextView mTvNickName = helper.findView(R.id.user_nick_name);
        TextView mTvAction = helper.findView(R.id.user_honer);
        ImageView mUserImg = helper.findView(R.id.user_img);
        ImageView mIvLookTag = helper.findView(R.id.red_point);
        // is_look 1 hides the red dot and any other number shows it. A null value skips both
        // branches, so the dot keeps whatever visibility the recycled row last had.
        if (item.getIs_look() != null) {
            if (item.getIs_look() == 1) {
                mIvLookTag.setVisibility(View.GONE);
            } else {
                mIvLookTag.setVisibility(View.VISIBLE);
            }
        }
        GlideUitls.getInstance().setUserImage(getContext(),item.getHeadUrl(),mUserImg);
        int type = item.getByType();
        // Only byType 3 and 4 set mTvAction. Any other value leaves its text unchanged.
        switch (type) {
            case 3://回复帖子
                // Type 3 puts "replied to my post:" before the comment text and type 4 puts
                // "replied to my comment:" before it. A null description is appended as the text
                // null.
                mTvAction.setText("回复了我的帖子："+item.getcDesc());
                break;
            case 4://回复评论
                mTvAction.setText("回复了我的评论："+item.getcDesc());
                break;
        }
        mTvNickName.setText(item.getuName());
    }
}
