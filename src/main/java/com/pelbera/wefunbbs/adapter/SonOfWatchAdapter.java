/*
 * Binds one sub-room entry per row: the avatar through the shared image helper, the name, and a
 * popularity line. The view holder hands back recycled views, so each bind overwrites only the
 * fields it sets.
 */
package com.pelbera.wefunbbs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.beannew.RoomGetBean;
import com.pelbera.wefunbbs.custom.GlideUitls;

import java.util.List;

public class SonOfWatchAdapter extends BaseQuickAdapter<RoomGetBean.GroupDataDTO.SonDataDTO, BaseViewHolder> {
    public SonOfWatchAdapter(int layoutResId, @Nullable List<RoomGetBean.GroupDataDTO.SonDataDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomGetBean.GroupDataDTO.SonDataDTO item) {
        ImageView img = helper.findView(R.id.title_img);

        TextView name = helper.findView(R.id.watch_name);

        TextView introduce = helper.findView(R.id.introduce);

        // A null item leaves all three views exactly as the recycled row last showed them.
        if (item != null) {
            name.setSelected(true);

            // A null name skips setText, so the row keeps the previous name. A hot value of 15
            // reads "15热度".
            if (item.getName()!=null){
                name.setText(""+item.getName());
            }

            GlideUitls.getInstance().setUserImage(getContext(),item.getHeadUrl(),img);
            introduce.setText(item.getHot()+"热度");
        }
    }
}
