/*
 * Shows a nickname above a three-column grid of images for each row. On every bind, convert builds
 * a new GridLayoutManager and a new inner image adapter from the item's list. Because of this, a
 * recycled row's grid never keeps the previous item's pictures.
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
import com.pelbera.wefunbbs.bean.TalkDetailBean;

import java.util.List;

public class TalkDetailAdapter extends BaseQuickAdapter<TalkDetailBean, BaseViewHolder> {
    public TalkDetailAdapter(int layoutResId, @Nullable List<TalkDetailBean> data) {
        super(layoutResId, data);
    }

    boolean isinit = true;

    @Override
    protected void convert(BaseViewHolder helper, TalkDetailBean item) {
        TextView nickName = helper.findView(R.id.nick_name);

        nickName.setText("" + item.getName());

        RecyclerView recyclerView = helper.findView(R.id.recy_item);


        // With three columns, nine images fill three rows and a tenth starts a fourth.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);

        recyclerView.setLayoutManager(gridLayoutManager);

        // The inner adapter takes the item's list directly as its data rather than a copy made
        // here.
        TalkDetailImgAdapter talkDetailImgAdapter = new TalkDetailImgAdapter(R.layout.img_home_item_square,item.getList());
        recyclerView.setAdapter(talkDetailImgAdapter);


    }

    class TalkDetailImgAdapter extends BaseQuickAdapter<TalkDetailBean.TalkDetailImgBean, BaseViewHolder> {


        public TalkDetailImgAdapter(int layoutResId,@Nullable List<TalkDetailBean.TalkDetailImgBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TalkDetailBean.TalkDetailImgBean item) {

            ImageView img = helper.findView(R.id.img);

            // The image URL comes from getName. The banner picture shows while loading and also
            // when the load fails.
            Glide.with(getContext()).load(item.getName()).placeholder(R.mipmap.banner_img).error(R.mipmap.banner_img)
                    .into(img);

        }
    }


}
