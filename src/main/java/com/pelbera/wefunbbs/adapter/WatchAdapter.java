/*
 * Binds a sub-room tile: its name, and its head image loaded through Glide. One banner picture
 * stands in both while the image loads and on failure.
 */
package com.pelbera.wefunbbs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.beannew.RoomGetBean;

import java.util.List;

public class WatchAdapter extends BaseQuickAdapter<RoomGetBean.GroupDataDTO.SonDataDTO, BaseViewHolder> {

    public WatchAdapter(int layoutResId, @Nullable List<RoomGetBean.GroupDataDTO.SonDataDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomGetBean.GroupDataDTO.SonDataDTO item) {

        ImageView img = helper.findView(R.id.img_watch);

        TextView titleWatch = helper.findView(R.id.title_watch);

        // A null item skips both views, so the recycled tile keeps what it showed before.
        if (item !=null){
            // The empty-string prefix turns the name into text; a null name prints as the word
            // null.
            titleWatch.setText(""+item.getName());

            Glide.with(getContext()).load(item.getHeadUrl()).placeholder(R.mipmap.banner_img).error(R.mipmap.banner_img)
                    .into(img);
        }


    }
}
