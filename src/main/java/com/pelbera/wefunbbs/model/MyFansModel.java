/*
 * Binds a fan list row, setting the nickname from a FocusFanBean and loading the avatar through
 * GlideUitls with the context given at construction.
 */
package com.pelbera.wefunbbs.model;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.bean.FocusFanBean;
import com.pelbera.wefunbbs.custom.GlideUitls;

public class MyFansModel {
    Context mcontext;
    public MyFansModel(Context context){
        this.mcontext=context;
    }
    public void initMyFans(BaseViewHolder helper, FocusFanBean item){
        TextView nick_name=helper.findView(R.id.nick_name);
        ImageView title_img=helper.findView(R.id.title_img);
        nick_name.setText(item.getTitle()+"");
        // A TextView must be selected before a marquee can scroll, so long nicknames scroll if the
        // layout enables marquee.
        nick_name.setSelected(true);
        // Appending an empty string passes the text "null" to the loader when no image is set.
        GlideUitls.getInstance().setUserImage(mcontext,item.getImg()+"",title_img);
    }
}
