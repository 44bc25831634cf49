/*
 * Binds an image message row and wires its touch actions. The bind sets the name, avatar and
 * thumbnail, then switches between the normal views and a single revoke notice based on the bean's
 * revoke flag. A long press opens an attached two-entry menu, and the choice is posted as a sticky
 * EventBus event with the row position and an action code, so whichever subscriber receives it
 * does the actual change. A tap opens a viewer on the large image.
 */
package com.pelbera.wefunbbs.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.bean.TalkBean;
import com.pelbera.wefunbbs.beannew.MessageItemBean;
import com.pelbera.wefunbbs.custom.GlideUitls;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupType;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ImageModel {
    Context mcontext;

    public ImageModel(Context context) {
        this.mcontext = context;
    }

    /**
     * itemPosition is captured by the listeners below, so it is the position at bind time. Image
     * loading and the viewer use the context argument, not the field.
     */
    public void initImageModel(BaseViewHolder helper, TalkBean talkBean, int itemPosition, Context context) {
        TextView user_name = helper.findView(R.id.user_name);
        ImageView talk_contont = helper.findView(R.id.talk_contont);
        ImageView user_img = helper.findView(R.id.user_img);
        TextView revoke = helper.findView(R.id.revoke);
        TextView filesize = helper.findView(R.id.filesize);
        // Appending an empty string turns a null title into the text "null" instead of throwing.
        user_name.setText(talkBean.getTitle() + "");
        GlideUitls.getInstance().setUserImage(context, talkBean.getHead_url(), user_img);
        GlideUitls.getInstance().setcontontImage(context, talkBean.getContont_img(), talk_contont);
        // Both branches set every toggled view because holders are recycled; otherwise a row last
        // shown as revoked would keep its thumbnail, name and avatar hidden.
        if (talkBean.isIsrevoke()) {
            revoke.setVisibility(View.VISIBLE);
            // The revoke notice reuses the message text field.
            revoke.setText(talkBean.getConton() + "");
            talk_contont.setVisibility(View.GONE);
            user_name.setVisibility(View.GONE);
            user_img.setVisibility(View.GONE);
        } else {
            revoke.setVisibility(View.GONE);
            talk_contont.setVisibility(View.VISIBLE);
            user_name.setVisibility(View.VISIBLE);
            user_img.setVisibility(View.VISIBLE);
        }

        //点击事件
        talk_contont.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The menu is anchored to the pressed view with no dimmed background; its two
                // entries arrive as positions 0 and 1 in onSelect.
                new XPopup.Builder(talk_contont.getContext())
                        .hasShadowBg(false)
                        .isCenterHorizontal(false)
                        .atView(v)
                        .asAttachList(new String[]{"删除", "撤回"}, null
                                , new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // Position 0 posts action code 0 and position 1 posts
                                        // action code 1, each with the bound row index. Sticky
                                        // posting keeps the last event for subscribers that
                                        // register later.
                                        switch (position) {
                                            case 0: {
                                                //定义对象，传值
                                                EventBus.getDefault().postSticky(new MessageItemBean(itemPosition, 0));
                                                break;
                                            }
                                            case 1: {
                                                EventBus.getDefault().postSticky(new MessageItemBean(itemPosition, 1));
                                            }
                                        }
                                    }
                                }).show();
                // Returning true consumes the long press, so releasing the finger does not also
                // run the tap handler and open the viewer.
                return true;
            }
        });
        talk_contont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a draggable, centred viewer from the thumbnail using the large-image URL.
                // The loader casts each entry to String and loads it through GlideUitls with the
                // bind context.
                new XPopup.Builder(context)
                        .enableDrag(true)
                        .popupType(PopupType.Center)
                        .moveUpToKeyboard(false)
                        .asImageViewer(talk_contont, talkBean.getBig_img(), false, R.drawable.room_back, R.drawable.room_back, 10, false, new XPopupImageLoader() {
                            @Override
                            public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
                                GlideUitls.getInstance().setcontontImage(context, (String) uri, imageView);
                            }

                            @Override
                            public File getImageFile(@NonNull Context context, @NonNull Object uri) {
                                return null;
                            }
                        }).show();
            }
        });
    }
}
