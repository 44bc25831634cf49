/*
 * Binds a text message row: sets the name and message text, switches between the normal views and
 * a revoke notice, and loads the avatar. A long press on the message opens an attached two-entry
 * menu, and the choice is posted as a sticky EventBus event with the row index and an action code.
 * The popup handle is stored in a field, so a single instance bound to many rows keeps only the
 * latest popup.
 */
package com.pelbera.wefunbbs.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.bean.TalkBean;
import com.pelbera.wefunbbs.beannew.MessageItemBean;
import com.pelbera.wefunbbs.custom.GlideUitls;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

import org.greenrobot.eventbus.EventBus;

public class TextModel {
    Context mcontext;
    /**
     * The last menu popup opened through this instance; each long press replaces it.
     */
    BasePopupView show;

    public TextModel(Context context) {
        this.mcontext = context;
    }

    /**
     * The avatar loads with the context from the constructor; the listeners capture itemPosition
     * as it was at bind time.
     */
    public void initTextModle(BaseViewHolder helper, TalkBean talkBean, int itemPosition, Context context) {
        TextView user_name = helper.findView(R.id.user_name);
        TextView talk_contont = helper.findView(R.id.talk_contont);
        TextView revoke = helper.findView(R.id.revoke);
        ImageView user_img = helper.findView(R.id.user_img);
        user_name.setText(talkBean.getTitle() + "");
        talk_contont.setText(talkBean.getConton() + "");
        // Both branches set every toggled view so a recycled holder never keeps the previous
        // item's state; the notice shows the message text.
        if (talkBean.isIsrevoke()) {
            revoke.setVisibility(View.VISIBLE);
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
                show = new XPopup.Builder(talk_contont.getContext())
                        .hasShadowBg(false)
                        .isCenterHorizontal(false)
                        .atView(v)
                        .asAttachList(new String[]{"删除", "撤回"}, null
                                , new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        switch (position) {
                                            case 0: {
                                                // Menu position 0 sends action code 0 and position 1
                                                // sends action code 1, each with the bound row
                                                // index; sticky events stay available to late
                                                // subscribers.
                                                EventBus.getDefault().postSticky(new MessageItemBean(itemPosition, 0));
                                                break;
                                            }
                                            case 1: {
                                                EventBus.getDefault().postSticky(new MessageItemBean(itemPosition, 1));
                                            }
                                        }
                                    }
                                }).show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        GlideUitls.getInstance().setUserImage(mcontext, talkBean.getHead_url(), user_img);
    }
}
