/*
 * Binds like-notification rows. Each row shows the avatar, the nickname, a red dot for entries not
 * yet seen and the same "liked you" caption.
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
import com.pelbera.wefunbbs.beannew.MessageLikeListBean;
import com.pelbera.wefunbbs.custom.GlideUitls;

import java.util.List;

public class HomeMessageLikeAdapter extends BaseQuickAdapter<MessageLikeListBean, BaseViewHolder> {

    boolean isinit = true;

    public HomeMessageLikeAdapter(int layoutResId, @Nullable List<MessageLikeListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MessageLikeListBean item) {
        TextView mTvNickName = helper.findView(R.id.user_nick_name);
        TextView mTvAction = helper.findView(R.id.user_honer);
        ImageView mUserImg = helper.findView(R.id.user_img);
        ImageView mIvLookTag = helper.findView(R.id.red_point);
        // A null is_look skips both branches, so the dot keeps the recycled row's visibility. 1
        // hides it and any other number shows it.
        if (item.getIs_look() != null) {
            if (item.getIs_look() == 1) {
                mIvLookTag.setVisibility(View.GONE);
            } else {
                mIvLookTag.setVisibility(View.VISIBLE);
            }
        }
        GlideUitls.getInstance().setUserImage(getContext(),item.getHeadUrl(),mUserImg);
        // The caption is the same on every row, so only the avatar, dot and name differ from one
        // row to the next.
        mTvAction.setText("点赞了你");
        mTvNickName.setText(item.getuName());
    }
}
