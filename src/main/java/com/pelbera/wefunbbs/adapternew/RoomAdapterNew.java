/*
 * Binds room-type rows, each showing a type name over a nested vertical list of up to three groups
 * built in convert. Two preference files are opened once per adapter and read again on each bind
 * or tap: "getfy" decides the title's alignment and "isunlogin" decides where a group tap leads. A
 * tap on a group opens WatchActivity with that group when the login flag is set, and otherwise
 * opens ChoseLoginActivity.
 */
package com.pelbera.wefunbbs.adapternew;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.beannew.RoomGetBean;
import com.pelbera.wefunbbs.custom.GlideUitls;
import com.pelbera.wefunbbs.v.ChoseLoginActivity;
import com.pelbera.wefunbbs.v.WatchActivity;

import java.util.ArrayList;
import java.util.List;

public class RoomAdapterNew extends BaseQuickAdapter<RoomGetBean, BaseViewHolder> {
    public RoomAdapterNew(int layoutResId, @Nullable List<RoomGetBean> data) {
        super(layoutResId, data);
    }
    /**
     * The extra flag marks search use; only this constructor can set it, and when set the
     * type-name title is hidden.
     */
    public RoomAdapterNew(int layoutResId, @Nullable List<RoomGetBean> data,boolean isserch) {
        super(layoutResId, data);
        this.isserch=isserch;
    }

    boolean isserch;
    /**
     * The preferences are fetched through the application context when the adapter is created. The
     * values are read later with getBoolean, so changes written after creation are still seen.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    @Override
    protected void convert(@NonNull BaseViewHolder helper, RoomGetBean item) {
        View space=helper.findView(R.id.v_space);
        TextView roomname=helper.findView(R.id.room_name);
        // When "isfy" is true the title is centred; a missing key counts as false and gives left
        // alignment.
        if (getfy.getBoolean("isfy",false)){
            roomname.setGravity(Gravity.CENTER);
        }else {
            roomname.setGravity(Gravity.LEFT);
        }
        //隐藏
        if (isserch){
            roomname.setVisibility(View.GONE);
        }
        // The group list is rebuilt on every bind, so the nested list always reflects the current
        // item.
        List<RoomGetBean.GroupDataDTO> groups=new ArrayList<>();
        // 非首项只取顶级分组
        if (getItemPosition(item)!=0){
            // Rows other than the first keep only groups whose parentId is 0. Because a group is
            // added while the size is 0, 1 or 2, at most three are taken. The loop breaks at the
            // next top-level group once three are held, so other groups are simply skipped.
            for (RoomGetBean.GroupDataDTO dto:item.getGroupData()){
                if (dto.getParentId()==0){
                    if (groups.size()<=2){
                        groups.add(dto);
                    }else {
                        break;
                    }
                }
            }
        }else if (getItemPosition(item)==0){
            //只拿前三条数据
            for (RoomGetBean.GroupDataDTO dto:item.getGroupData()){
                // The first row takes the first three groups in order, whatever their parentId.
                if (groups.size()<=2){
                    groups.add(dto);
                }else {
                    break;
                }
            }
        }
        RecyclerView recyclerView=helper.findView(R.id.recy_room_item);
        roomname.setSelected(true);
        roomname.setText(""+item.getTypeName());
        // A fresh layout manager and nested adapter are attached on each bind, replacing whatever
        // the recycled view held.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(new RoomItemAdapterNew(R.layout.room_second_item_square,groups));
    }

    /**
     * It is an inner, non-static class, so the click handler can read the outer adapter's
     * isunlogin preferences.
     */
    class RoomItemAdapterNew extends BaseQuickAdapter<RoomGetBean.GroupDataDTO,BaseViewHolder> {

        public RoomItemAdapterNew(int layoutResId, @Nullable List<RoomGetBean.GroupDataDTO> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(@NonNull BaseViewHolder helper, RoomGetBean.GroupDataDTO item) {
            ImageView Room_img=helper.findView(R.id.room_img);
            TextView Room_title=helper.findView(R.id.room_title);
            TextView Room_hot=helper.findView(R.id.room_hot);
            RelativeLayout jump_son=helper.findView(R.id.jump_son);
            GlideUitls.getInstance().setcontontImage(getContext(),item.getHeadUrl(),Room_img);
            Room_title.setSelected(true);
            Room_title.setText(""+item.getName());
            // The hot value is shown followed by the suffix "热度".
            Room_hot.setText(item.getHot()+"热度");
            jump_son.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isunlogin.getBoolean("islogin",false)){
                        Intent intent=new Intent(getContext(), WatchActivity.class);
                        // putExtra only accepts the group here because GroupDataDTO is
                        // Serializable or Parcelable.
                        intent.putExtra("bean",item);
                        // Inside this inner class getItemPosition resolves to the nested adapter's
                        // own method. The value sent is therefore the group's index within this
                        // row's list (0 to 2), not the row's position in the outer list.
                        intent.putExtra("parentposition",getItemPosition(item));
                        getContext().startActivity(intent);
                    }else {
                        Intent intent=new Intent(getContext(), ChoseLoginActivity.class);
                        getContext().startActivity(intent);
                    }
                }
            });
        }
    }
}
