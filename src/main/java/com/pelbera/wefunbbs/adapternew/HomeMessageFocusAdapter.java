/*
 * Binds follow-notification rows. The avatar and unseen dot come from each item, but whose name is
 * shown and the caption come from the list type fixed at construction, so every row in one list
 * uses the same pattern.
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
import com.pelbera.wefunbbs.beannew.AttationgetBean;
import com.pelbera.wefunbbs.custom.GlideUitls;

import java.util.List;

public class HomeMessageFocusAdapter extends BaseQuickAdapter<AttationgetBean, BaseViewHolder> {

    boolean isinit = true;

    /**
     * Values other than 1 or 2 leave the name and caption as the recycled row last had them.
     */
    int listType = 0;

    /**
     * listType is fixed for the whole list. It picks whose name is shown and which caption is used
     * on every row.
     */
    public HomeMessageFocusAdapter(int layoutResId, @Nullable List<AttationgetBean> data, int listType) {
        super(layoutResId, data);
        this.listType = listType;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AttationgetBean item) {
        TextView mTvNickName = helper.findView(R.id.user_nick_name);
        TextView mTvAction = helper.findView(R.id.user_honer);
        ImageView mUserImg = helper.findView(R.id.user_img);
        ImageView mIvLookTag = helper.findView(R.id.red_point);
        // 1 hides the red dot; every other value shows it.
        if (item.getIs_look() == 1){
            mIvLookTag.setVisibility(View.GONE);
        }else {
            mIvLookTag.setVisibility(View.VISIBLE);
        }
        GlideUitls.getInstance().setUserImage(getContext(),(String) item.getHeadUrl(),mUserImg);

        switch (listType){
            case 1:
                // Type 1 shows the by-user's name with "followed him", and type 2 shows the
                // to-user's name with "followed you". Appending "" turns a null name into the text
                // null.
                mTvNickName.setText(item.getByUname() + "");
                mTvAction.setText("关注了他");
                break;
            case 2:
                mTvNickName.setText(item.getToUname() + "");
                mTvAction.setText("关注了你");
                break;
        }
        // A TextView must be selected for a marquee ellipsize to scroll, if the layout sets one.
        mTvNickName.setSelected(true);
    }
}
