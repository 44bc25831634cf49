/*
 * Binds one person row: it loads the head image into user_img and writes the name into user_name.
 */
package com.pelbera.wefunbbs.adapternew;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.beannew.PsersonUserBean;

import java.util.List;

public class PersonAdapter extends BaseQuickAdapter<PsersonUserBean, BaseViewHolder> {
    public PersonAdapter(int layoutResId, @Nullable List<PsersonUserBean> data) {
        super(layoutResId, data);
        // The same list is also handed to the base adapter, so both references point at the
        // caller's list.
        this.list= data;
    }
    List<PsersonUserBean> list;
    @Override
    protected void convert(@NonNull BaseViewHolder helper, PsersonUserBean item) {
        //数据找到
        ImageView img = helper.findView(R.id.user_img);
        TextView name = helper.findView(R.id.user_name);
        // A null or failing head URL still shows R.mipmap.myself, because it is both the
        // placeholder and the error image.
        Glide.with(getContext()).load(item.getHeadUrl()).placeholder(R.mipmap.myself).error(R.mipmap.myself).into(img);
        // The string concatenation means a null name shows as the text "null" rather than
        // throwing.
        name.setText(""+item.getName());
        //设置头像+用户名称
    }
}
