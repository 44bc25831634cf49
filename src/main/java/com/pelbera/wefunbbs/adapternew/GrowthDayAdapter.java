/*
 * Shows growth task categories. Each outer row displays the category name plus a nested vertical
 * list, and the inner adapter fills that list with one title-and-description row per task from the
 * category's list.
 */
package com.pelbera.wefunbbs.adapternew;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.beannew.GrowthConfigBean;

import java.util.List;

public class GrowthDayAdapter extends BaseQuickAdapter<GrowthConfigBean.GrowthTypeDTO, BaseViewHolder> {
    public GrowthDayAdapter(int layoutResId, @Nullable List<GrowthConfigBean.GrowthTypeDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrowthConfigBean.GrowthTypeDTO item) {
        RecyclerView recy_mission_everyday = helper.findView(R.id.recy_mission_everyday);
        TextView name = helper.findView(R.id.name);
        name.setText(""+item.getName());
        // A fresh layout manager and inner adapter are built on every bind. The recycled nested
        // list therefore always shows the current category's tasks, never those of the row it last
        // held.
        recy_mission_everyday.setLayoutManager(
                new  LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recy_mission_everyday.setAdapter(new GrowthDayItemAdapter(R.layout.growth_day_son_item, item.getList()));
    }

    /**
     * Binds a single task. Concatenating with "" turns a null title or description into the text
     * "null" instead of throwing.
     */
    class GrowthDayItemAdapter extends BaseQuickAdapter<GrowthConfigBean.GrowthTypeDTO.ListDTO, BaseViewHolder> {
        public GrowthDayItemAdapter(int layoutResId, @Nullable List<GrowthConfigBean.GrowthTypeDTO.ListDTO> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GrowthConfigBean.GrowthTypeDTO.ListDTO item) {
            TextView title = helper.findView(R.id.title);
            TextView desc = helper.findView(R.id.desc);
            title.setText(""+item.getTitle());
            desc.setText(""+item.getDesc());
        }
    }
}
