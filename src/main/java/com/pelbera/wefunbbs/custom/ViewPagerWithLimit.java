/*
 * ViewPager whose offscreen page limit can go below the minimum the stock setter enforces. It
 * writes ViewPager's private limit field through reflection, then calls the private populate
 * method to rebuild the kept pages.
 */
package com.pelbera.wefunbbs.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewPagerWithLimit extends ViewPager {

    public ViewPagerWithLimit(Context context) {
        super(context);
    }

    public ViewPagerWithLimit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        // An unchanged limit returns early, skipping a needless repopulate.
        if (limit != getOffscreenPageLimit()) {
            try {
                // 通过反射绕过 ViewPager 对预加载页数的下限
                Class<?> cls = Class.forName("androidx.viewpager.widget.ViewPager");
                Field field = cls.getDeclaredField("mOffscreenPageLimit");
                field.setAccessible(true);
                    // A limit of 0 is stored as 0 here, whereas the stock setter raises it to 1.
                    field.setInt(this, limit);
                final Method populate = cls.getDeclaredMethod("populate");
                populate.setAccessible(true);
                // populate creates or destroys pages around the current item to match the new
                // limit.
                populate.invoke(this);
            } catch (Exception e) {
                // Reflection failures are printed and not rethrown.
                e.printStackTrace();
            }
        }
    }
}
