// Stand-in for Android-PickerView (TimePickerView), written from the app's calls.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A date picker over the activity's content, built on the layout given to setLayoutRes. Each wheel
 * offers the values allowed by the range for the fields chosen before it (a day wheel follows its
 * month); fields without a wheel keep the value of setDate.
 */
public class TimePickerView {
    private static final String[] WHEEL_IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerOptions options;
    private final FrameLayout overlay;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] values = new int[6];
    private final int[] lows = new int[6];

    public TimePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(options.outSideColor);
        overlay.setOnClickListener(v -> {
            if (options.cancelable) {
                dismiss();
            }
        });
        View layout = LayoutInflater.from(context).inflate(options.layoutRes, overlay, false);
        ((FrameLayout.LayoutParams) layout.getLayoutParams()).gravity = Gravity.BOTTOM;
        layout.setClickable(true);
        overlay.addView(layout);

        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            values[i] = date.get(FIELDS[i]);
            int id = context.getResources().getIdentifier(WHEEL_IDS[i], "id", context.getPackageName());
            WheelView wheel = id == 0 ? null : layout.findViewById(id);
            if (wheel == null) {
                continue;
            }
            if (!options.type[i]) {
                wheel.setVisibility(View.GONE);
                continue;
            }
            wheels[i] = wheel;
            wheel.setTextSize(options.textSizeContent);
            wheel.setItemsVisibleCount(options.itemsVisibleCount);
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            wheel.setTextColorCenter(options.textColorCenter);
            wheel.setDividerColor(options.dividerColor);
            wheel.setDividerType(options.dividerType);
            wheel.setBackgroundColor(options.bgColorWheel);
            final int field = i;
            wheel.setOnItemSelectedListener(index -> {
                values[field] = lows[field] + index;
                refreshWheels();
            });
        }
        refreshWheels();
        if (options.customListener != null) {
            options.customListener.customLayout(layout);
        }
    }

    /** Clamps every field into the range and gives each wheel the values it may take. */
    private void refreshWheels() {
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            // Both ends of the range must be set: without setRangDate this stub throws a
            // NullPointerException here, where the library falls back to a default span of years.
            int low = atStart ? options.startDate.get(field) : field == Calendar.DAY_OF_MONTH ? 1 : options.startDate.getMinimum(field);
            int high = atEnd ? options.endDate.get(field) : field == Calendar.DAY_OF_MONTH ? daysInMonth() : options.endDate.getMaximum(field);
            values[i] = Math.max(low, Math.min(high, values[i]));
            lows[i] = low;
            atStart &= values[i] == options.startDate.get(field);
            atEnd &= values[i] == options.endDate.get(field);
            if (wheels[i] != null) {
                List<String> items = new ArrayList<>();
                for (int v = low; v <= high; v++) {
                    items.add((field == Calendar.MONTH ? v + 1 : v) + options.labels[i]);
                }
                wheels[i].setItems(items);
                wheels[i].setCurrentItem(values[i] - low);
            }
        }
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1], 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The picker appears at once, without the slide-in animation the library plays, and dismiss
     * likewise removes it with no slide-out.
     */
    public void show() {
        if (overlay.getParent() == null) {
            ViewGroup root = activityOf(options.context).findViewById(android.R.id.content);
            root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    /** Tells the OnTimeSelectListener the date now chosen on the wheels. */
    public void returnData() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1], values[2], values[3], values[4], values[5]);
        // The view argument is always null in this stub; the library passes the view that was
        // given to show(View).
        options.timeSelectListener.onTimeSelect(calendar.getTime(), null);
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
