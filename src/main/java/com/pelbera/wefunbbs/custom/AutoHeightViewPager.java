/*
 * Sizes the pager's height to its current page: onMeasure measures that page with an unbounded
 * height, adds the pager's padding and measures itself at exactly that height, or keeps the given
 * spec when no page view is found.
 */
package com.pelbera.wefunbbs.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager as tall as the page it shows; callers call requestLayout after a page change.
 */
public class AutoHeightViewPager extends ViewPager {

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View current = currentPage();
        if (current != null) {
            current.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = current.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private View currentPage() {
        // Only FragmentPagerAdapter pages are looked up; the index check gives null on an empty or
        // shrunk adapter.
        if (getAdapter() instanceof FragmentPagerAdapter && getCurrentItem() < getAdapter().getCount()) {
            Fragment fragment = ((FragmentPagerAdapter) getAdapter()).getItem(getCurrentItem());
            View view = fragment.getView();
            // A view not attached to this pager is skipped, so the given height is used.
            if (view != null && view.getParent() == this) {
                return view;
            }
        }
        return null;
    }
}
