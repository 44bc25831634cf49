/*
 * Builds the styled text for one reply in a browse thread, using the same two forms and span
 * offsets as the sub-comment adapter. Its item type is BrowseIndexBean.SonCommentList, whose
 * target name comes from getBy_name.
 */
package com.pelbera.wefunbbs.adapternew;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.beannew.BrowseIndexBean;

import java.util.List;

public class ThreeCommentAdapter extends BaseQuickAdapter<BrowseIndexBean.SonCommentList, BaseViewHolder> {
    public ThreeCommentAdapter(int layoutResId, @Nullable List<BrowseIndexBean.SonCommentList> data) {
        super(layoutResId, data);
    }
    SpannableString spannableString;
    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, BrowseIndexBean.SonCommentList item) {
        TextView comment_text=helper.findView(R.id.comment_text);
        String u_name=item.getuName();
        String by_name=item.getBy_name();
        // Each bind writes the target name to the log under tag "TAGW"; a null name is logged as
        // "null".
        Log.w("TAGW",""+by_name);
        // The reply form is used only when the target name is non-null and non-empty.
        if (!(by_name==null)&&!by_name.isEmpty()){
            spannableString = new SpannableString(u_name+"回复"+item.getBy_name()+":"+item.getcDesc()+"");
            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.price1), 0, u_name.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // The offsets skip the two-character "回复". With "Al" replying to "Bo", the span covers
            // indices 4 to 7 exclusive, which is "Bo:" including the colon.
            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.price1), u_name.length()+2, u_name.length()+by_name.length()+3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }else {
            spannableString = new SpannableString(u_name+":"+item.getcDesc()+"");
            // Without a target, the span covers the sender name and the following colon.
            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.price1), 0, u_name.length()+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        comment_text.setText(spannableString);
    }
}
