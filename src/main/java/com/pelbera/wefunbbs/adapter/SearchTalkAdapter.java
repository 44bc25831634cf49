/*
 * Shows each topic search result as a single line of text: its title in the contont view.
 */
package com.pelbera.wefunbbs.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.bean.TalkSearchBean;

import java.util.List;

public class SearchTalkAdapter extends BaseQuickAdapter<TalkSearchBean, BaseViewHolder> {
    // 初始化一个数据集合-----------------------------------------------------------------------------
    List<TalkSearchBean> list ;
    public SearchTalkAdapter(int layoutResId, @Nullable List<TalkSearchBean> data) {
        super(layoutResId, data);
        list=data;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TalkSearchBean item) {
        TextView contont=helper.findView(R.id.contont);
        // Concatenation shows a null title as the text null.
        contont.setText(""+item.getTitle());

    }
}
