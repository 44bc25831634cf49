/*
 * Title and image of one entry for a multi-item list adapter, which chooses the layout from the
 * value getItemType returns.
 */
package com.pelbera.wefunbbs.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FocusFanBean implements MultiItemEntity {
    private String title;
    private String img;
    private int itemType;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
