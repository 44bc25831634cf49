/*
 * Binds an image message row whose menu offers only one action. Glide loads the avatar and
 * thumbnail with loading and failure images, and a size label shows progress until the bean
 * reports the image downloaded. A long press opens a one-entry menu that posts a sticky EventBus
 * event with the row index and action code 0, and a tap opens a viewer on the large image.
 */
package com.pelbera.wefunbbs.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.bean.TalkBean;
import com.pelbera.wefunbbs.beannew.MessageItemBean;
import com.pelbera.wefunbbs.custom.GlideUitls;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupType;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class TheyImageModel {
    Context mcontext;
    /**
     * Field for a popup handle; in this class the popup is shown without storing it.
     */
    BasePopupView show;
    public TheyImageModel(Context context){
        this.mcontext=context;
    }
    public void initTheyImageModel(BaseViewHolder helper, TalkBean talkBean, int itemPosition, Context context){
        TextView user_name=helper.findView(R.id.user_name);
        ImageView talk_contont=helper.findView(R.id.talk_contont);
        ImageView user_img=helper.findView(R.id.user_img);
        TextView revoke=helper.findView(R.id.revoke);
        TextView filesize=helper.findView(R.id.filesize);
        user_name.setText(talkBean.getTitle()+"");
        // Glide is used directly here rather than through GlideUitls, so both images get the
        // loading and failure images.
        Glide.with(context).load(talkBean.getHead_url()).placeholder(R.mipmap.img_loadding).error(R.mipmap.failer_img).into(user_img);
        Glide.with(context).load(talkBean.getContont_img()).placeholder(R.mipmap.img_loadding).error(R.mipmap.failer_img).into(talk_contont);
        //点击事件
        talk_contont.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The thumbnail stays non-clickable until the next bind, where setOnClickListener
                // makes it clickable again.
                talk_contont.setClickable(false);
                new XPopup.Builder(talk_contont.getContext())
                        .hasShadowBg(false)
                        .isCenterHorizontal(false)
                        .atView(v)
                        .asAttachList(new String[]{"删除"}, null
                                , new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        switch (position){
                                            case 0:{
                                                // Only position 0 exists; it posts action code 0
                                                // with the row index captured at bind time.
                                                EventBus.getDefault().postSticky(new MessageItemBean(itemPosition,0));
                                                break;
                                            }
                                        }
                                    }
                                }).show();
                // Consuming the long press keeps the release from also counting as a tap.
                return true;
            }
        });
        talk_contont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a draggable, centred viewer from the thumbnail with the large-image URL,
                // cast to String by the loader.
                new XPopup.Builder(context)
                        .enableDrag(true)
                        .popupType(PopupType.Center)
                        .moveUpToKeyboard(false)
                        .asImageViewer(talk_contont, talkBean.getBig_img(), false, R.drawable.room_back, R.drawable.room_back
                                , 10, false, new XPopupImageLoader() {
                                    @Override
                                    public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
                                        // Viewer images load through the avatar loader with the
                                        // constructor context.
                                        GlideUitls.getInstance().setUserImage(mcontext,(String)uri,imageView);
                                    }
                                    @Override
                                    public File getImageFile(@NonNull Context context, @NonNull Object uri) {
                                        return null;
                                    }
                                }).show();
            }
        });
        // Total size comes first, then current size; for example, total 2048 and current 512 show
        // "2048/512".
        filesize.setText(talkBean.getTotalSize()+"/"+talkBean.getCurrentSize());
        // The label is hidden once the bean marks the image as downloaded.
        if (talkBean.isDownloadimg()){
            filesize.setVisibility(View.GONE);
        }
    }
}
