/*
 * A load-more footer for SmartRefreshLayout whose image background is a frame animation: it starts
 * the animation when the footer enters the None or PullUpToLoad state and stops it when loading
 * finishes. The footer moves with the content, ignores horizontal drag and colours, and turns off
 * automatic load-more when the layout initializes it.
 */
package com.pelbera.wefunbbs.custom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelbera.wefunbbs.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class MRefreshFooter extends LinearLayout implements RefreshFooter {
    private ImageView mImage;
    private Animation mAnim;

    public MRefreshFooter(Context context) {
        this(context, null);
    }

    public MRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The shorter constructors chain here, so inflation happens once whichever constructor is
     * used.
     */
    public MRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //初始化各个控件
        View footer = View.inflate(context, R.layout.loading_foot_view,this);
        // The footer layout reuses the iv_refresh_header id for its animated image.
        mImage = footer.findViewById(R.id.iv_refresh_header);

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Other states such as Loading leave the animation as it is; only onFinish stops it.
        switch (newState) {
            case None:
            case PullUpToLoad: {
                // The image background has to be an AnimationDrawable or null; null skips
                // starting.
                AnimationDrawable animationDrawable = (AnimationDrawable) mImage.getBackground();
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        AnimationDrawable animationDrawable = (AnimationDrawable) mImage.getBackground();
        if (animationDrawable != null){
            animationDrawable.stop();
        }
        // Returning 0 means the layout waits no extra time before finishing the load.
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move along with the content rather than stay fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height,int maxDragHeight) {
        // Disabling auto load-more means reaching the bottom alone does not trigger loading.
        kernel.getRefreshLayout().setEnableAutoLoadMore(false);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // False reports that this footer does not show a no-more-data state.
        return false;
    }
}
