/*
 * Binds message categories. Each row loads an icon through Glide, with a loading image as
 * placeholder and fallback, and shows the name. A count badge appears only for positive counts,
 * and the count is written to the warning log on every bind.
 */
package com.pelbera.wefunbbs.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    public MessageAdapter(int layoutResId, @Nullable List<MessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MessageBean item) {
        ImageView message_img=helper.findView(R.id.message_img);
        TextView  message_name=helper.findView(R.id.message_name);
        TextView  message_num=helper.findView(R.id.message_num);

        Glide.with(getContext())
                .load(item.getImg())
                .placeholder(R.mipmap.img_loadding)
                .error(R.mipmap.img_loadding)
                .into(message_img);
        // Concatenation turns a null name into the text null instead of failing.
        message_name.setText(""+item.getName());

        Log.w("COUNT+",""+ item.getCount());
        // The badge is shown only for a non-null count above zero. A zero or null count hides it.
        if(item.getCount()!=null && item.getCount()>0){
            // Concatenation turns the count into text, because passing the Integer straight to
            // setText would be read as a resource id.
            message_num.setText(""+item.getCount());
            message_num.setVisibility(View.VISIBLE);
        }else{
            message_num.setVisibility(View.GONE);
        }

    }
}
