// Stand-in for Android-PickerView (PickerOptions), written from the app's calls: the options a TimePickerBuilder collects.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public Calendar date, startDate, endDate;
    public int textSizeContent = 18, itemsVisibleCount = 3;
    public float lineSpacingMultiplier = 1.6f;
    public int textColorCenter = Color.WHITE, dividerColor = Color.GRAY;
    public int bgColorWheel = Color.TRANSPARENT, outSideColor = 0x7F000000;
    public boolean cancelable = true;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
}
