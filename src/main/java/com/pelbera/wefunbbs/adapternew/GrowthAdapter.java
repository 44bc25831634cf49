/*
 * Renders one growth history row. The update time, stored as seconds, is formatted, the gained
 * amount is shown with a leading plus, and growth type codes 1 to 5 are mapped to fixed Chinese
 * titles.
 */
package com.pelbera.wefunbbs.adapternew;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.beannew.GrowthListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GrowthAdapter extends BaseQuickAdapter<GrowthListBean, BaseViewHolder> {
    public GrowthAdapter(int layoutResId, @Nullable List<GrowthListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrowthListBean item) {
        TextView title = helper.findView(R.id.title);
        TextView time = helper.findView(R.id.time);
        TextView number = helper.findView(R.id.number);
        String update_time = item.getGrowthUpdateTime();
        // The pattern uses the device's default locale and time zone, and a new formatter is built
        // on every bind.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();
        if(update_time!=null && !update_time.equals("") && !update_time.equals("null")){
            // The text is parsed as seconds and multiplied by 1000 because Date counts
            // milliseconds. For example, "60" becomes 60000 ms. Non-numeric text throws
            // NumberFormatException.
            long seconds= Long.parseLong(update_time);
            date.setTime(seconds*1000);
            time.setText(""+formatter.format(date));
        }else{
            time.setText("未知时间");
        }
        // A value of 5 shows as "+5". No sign check is made, so -3 would show as "+-3".
        number.setText("+"+item.getGrowthNum());
        int growth_type = item.getGrowthType();
        // A code outside 1 to 5 sets no title, so the text left from the recycled row stays.
        switch (growth_type){
            case 1:
                title.setText("每日签到");
                break;
            case 2:
                title.setText("发布帖子");
                break;
            case 3:
                title.setText("发布评论");
                break;
            case 4:
                title.setText("浏览贴子");
                break;
            case 5:
                title.setText("帖子加精");
                break;
        }
    }
}
