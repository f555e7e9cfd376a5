/*
 * Binds a plain spacer row between home widgets. Only HomeWidgetSingleImageData with a positive
 * height is shown. The row gets that height, converted from dp to pixels by Utils.dip2px, and the
 * background colour parsed from bgColor. Anything else hides the holder, and no BI data is
 * reported.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetSingleImageData;

public class SeparateSpaceViewHolder extends MagicBaseViewHolder {

    public SeparateSpaceViewHolder(View itemView) {
        super(itemView);
        // The same colour resource is the fallback used when bgColor cannot be parsed.
        itemView.setBackgroundResource(R.color.cl_f1e9da);
    }

    @Override
    public void setData(HomeWidgetBaseCellData baseCellData, String pSpm) {
        if (baseCellData == null) {
            setViewHolderVisible(false);
        } else {
            setViewHolderVisible(true);
            if (baseCellData instanceof HomeWidgetSingleImageData) {
                HomeWidgetSingleImageData singleImageWidget = (HomeWidgetSingleImageData) baseCellData;
                // A height of zero or less hides the spacer rather than leaving a zero-height row.
                if (singleImageWidget.height > 0) {
                    setSpm(pSpm);
                    int height = Utils.dip2px(singleImageWidget.height);
                    // If the item has no layout params yet, new ones are made that fill the
                    // parent's width, so the height can still be applied.
                    ViewGroup.LayoutParams param = itemView.getLayoutParams();
                    if(param != null) {
                        param.height = height;
                    } else {
                        param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
                    }
                    itemView.setLayoutParams(param);
                    // Color.parseColor throws on a null, empty or malformed bgColor; such data
                    // keeps the default spacer colour.
                    try {
                        itemView.setBackgroundColor(Color.parseColor(singleImageWidget.bgColor));
                    } catch (RuntimeException e) {
                        itemView.setBackgroundResource(R.color.cl_f1e9da);
                    }
                } else {
                    setViewHolderVisible(false);
                }
            } else {
                setViewHolderVisible(false);
            }
        }
    }

    @Override
    public HomeBiWidgetData getBiData() {
        return null;
    }


}
