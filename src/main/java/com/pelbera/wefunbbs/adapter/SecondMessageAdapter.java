/*
 * Renders the chat conversation list from the IM SDK's conversation objects. Each row gets the
 * avatar, the display name, an unread badge and a one-line preview of the last message. The
 * preview depends on the last message's element type: text shows its content, image and voice show
 * fixed labels, and element type 6 shows the message's nickname followed by a fixed note.
 */
package com.pelbera.wefunbbs.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.custom.GlideUitls;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

public class SecondMessageAdapter extends BaseQuickAdapter<V2TIMConversation, BaseViewHolder> {
    public SecondMessageAdapter(int layoutResId, @Nullable List<V2TIMConversation> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, V2TIMConversation item) {
        ImageView second_img_message = helper.findView(R.id.second_img_message);
        TextView second_name_message = helper.findView(R.id.second_name_message);
        TextView second_contont_message = helper.findView(R.id.second_contont_message);
        TextView im_num = helper.findView(R.id.im_num);
        // The badge is shown only when there are unread messages. With none, it is hidden.
        if (item.getUnreadCount() > 0) {
            im_num.setVisibility(View.VISIBLE);
            // Concatenation gives setText text, not a resource id, for the unread count.
            im_num.setText("" + item.getUnreadCount());
        } else {
            im_num.setVisibility(View.GONE);
        }
        GlideUitls.getInstance().setUserImage(getContext(),item.getFaceUrl(),second_img_message);
        second_name_message.setText("" + item.getShowName());
        Log.w("TAGW","获取到的类型是："+item.getType());

        // Element types with no case, and text elements whose text is null, leave the preview view
        // unchanged.
        switch (item.getLastMessage().getElemType()){
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:   //获取普通消息的内容
              if(item.getLastMessage().getTextElem().getText()!=null){
                  second_contont_message.setText(""+item.getLastMessage().getTextElem().getText());
              }
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:   //这是表示图片的格式
                second_contont_message.setText("[图片]");
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:   //语音消息
                second_contont_message.setText("[语音消息,请在手机端查收。]");
                break;
            case 6:   //表示是撤回的格式
                // The nickname is read from the last message itself; a null nickname shows as the
                // text null.
                second_contont_message.setText(item.getLastMessage().getNickName()+"撤回了一条消息");
                break;
        }

        // Selection lets the name scroll as a marquee when the layout uses that ellipsize mode.
        second_name_message.setSelected(true);

    }
}
