/*
 * Builds a footer view from the refresh header layout, keeping references to its image and text,
 * and fills a list with eighteen fixed Chinese slogan lines when constructed. It declares the
 * adapter library's LoadMoreModule interface.
 */
package com.pelbera.wefunbbs.custom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelbera.wefunbbs.R;

import java.util.ArrayList;
import java.util.List;

public class MLoadMoreFoot extends LinearLayout implements LoadMoreModule {
    /**
     * Each instance has its own list, filled only in the three-argument constructor.
     */
    List<String> list=new ArrayList<>();

    public MLoadMoreFoot(Context context) {
        // The shorter constructors chain down to the three-argument one, so inflation and list
        // setup happen in one place whichever constructor the layout inflater uses.
        this(context, null);
    }

    public MLoadMoreFoot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private ImageView mImage;
    private TextView tvRefreshHeader;

    private AnimationDrawable mAnimPull;
    private AnimationDrawable mAnimRefresh;

    public MLoadMoreFoot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //初始化各个控件
        View header = View.inflate(context, R.layout.loading_refresh_header,this);
        // View.inflate with this as root attaches the layout into this LinearLayout, so the
        // lookups search the newly added children.
        mImage = header.findViewById(R.id.iv_refresh_header);

        tvRefreshHeader=header.findViewById(R.id.tv_refresh_header);

        // Clearing first means the list holds exactly the eighteen lines below, in this order.
        list.clear();
        list.add("人生如一场精彩的电影，科技是我们的特效，让每一帧都充满惊喜。");
        list.add("数字的世界里，每一次的敲击都是一次奇迹的创造。");
        list.add("无线的生活，连接的未来，我们是数字时代的探险家。");
        list.add("数码设备是我们生活的笔，用心书写，每一篇都是对未来的期许。");
        list.add("科技是时光的催化剂，让未来的世界变得更加美好。");
        list.add("在屏幕上的每一次点击，都是我们向梦想迈出的一步。");
        list.add("智能手表，不仅是时间的守护者，更是生活的引路人。");
        list.add("穿戴科技，点亮你生活的每一个瞬间，让时间变得更有意义。");
        list.add("在腕间掌握时光，让每一刻都变得更加珍贵而有意义。");
        list.add("智能眼镜，透视未来，让我们看到更广阔的世界。");
        list.add("穿戴设备是我们身上的魔法盾，守护着我们的健康和幸福。");
        list.add("手环记录的不仅是步数，更是我们每天向目标迈进的足迹。");
        list.add("穿戴科技是生活的小助手，让我们更加高效而充实。");
        list.add("在腕间打开一扇时光之门，让每一刻都充满动力和活力。");
        list.add("智能手环，记录每一个汗水，见证每一个努力的痕迹。");
        list.add("手机配戴智能手表，不只是为了看时间，更是为了看到更好的自己。");
        list.add("穿戴科技连接我们与未来的桥梁，让我们更加紧密地融入科技潮流。");
        list.add("在腕间留下每一份热爱，让每一个瞬间都成为生命中的闪耀。");

    }

}
