/*
 * Binds a row by handing any cell data, whatever its type, to a CompositionView for display. When
 * the data is a multi-image cell, its image list is also kept for analytics. getBiData reports
 * links only when that list has exactly three entries. It keys each non-empty link by its
 * zero-based position in the list.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;

import butterknife.BindView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.magic.widget.CompositionView;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetMultiImageData;
import com.renvazo.widget.model.HomeWidgetSingleImageData;

import java.util.HashMap;
import java.util.List;

public class Complex1and2ViewHolder extends MagicBaseViewHolder {

    @BindView(R.id.composition_view)
    CompositionView compositionView;

    /**
     * Image list from the last multi-image cell; other data types leave it unchanged.
     */
    private List<HomeWidgetSingleImageData> contents;

    public Complex1and2ViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(HomeWidgetBaseCellData t, String spm) {
        this.setSpm(spm);

        // Data of other types still reaches compositionView.setData below, and the row stays
        // visible.
        if (t instanceof HomeWidgetMultiImageData) {
            contents = ((HomeWidgetMultiImageData) t).images;
        }

        compositionView.setData(t, spm);
    }

    @Override
    public HomeBiWidgetData getBiData() {

        // Exactly three images are required, so two or four give null.
        if (contents == null || contents.size() != 3) {
            return null;
        }

        HomeBiWidgetData biData = new HomeBiWidgetData();
        biData.spm = this.getSpm();
        HashMap<String, String> scms = new HashMap();
        int index = 0;

        for (HomeWidgetSingleImageData content : contents) {

            if (StringUtil.isNotEmpty(content.link)) {
                // index advances for every image, including ones without a link. Links at images 0
                // and 2 give keys "0" and "2" with no "1".
                scms.put(index + "", content.link);
            }

            index++;
        }

        biData.scm = scms;

        return biData;
    }


}
