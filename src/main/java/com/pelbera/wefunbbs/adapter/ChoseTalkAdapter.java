/*
 * Shows topics as toggleable chips and lets the user pick at most five. Each TopicLBean's select
 * flag holds the selection, and convert reads it to choose the background. selectNum counts the
 * picks made through clicks in this adapter. The click handler updates both and then asks the list
 * to rebind the row.
 */
package com.pelbera.wefunbbs.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.beannew.TopicLBean;

import java.util.List;

public class ChoseTalkAdapter extends BaseQuickAdapter<TopicLBean, BaseViewHolder> {
    //初始化一个列表--------------------------------------------------------------------------------------------
    List<TopicLBean> list;

    /**
     * Counts the topics selected by clicks; it is checked against 5 before a new selection is
     * allowed.
     */
    int selectNum = 0;

    public ChoseTalkAdapter(int layoutResId, @Nullable List<TopicLBean> data) {
        super(layoutResId, data);
        list = data;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TopicLBean item) {

        TextView talk_sou = helper.findView(R.id.talk_sou);
        RelativeLayout itemLayout = helper.findView(R.id.item);
        talk_sou.setText("" + item.getName());
        if (!item.isSelect()) {
            itemLayout.setBackgroundResource(R.drawable.room_back);
        } else {
            itemLayout.setBackgroundResource(R.drawable.fabu_btn);
        }
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping a selected chip always deselects it, even at the limit. Only a new
                // selection is blocked: with five already chosen, tapping a sixth unselected chip
                // shows the toast and changes nothing.
                if (item.isSelect()) {
                    item.setSelect(false);
                    itemLayout.setBackgroundResource(R.drawable.room_back);
                    selectNum--;
                } else if (selectNum == 5) {
                    Toast.makeText(getContext(), "最多选择5个", Toast.LENGTH_SHORT).show();
                } else {
                    selectNum++;
                    itemLayout.setBackgroundResource(R.drawable.fabu_btn);
                    item.setSelect(true);
                }
                // Rebinding makes convert reapply the background from the item's flag, so the view
                // stays in step with isSelect.
                notifyItemChanged(getItemPosition(item));
            }
        });
    }
}
