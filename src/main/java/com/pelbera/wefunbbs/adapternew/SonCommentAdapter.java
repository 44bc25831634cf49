/*
 * Renders one sub-comment as a single styled line. With a reply target the text is name, "回复",
 * target, a colon and the body; without one it is name, a colon and the body. The name parts take
 * the R.style.price1 text appearance through spans.
 */
package com.pelbera.wefunbbs.adapternew;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.beannew.SonCommentBean;

import java.util.List;

public class SonCommentAdapter extends BaseQuickAdapter<SonCommentBean, BaseViewHolder> {
    public SonCommentAdapter(int layoutResId, @Nullable List<SonCommentBean> data) {
        super(layoutResId, data);

    }
    /**
     * The field is replaced with a new SpannableString on every bind, so no span carries over
     * between rows.
     */
    SpannableString spannableString;
    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, SonCommentBean item) {
        TextView commentText=helper.findView(R.id.comment_text);
        String u_name=item.getuName();
        String by_name=item.getByUname();
        // A target name that is null or empty selects the plain "name:body" form.
        if (!(by_name==null)&&!by_name.isEmpty()){
            spannableString = new SpannableString(u_name+"回复"+item.getByUname()+":"+item.getcDesc()+"");
            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.price1), 0, u_name.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // The span starts after the two characters of "回复" and ends three past the name, so it
            // includes the colon. For example, "Al回复Bo:hi" styles indices 4 to 7 exclusive, which
            // is "Bo:".
            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.price1), u_name.length()+2, u_name.length()+by_name.length()+3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }else {
            spannableString = new SpannableString(u_name+":"+item.getcDesc()+"");
            // The end is the name's length plus one, so the colon after the sender is styled too;
            // for "Al:hi" that covers "Al:".
            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.price1), 0, u_name.length()+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        commentText.setText(spannableString);

    }
}
