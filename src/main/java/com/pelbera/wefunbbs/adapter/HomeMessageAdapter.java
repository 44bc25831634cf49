/*
 * Builds the message home list from four item kinds, focus, like, talk and at, all drawn with one
 * shared layout. convert first looks up the time view, then lets a newly created per-kind model
 * fill the row. It then writes the item's title into that time view, so the title is the final
 * text there whatever a model set.
 */
package com.pelbera.wefunbbs.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.bean.HomeMessageBean;
import com.pelbera.wefunbbs.model.AiteMessageModel;
import com.pelbera.wefunbbs.model.FocusMessageModel;
import com.pelbera.wefunbbs.model.LikeMessageModel;
import com.pelbera.wefunbbs.model.TalkMessageModel;

import java.util.List;

public class HomeMessageAdapter extends BaseMultiItemQuickAdapter<HomeMessageBean, BaseViewHolder> {

    public HomeMessageAdapter(List<HomeMessageBean> data) {
        super(data);
        addItemType(HomeMessageBean.focus, R.layout.message_focus_item_square);
        addItemType(HomeMessageBean.like, R.layout.message_focus_item_square);
        addItemType(HomeMessageBean.talk, R.layout.message_focus_item_square);
        addItemType(HomeMessageBean.aite, R.layout.message_focus_item_square);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HomeMessageBean item) {
        // An unknown kind reaches the default branch, which skips the model, but its title is
        // still set below.
        int itemType = item.getItemType();
        TextView time = holder.findView(R.id.time);
        switch (itemType) {
            case HomeMessageBean.focus:
                //关注的model
                new FocusMessageModel(getContext()).initFocusModle(holder, item);
                break;
            case HomeMessageBean.like:
                //喜欢的model
                new LikeMessageModel(getContext()).initLikeModle(holder,item);
                break;
            case HomeMessageBean.talk:
                //评论的model
                new TalkMessageModel(getContext()).initTalkModle(holder,item);
                break;
            case HomeMessageBean.aite:
                //at的model
                new AiteMessageModel(getContext()).initAiteModle(holder,item);
                break;
            default:
                break;
        }
        // This runs after the switch, so it sets the final text of R.id.time for every kind.
        time.setText("" + item.getTitle());
    }
}
