/*
 * Shows followed users and followers in one list. Both item types use the same layout, and convert
 * hands each row to a per-type model that fills it in. Type 1001 goes to MyFocusModel and 1002 to
 * MyFansModel; any other type binds nothing.
 */
package com.pelbera.wefunbbs.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.bean.FocusFanBean;
import com.pelbera.wefunbbs.model.MyFansModel;
import com.pelbera.wefunbbs.model.MyFocusModel;

import java.util.List;

public class FocusFansAdapter extends BaseMultiItemQuickAdapter<FocusFanBean, BaseViewHolder> {

    public FocusFansAdapter(List<FocusFanBean> data) {
        super(data);
        addItemType(1001, R.layout.focus_fans_item_square);
        addItemType(1002, R.layout.focus_fans_item_square);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FocusFanBean item) {
        // A new model is created with the adapter's context on every bind.
        switch (item.getItemType()) {
            case 1001:
                //我的关注
                new MyFocusModel(getContext()).initMyFocus(holder, item);
                break;
            case 1002:
                //我的粉丝
                new MyFansModel(getContext()).initMyFans(holder, item);
                break;
            default:
                break;
        }

    }
}
