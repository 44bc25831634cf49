/*
 * Renders a chat list whose rows are either the user's own or the other side's, each in text,
 * image or voice form. The constructor ties each type constant to a layout. On every bind, convert
 * builds a fresh helper model and passes it the holder and the item. Text and image rows also get
 * the item's current adapter position and the context.
 */
package com.pelbera.wefunbbs.adapter;

import android.util.Log;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.bean.TalkBean;
import com.pelbera.wefunbbs.model.FaceModel;
import com.pelbera.wefunbbs.model.ImageModel;
import com.pelbera.wefunbbs.model.TTSModel;
import com.pelbera.wefunbbs.model.TTSTheyModel;
import com.pelbera.wefunbbs.model.TextModel;
import com.pelbera.wefunbbs.model.TheyImageModel;
import com.pelbera.wefunbbs.model.TheyTextModel;

import java.util.List;

/**
 * Each TalkBean's getItemType picks both the inflated layout and the branch taken in convert.
 */
public class TalkAdapter extends BaseMultiItemQuickAdapter<TalkBean, BaseViewHolder> {
    public TalkAdapter(List<TalkBean> data) {
        super(data);
        addItemType(TalkBean.wenzi, R.layout.text_item_my_square);
        addItemType(TalkBean.wenzithey, R.layout.text_item_square);
        addItemType(TalkBean.tupian, R.layout.img_item_my_square);
        addItemType(TalkBean.tupianthey, R.layout.img_item_square);
        // Voice rows reuse the two text layouts, own and other side, so the TTS models fill views
        // laid out for text rows.
        addItemType(TalkBean.yuyin, R.layout.text_item_my_square);
        addItemType(TalkBean.yuyinthey, R.layout.text_item_square);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TalkBean item) {
        // A type value with no case here falls through the switch, and the row stays as inflated.
        int type = item.getItemType();
        Log.w("TAGW", "convert: "+type );
        switch (type) {
            case TalkBean.wenzi:
                // A new model object is created on every bind; nothing is cached between rows or
                // passes.
                TextModel textModel = new TextModel(getContext());
                textModel.initTextModle(helper, item,getItemPosition(item),getContext());
                break;

            case TalkBean.biaoqing:
                FaceModel faceModel = new FaceModel(getContext());
                faceModel.initFaceModel(helper, item);
                break;
            case TalkBean.tupian:
                ImageModel imageModel = new ImageModel(getContext());
                imageModel.initImageModel(helper, item,getItemPosition(item),getContext());
                break;

            case TalkBean.tupianthey:
                TheyImageModel theyImageModel = new TheyImageModel(getContext());
                theyImageModel.initTheyImageModel(helper, item,getItemPosition(item),getContext());

                break;
            case TalkBean.yuyin:
                TTSModel ttsModel = new TTSModel(getContext());
                ttsModel.initTTSModel(helper, item);
                break;
            case TalkBean.wenzithey:
                TheyTextModel theyTextModel = new TheyTextModel(getContext());
                theyTextModel.inittheytextModel(helper, item, getItemPosition(item),getContext());

                break;

            case TalkBean.yuyinthey:
                TTSTheyModel ttsTheyModel = new TTSTheyModel(getContext());
                ttsTheyModel.initTTSTheyModel(helper, item);

                break;
        }
    }


}
