/*
 * A centered popup announcing a growth-value bonus. The amount given to the constructor appears as
 * "+N" in the title and as "成长值+N" in the body text. onCreate also logs the current day of the
 * week, formatted with pattern "E" in the default locale.
 */
package com.pelbera.wefunbbs.popup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.lxj.xpopup.core.CenterPopupView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SignPopup extends CenterPopupView {
    TextView group_text, group_title;
    Context mcontext;
    /**
     * Bonus amount shown by onCreate; it is displayed exactly as given, so 0 shows "+0" and a
     * negative value shows "+-5".
     */
    int empty_num;
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", Activity.MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Activity.MODE_PRIVATE);

    //直接返回指定id的布局resource
    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_group_square;
    }

    public SignPopup(@NonNull Context context, int empty) {
        super(context);
        this.mcontext = context;
        this.empty_num = empty;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        long currentTime = System.currentTimeMillis(); // 毫秒
        String time = String.valueOf(currentTime / 1000); // 秒
        Date date = new Date(currentTime);
        // Pattern "E" gives the short weekday name in the default locale, such as "Mon" in
        // English.
        SimpleDateFormat format = new SimpleDateFormat("E");//格式化为星期
        Log.e("time", "time6=" + format.format(date));

        // Both views are filled only after initView has looked them up.
        group_title.setText("+" + empty_num);
        group_text.setText("成长值+" + empty_num);
    }


    private void initView() {
        group_title = findViewById(R.id.group_title);
        group_text = findViewById(R.id.group_text);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }
}
