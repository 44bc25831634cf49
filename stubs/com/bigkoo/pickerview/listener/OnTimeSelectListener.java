// Stand-in for Android-PickerView (OnTimeSelectListener), written from the app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** v is the view the picker was shown for; null here, as the picker is shown for none. */
    void onTimeSelect(Date date, View v);
}
