/*
 * Fills each pinned-post row with its title in one TextView. The view is selected on every bind,
 * which lets a marquee-configured layout scroll long titles.
 */
package com.pelbera.wefunbbs.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.beannew.RoomListSonBean;

import java.util.List;

public class WatchTopAdapter extends BaseQuickAdapter<RoomListSonBean.PostTopListDTO, BaseViewHolder> {


    public WatchTopAdapter(int layoutResId, @Nullable List<RoomListSonBean.PostTopListDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomListSonBean.PostTopListDTO item) {
        TextView titleView = helper.findView(R.id.top_watch_message);

        titleView.setSelected(true);
        // The empty-string prefix makes a null title show as the word null.
        titleView.setText(""+item.getTitle());
    }
}
