/*
 * Binds a message summary row. A red dot marks new entries, the image loads through the GlideUitls
 * content loader, and the title and activity text fill the two text views.
 */
package com.pelbera.wefunbbs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.bean.HomeMessageBean;
import com.pelbera.wefunbbs.custom.GlideUitls;

import java.util.List;

public class MessageItemHomeAdapter extends BaseQuickAdapter<HomeMessageBean.HomeMessageContontBean, BaseViewHolder> {
    public MessageItemHomeAdapter(int layoutResId, @Nullable List<HomeMessageBean.HomeMessageContontBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeMessageBean.HomeMessageContontBean item) {

        ImageView user_img = helper.findView(R.id.user_img);
        TextView user_nick_name = helper.findView(R.id.user_nick_name);
        TextView user_honer = helper.findView(R.id.user_honer);
        ImageView redPoint=helper.findView(R.id.red_point);

        // Both branches set visibility, so a recycled row never keeps a dot from an earlier item.
        if(item.isIsnew()){ redPoint.setVisibility(View.VISIBLE);
        }else {redPoint.setVisibility(View.GONE);}
        // String.valueOf passes the image to the loader as text, and a null image becomes the
        // string null.
        GlideUitls.getInstance().setcontontImage(getContext(),String.valueOf(item.getImg()),user_img);
        user_nick_name.setText("" + item.getTitle());
        user_honer.setText("" + item.getActivity_information());

    }
}
