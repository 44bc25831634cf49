/*
 * A full-screen loading overlay that plays the frame animation set as the background of
 * loading_img. The animation starts once the view exists in onCreate and stops in onDismiss.
 */
package com.pelbera.wefunbbs.popup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.pelbera.wefunbbs.R;
import com.lxj.xpopup.impl.FullScreenPopupView;

public class LoadingImgPopup extends FullScreenPopupView {

    Context mcontext;
    ImageView loading_img;

    //直接返回指定id的布局resource
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_item_loading;
    }

    public LoadingImgPopup(@NonNull Context context) {
        super(context);
        this.mcontext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        // The background must be an AnimationDrawable, or this cast throws; a null background
        // skips starting it.
        AnimationDrawable animationDrawable =
                (AnimationDrawable) loading_img.getBackground();
        if (animationDrawable != null)
            animationDrawable.start();
    }


    private void initView() {
        loading_img = findViewById(R.id.loading_img);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // The same background drawable is stopped here, so the animation does not keep running
        // after the popup closes.
        AnimationDrawable animationDrawable =
                (AnimationDrawable) loading_img.getBackground();
        if (animationDrawable != null)
            animationDrawable.stop();
    }
}
