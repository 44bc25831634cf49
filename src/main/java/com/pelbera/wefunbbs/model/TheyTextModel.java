/*
 * Binds a text message row with a delete-only long-press menu. It sets the name and text, switches
 * between the normal views and a revoke notice that reuses the message text, and loads the avatar
 * with the bind context. The menu's choice is posted as a sticky EventBus event carrying the row
 * index captured at bind time and action code 0, and the popup handle is kept in a field that each
 * long press overwrites.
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

public class TheyTextModel {
    Context mcontext;
    /**
     * The latest menu popup opened by any row bound through this instance.
     */
    BasePopupView show;
    public TheyTextModel(Context context){
        this.mcontext=context;
    }
    public void inittheytextModel(BaseViewHolder helper, TalkBean talkBean, int itemPosition, Context context){
        TextView user_name=helper.findView(R.id.user_name);
        TextView talk_contont=helper.findView(R.id.talk_contont);
        ImageView user_img=helper.findView(R.id.user_img);
        TextView revoke=helper.findView(R.id.revoke);
        user_name.setText(talkBean.getTitle()+"");
        talk_contont.setText(talkBean.getConton()+"");
        // Each toggled view is set in both branches, so a recycled holder always reflects the
        // current revoke flag.
        if (talkBean.isIsrevoke()){
            revoke.setVisibility(View.VISIBLE);
            revoke.setText(talkBean.getConton()+"");
            talk_contont.setVisibility(View.GONE);
            user_name.setVisibility(View.GONE);
            user_img.setVisibility(View.GONE);
        }else {
            revoke.setVisibility(View.GONE);
            talk_contont.setVisibility(View.VISIBLE);
            user_name.setVisibility(View.VISIBLE);
            user_img.setVisibility(View.VISIBLE);
        }
        GlideUitls.getInstance().setUserImage(context,talkBean.getHead_url(),user_img);
        //点击事件
        talk_contont.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The menu is anchored to the pressed text with no dimmed background and holds a
                // single entry.
                show = new XPopup.Builder(talk_contont.getContext())
                        .hasShadowBg(false)
                        .isCenterHorizontal(false)
                        .atView(v)
                        .asAttachList(new String[]{"删除"}, null
                                , new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // With one entry, any selection posts action code 0 for
                                        // the bound row without checking the position.
                                        EventBus.getDefault().postSticky(new MessageItemBean(itemPosition,0));
                                    }
                                }).show();
                // Returning false leaves the long press marked as not consumed.
                return false;
            }
        });
    }
}
