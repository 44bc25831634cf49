/*
 * Lists room categories; each row holds a category name over a vertical nested list of its groups.
 * A stored flag decides whether names are centred. A tap on a nested group becomes the group's id,
 * name and head URL plus the group object. These go to the one listener set through
 * setItemClickLinster. The nested adapter and its click handler are rebuilt on every bind, so each
 * handler reads the group list of the category it was bound with.
 */
package com.pelbera.wefunbbs.adapternew;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.beannew.RoomGetBean;
import com.pelbera.wefunbbs.custom.GlideUitls;

import java.util.List;

public class ChoseRoomAdapter extends BaseQuickAdapter<RoomGetBean, BaseViewHolder> {

    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);

    /**
     * The flag is read on each bind, so a changed isfy value takes effect the next time rows are
     * bound.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);

    public ChoseRoomAdapter(int layoutResId, @Nullable List<RoomGetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomGetBean item) {
        View space = helper.findView(R.id.v_space);
        TextView roomName = helper.findView(R.id.room_name);
        // A missing key counts as false, which gives left-aligned names.
        if (getfy.getBoolean("isfy", false)) {

            roomName.setGravity(Gravity.CENTER);
        } else {
            roomName.setGravity(Gravity.LEFT);
        }
        RecyclerView recyclerView = helper.findView(R.id.recy_room_item);
        roomName.setText("" + item.getTypeName());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        RoomItemAdapterNew roomItemAdapter = new RoomItemAdapterNew(R.layout.room_second_item_square, item.getGroupData());
        recyclerView.setAdapter(roomItemAdapter);

        roomItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The position is the tapped row within the nested list, so it indexes this
                // category's group list.
                RoomGetBean.GroupDataDTO groupData = item.getGroupData().get(position);

                // The Integer is unboxed into the listener's int parameter, so a group with a null
                // id would throw here.
                Integer id = groupData.getgId();

                String roomName = groupData.getName();

                String headUrl = groupData.getHeadUrl();

                // The listener must be set before the first tap.
                itemClickLinster.click(id, roomName, headUrl, groupData);


            }
        });


    }

    class RoomItemAdapterNew extends BaseQuickAdapter<RoomGetBean.GroupDataDTO, BaseViewHolder> {


        public RoomItemAdapterNew(int layoutResId, @Nullable List<RoomGetBean.GroupDataDTO> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoomGetBean.GroupDataDTO item) {

            ImageView img = helper.findView(R.id.room_img);

            TextView title = helper.findView(R.id.room_title);

            TextView hot = helper.findView(R.id.room_hot);

            GlideUitls.getInstance().setUserImage(getContext(), item.getHeadUrl(), img);

            title.setText("" + item.getName());

            // A popularity of 240 reads "240热度".
            hot.setText(item.getHot() + "热度");

        }
    }

    /**
     * The listener is reachable both as this public field and through the getter and setter; both
     * refer to the same reference.
     */
    public ItemClickLinster itemClickLinster;

    public interface ItemClickLinster {
        void click(int id, String roomName, String headUrl, RoomGetBean.GroupDataDTO item);
    }

    public ItemClickLinster getItemClickLinster() {
        return itemClickLinster;
    }

    public void setItemClickLinster(ItemClickLinster itemClickLinster) {
        this.itemClickLinster = itemClickLinster;
    }
}
