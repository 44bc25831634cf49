// Stand-in for XPopup (AttachListPopupView), written from the app's calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/** A list of texts shown under (or, without room, above) popupInfo.atView; a tap reports the item. */
public class AttachListPopupView extends BasePopupView {
    /**
     * With no anchor this stub centres the list, while XPopup's attach popups throw
     * IllegalArgumentException when neither atView nor a touch point is set.
     */
    private final String[] data;
    private final OnSelectListener selectListener;
    private LinearLayout list;

    public AttachListPopupView(Context context, String[] data, OnSelectListener selectListener) {
        super(context);
        this.data = data;
        this.selectListener = selectListener;
    }

    @Override
    protected View createPopupContent() {
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.parseColor("#2A2A30"));
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(data[i]);
            item.setTextColor(Color.WHITE);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            item.setOnClickListener(v -> {
                if (selectListener != null) {
                    selectListener.onSelect(position, data[position]);
                }
                if (popupInfo.autoDismiss) {
                    dismiss();
                }
            });
            list.addView(item);
        }
        addView(list, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return list;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = popupInfo.atView;
        if (anchor == null) {
            list.setX((getWidth() - list.getWidth()) / 2f);
            list.setY((getHeight() - list.getHeight()) / 2f);
            return;
        }
        int[] here = new int[2], at = new int[2];
        getLocationInWindow(here);
        anchor.getLocationInWindow(at);
        float x = at[0] - here[0];
        if (popupInfo.isCenterHorizontal) {
            x += (anchor.getWidth() - list.getWidth()) / 2f;
        }
        float y = at[1] - here[1] + anchor.getHeight();
        if (y + list.getHeight() > getHeight()) {
            y = Math.max(0, at[1] - here[1] - list.getHeight());
        }
        list.setX(Math.max(0, Math.min(x, getWidth() - list.getWidth())));
        list.setY(y);
    }
}
