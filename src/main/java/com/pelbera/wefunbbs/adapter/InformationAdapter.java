/*
 * Adapter for InformationPostBean rows. The full bind looks up the name view and the nested image
 * grid and only gives the grid a three-column layout; binding with payloads does nothing.
 */
package com.pelbera.wefunbbs.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.beannew.InformationPostBean;

import java.util.List;

public class InformationAdapter extends BaseQuickAdapter<InformationPostBean, BaseViewHolder> {
    public InformationAdapter(int layoutResId, @Nullable List<InformationPostBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InformationPostBean item) {
        TextView nick_name=helper.findView(R.id.nick_name);
        RecyclerView recy_item=helper.findView(R.id.recy_item);

        // A new three-column GridLayoutManager replaces whatever manager the recycled grid had.
        recy_item.setLayoutManager(new GridLayoutManager(getContext(),3));
    }

    /**
     * Overriding the payload variant means an update that carries a payload leaves the row's views
     * as they are.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, InformationPostBean item, @NonNull List<?> payloads) {

    }
}
