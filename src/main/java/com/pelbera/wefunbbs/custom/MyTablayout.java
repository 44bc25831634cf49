package com.pelbera.wefunbbs.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The search screen's tab row; it is a plain TabLayout.
 */
public class MyTablayout extends TabLayout {

    public MyTablayout(Context context) {
        super(context);
    }

    public MyTablayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTablayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
