/*
 * Binds a speech message row that can be revoked. The revoke flag picks between the normal views
 * (name, text, avatar) and a single notice that reuses the message text, and the avatar loads
 * through GlideUitls with the stored context.
 */
package com.pelbera.wefunbbs.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.bean.TalkBean;
import com.pelbera.wefunbbs.custom.GlideUitls;

public class TTSTheyModel {
    Context mcontext;
    public TTSTheyModel(Context context){
        this.mcontext=context;
    }
    public void initTTSTheyModel(BaseViewHolder helper, TalkBean talkBean){
        TextView user_name=helper.findView(R.id.user_name);
        TextView talk_contont=helper.findView(R.id.talk_contont);
        TextView revoke=helper.findView(R.id.revoke);
        ImageView user_img=helper.findView(R.id.user_img);
        // Every toggled view is set in both branches, so a recycled holder that last showed a
        // revoke notice returns to the normal layout.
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
        // Text is filled after the toggle in both states, so hidden fields still hold the current
        // values.
        user_name.setText(talkBean.getTitle()+"");
        talk_contont.setText(talkBean.getConton()+"");
        GlideUitls.getInstance().setUserImage(mcontext,talkBean.getHead_url(),user_img);
    }
}
