/*
 * Binds a list of image sources into grid cells, each loaded with Glide under a loading
 * placeholder and an error image. Tapping a cell opens an XPopup image viewer centred on screen,
 * with drag enabled. The viewer pages over the same list from the tapped item's position and loads
 * each page with the same placeholder and error settings.
 */
package com.pelbera.wefunbbs.adapternew;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupType;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.util.List;

public class HomeImgAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    /**
     * Holds the list given to the constructor, so the viewer pages over the same items this
     * adapter was built with.
     */
    List<Object> list;

    public HomeImgAdapter(int layoutResId, @Nullable List<Object> data) {
        super(layoutResId, data);
        list = data;

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        ImageView img = helper.findView(R.id.img);
        RequestOptions requestOptions = new RequestOptions();
        Glide.with(getContext())
                .load(item)
                .apply(requestOptions.placeholder(R.mipmap.img_loadding).error(R.mipmap.failer_img))
                .into(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getItemPosition(item) finds the item in the adapter's data and gives the
                // viewer's first page, so with duplicate URLs the viewer opens at the first match.
                new XPopup.Builder(getContext())
                        .enableDrag(true)
                        .popupType(PopupType.Center)
                        .moveUpToKeyboard(false)
                        .asImageViewer(img, getItemPosition(item), list, false, false, 0,0, 0, false, null, new XPopupImageLoader() {
                            @Override
                            public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
                                // Viewer pages load the same way as the grid cells, so a URL that
                                // fails shows the same error image in both.
                                Glide.with(getContext())
                                        .load(url)
                                        .apply(requestOptions.placeholder(R.mipmap.img_loadding).error(R.mipmap.failer_img))
                                        .into(imageView);
                            }

                            @Override
                            public File getImageFile(@NonNull Context context, @NonNull Object uri) {
                                // No local file is supplied for any image.
                                return null;
                            }
                        })
                        .show();
            }
        });
    }
}
