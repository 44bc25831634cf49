/*
 * Loads images from URLs into ImageViews through Glide, using one shared instance from
 * getInstance. Avatars get rounded corners and one fallback picture; content images get separate
 * loading and failure pictures.
 */
package com.pelbera.wefunbbs.custom;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelbera.wefunbbs.R;

public class GlideUitls {

    private static GlideUitls glideUitls;

    private static final int USER_IMAGE = 0;
    private static final int CONTONT_IMAGE = 1;
    /**
     * The method is itself synchronized, so the inner check and block run while the class lock is
     * already held; the first call creates the instance and every later call returns it.
     */
    public static synchronized GlideUitls getInstance() {
        // 懒汉式单例模式
        // 双重校验
        if (null == glideUitls) {
            synchronized (GlideUitls.class) {
                if (null == glideUitls) {
                    glideUitls = new GlideUitls();
                }
            }

        }
        return glideUitls;
    }
        public void setUserImage(Context context, String url, ImageView imageView){
            // RoundedCorners(20) clips corners with a radius of 20 pixels; the same avatar picture
            // is shown while loading and when loading fails.
            Glide.with(context).load(url)
                    .placeholder(R.mipmap.myself)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .error(R.mipmap.myself)
                    .into(imageView);
        }

    public void setcontontImage(Context context, String url, ImageView imageView){
        // No transform is applied, so content images keep their own shape.
        Glide.with(context).load(url)
                .placeholder(R.mipmap.img_loadding)
                .error(R.mipmap.failer_img)
                .into(imageView);
    }
}
