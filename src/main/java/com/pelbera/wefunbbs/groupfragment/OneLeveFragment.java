package com.pelbera.wefunbbs.groupfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseFragment;
import com.pelbera.wefunbbs.base.BasePresenter;

/**
 * One page of GroupActivity's level pager: level index + 1 with the growth it takes, measured
 * against the user's stored growth value.
 */
public class OneLeveFragment extends BaseFragment {

    /**
     * Lower bounds of LV.1 to LV.10, the same bands as MyFragment's level bar.
     */
    private static final int[] LEVE_START = {0, 100, 300, 800, 1500, 3000, 5000, 8000, 12000, 20000};

    int index;
    TextView lv_num;
    TextView lv_text;
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);

    public OneLeveFragment(int index) {
        this.index = index;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.layout_leve_one;
    }

    @Override
    protected void initView(View view) {
        lv_num = view.findViewById(R.id.lv_num);
        lv_text = view.findViewById(R.id.lv_text);
    }

    @Override
    protected void initData() {
        lv_num.setText("LV." + (index + 1));
        showGrowth();
    }

    private void showGrowth() {
        int growth = user_data.getInt("growth", 0);
        int start = LEVE_START[index];
        boolean last = index == LEVE_START.length - 1;
        int end = last ? Integer.MAX_VALUE : LEVE_START[index + 1];
        String range = last ? "成长值 " + start + "+" : "成长值 " + start + "-" + end;
        if (growth >= end) {
            lv_text.setText(range + "\n已达成");
        } else if (growth >= start) {
            lv_text.setText(range + "\n当前等级：" + growth);
        } else {
            lv_text.setText(range + "\n还需 " + (start - growth));
        }
    }

    @Override
    protected void onVisibleLoad() {
        if (lv_text != null) {
            showGrowth();
        }
    }
}
