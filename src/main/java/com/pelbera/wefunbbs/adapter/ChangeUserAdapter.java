/*
 * Binds each AccountBean to a row: the avatar loads through Glide, with the same image used as
 * placeholder and fallback, the name is set, and a green marker shows only when the login flag
 * equals "1". The adapter keeps no state of its own, and each bind depends only on the item passed
 * in.
 */
package com.pelbera.wefunbbs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.beannew.AccountBean;

import java.util.List;

public class ChangeUserAdapter extends BaseQuickAdapter<AccountBean, BaseViewHolder> {
    public ChangeUserAdapter(int layoutResId, @Nullable List<AccountBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AccountBean item) {
        TextView userName = helper.findView(R.id.user_name);
        ImageView userImg = helper.findView(R.id.user_img);
        ImageView green=helper.findView(R.id.green);
        // Any flag other than "1" hides the marker, so a recycled row never keeps the previous
        // account's marker.
        if(item.getIsLogin().equals("1")){
            green.setVisibility(View.VISIBLE);
        }else{
            green.setVisibility(View.GONE);
        }
        Glide.with(getContext())
                .load(item.getUserHeader())
                .placeholder(R.mipmap.banner_img)
                .error(R.mipmap.banner_img)
                .into(userImg);
        userName.setText(item.getUserName());
        // Selecting the view lets a marquee-ellipsized TextView scroll a long name; it has an
        // effect only if the layout uses marquee.
        userName.setSelected(true);
    }
}
