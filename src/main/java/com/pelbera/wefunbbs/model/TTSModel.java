/*
 * Binds a speech message row: fills the name and message text, hides the file-size label once the
 * bean reports a finished download, and loads the avatar.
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

public class TTSModel {
    Context mcontext;
    public TTSModel(Context context){
        this.mcontext=context;
    }
    public void initTTSModel(BaseViewHolder helper, TalkBean talkBean){
        TextView user_name=helper.findView(R.id.user_name);
        TextView talk_contont=helper.findView(R.id.talk_contont);
        TextView revoke=helper.findView(R.id.revoke);
        TextView filesize=helper.findView(R.id.filesize);
        ImageView user_img=helper.findView(R.id.user_img);
        user_name.setText(talkBean.getTitle()+"");
        talk_contont.setText(talkBean.getConton()+"");
        // The label is only hidden here; no text or visible state is set, so otherwise it keeps
        // the visibility the layout or a previous bind gave it.
        if (talkBean.isDownloadimg()){
            filesize.setVisibility(View.GONE);
        }
        // The avatar uses the message view's context rather than the stored field.
        GlideUitls.getInstance().setUserImage(talk_contont.getContext(),talkBean.getHead_url(),user_img);
    }
}
