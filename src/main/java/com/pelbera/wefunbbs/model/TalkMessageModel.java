/*
 * Binds one home message row by attaching a vertical list of the item's image entries. The adapter
 * uses the detail square layout, and the constructor context builds the layout manager.
 */
package com.pelbera.wefunbbs.model;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapter.MessageItemHomeAdapter;
import com.pelbera.wefunbbs.bean.HomeMessageBean;

public class TalkMessageModel {
    Context mcontext;
    public TalkMessageModel(Context context){
        this.mcontext=context;
    }
    public void initTalkModle(BaseViewHolder helper, HomeMessageBean item){
        RecyclerView recy_message_item=helper.findView(R.id.recy_message_item);
        recy_message_item.setLayoutManager(new LinearLayoutManager(mcontext,LinearLayoutManager.VERTICAL,false));
        // A new adapter on every bind means recycled rows cannot keep an earlier item's entries.
        recy_message_item.setAdapter(new MessageItemHomeAdapter(R.layout.message_item_detail_square,item.getList_img()));
    }
}
