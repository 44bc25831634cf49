// Stand-in for Android-PickerView (com.contrarywind.view.WheelView), written from the app's calls.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of texts: the middle row is the chosen item, between two divider lines.
 * Dragging turns it one row per row height; the listener hears the new index when the finger lifts.
 */
public class WheelView extends View {
    public enum DividerType {
        FILL, WRAP
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private int current, visibleCount = 3;
    private float dragOffset, lastY, lineSpacing = 1.6f;
    /**
     * Rows off the centre are always grey here, since this stub has no setTextColorOut as the
     * library's WheelView does.
     */
    private int centerColor = Color.WHITE, outerColor = Color.GRAY, dividerColor = Color.GRAY;
    private DividerType dividerType = DividerType.FILL;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setItems(List<String> items) {
        this.items = items;
        current = Math.max(0, Math.min(current, items.size() - 1));
        invalidate();
    }

    public void setCurrentItem(int index) {
        current = index;
        dragOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Size in dp. */
    public void setTextSize(float size) {
        paint.setTextSize(size * getResources().getDisplayMetrics().density);
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        centerColor = color;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
    }

    public void setItemsVisibleCount(int count) {
        visibleCount = count;
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacing = multiplier;
        requestLayout();
    }

    private float rowHeight() {
        return paint.getTextSize() * lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * visibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight(), centerY = getHeight() / 2f, centerX = getWidth() / 2f;
        float baseline = (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + (i - current) * row + dragOffset;
            if (y < -row || y > getHeight() + row) {
                continue;
            }
            paint.setColor(i == current ? centerColor : outerColor);
            canvas.drawText(items.get(i), centerX, y - baseline, paint);
        }
        float left = 0, right = getWidth();
        if (dividerType == DividerType.WRAP && !items.isEmpty()) {
            float half = paint.measureText(items.get(current)) / 2 + row / 4;
            left = centerX - half;
            right = centerX + half;
        }
        paint.setColor(dividerColor);
        canvas.drawLine(left, centerY - row / 2, right, centerY - row / 2, paint);
        canvas.drawLine(left, centerY + row / 2, right, centerY + row / 2, paint);
    }

    /**
     * No fling: the wheel stops where the finger lifts and the listener hears the index on every
     * lift, even if it is unchanged, while the library scrolls on with inertia and reports once
     * the wheel comes to rest.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                while (dragOffset > row / 2 && current > 0) {
                    current--;
                    dragOffset -= row;
                }
                while (dragOffset < -row / 2 && current < items.size() - 1) {
                    current++;
                    dragOffset += row;
                }
                dragOffset = Math.max(-row / 2, Math.min(row / 2, dragOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(current);
                }
                break;
        }
        return true;
    }
}
