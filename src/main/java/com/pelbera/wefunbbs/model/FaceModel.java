/*
 * Holds a context and offers a bind method for a chat row whose body is empty, so binding leaves
 * the row's views unchanged.
 */
package com.pelbera.wefunbbs.model;

import android.content.Context;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.bean.TalkBean;

public class FaceModel {
    Context mcontext;
    public FaceModel(Context context){
        this.mcontext=context;
    }
    public void initFaceModel(BaseViewHolder helper, TalkBean talkBean){

    }
}
