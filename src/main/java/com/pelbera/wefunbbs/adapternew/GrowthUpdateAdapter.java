/*
 * Draws one cell of a sign-in week. It shows the growth amount with a plus sign, a blue or black
 * background for status "1" or "2", and the day "1" to "7" written as a Chinese numeral.
 */
package com.pelbera.wefunbbs.adapternew;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.beannew.GrowthUpdateBean;

import java.util.List;

public class GrowthUpdateAdapter extends BaseQuickAdapter<GrowthUpdateBean, BaseViewHolder> {
    public GrowthUpdateAdapter(int layoutResId, @Nullable List<GrowthUpdateBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrowthUpdateBean item) {
        TextView contonview = helper.findView(R.id.contont);
        TextView day = helper.findView(R.id.day);
        contonview.setText("+"+item.getGrowth_num());
        // A String switch calls hashCode, so a null status throws NullPointerException. Any value
        // other than "1" or "2" keeps the background of the recycled view.
        switch (item.getStatus()){
            case "1":
                /*已经签到*/
                contonview.setBackgroundResource(R.mipmap.sign_in_blue);
                break;
            case "2":
                /*未签到*/
                contonview.setBackgroundResource(R.mipmap.sign_in_black);
                break;
        }
        // The day is mapped by exact text, so "3" shows 三. Text outside "1" to "7", such as "03",
        // leaves the previous day label in place.
        switch (item.getDay()){
            case "1":
                day.setText("一");
                break;
            case "2":
                day.setText("二");
                break;
            case "3":
                day.setText("三");
                break;
            case "4":
                day.setText("四");
                break;
            case "5":
                day.setText("五");
                break;
            case "6":
                day.setText("六");
                break;
            case "7":
                day.setText("七");
                break;
        }
    }
}
