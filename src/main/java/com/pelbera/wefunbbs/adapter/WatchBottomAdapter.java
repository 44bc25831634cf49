/*
 * Each row shows a nickname over a nested three-column image grid. On every bind, convert creates
 * a fresh GridLayoutManager and a fresh inner WatchImgAdapter over the item's list. That way a
 * recycled row always shows the current item's images and none left from an earlier bind.
 */
package com.pelbera.wefunbbs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.bean.WatchBottomBean;

import java.util.List;

public class WatchBottomAdapter extends BaseQuickAdapter<WatchBottomBean, BaseViewHolder> {


    public WatchBottomAdapter(int layoutResId, @Nullable List<WatchBottomBean> data) {
        super(layoutResId, data);
    }

    boolean isinit = true;

    @Override
    protected void convert(BaseViewHolder helper, WatchBottomBean item) {
        TextView nickName = helper.findView(R.id.nick_name);

        nickName.setText("" + item.getName());

        RecyclerView recyclerView = helper.findView(R.id.recy_item);


        // Three columns per grid row, so seven images take three rows with one in the last.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);

        recyclerView.setLayoutManager(gridLayoutManager);

        // The item's list is handed straight to the inner adapter as its backing data.
        WatchImgAdapter watchImgAdapter = new WatchImgAdapter(R.layout.img_home_item_square, item.getList());
        recyclerView.setAdapter(watchImgAdapter);


    }

    class WatchImgAdapter extends BaseQuickAdapter<WatchBottomBean.WatchBottomImgBean, BaseViewHolder> {


        public WatchImgAdapter(int layoutResId, @Nullable List<WatchBottomBean.WatchBottomImgBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WatchBottomBean.WatchBottomImgBean item) {

            ImageView img = helper.findView(R.id.img);

            // The picture's URL is read from getName. The banner drawable covers both the loading
            // time and a failed load.
            Glide.with(getContext()).load(item.getName()).placeholder(R.mipmap.banner_img).error(R.mipmap.banner_img)
                    .into(img);

        }
    }


}
