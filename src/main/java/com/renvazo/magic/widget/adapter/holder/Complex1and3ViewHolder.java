/*
 * Binds a multi-image cell into a SecKillView and reports the cell's links for analytics. Data of
 * any other type is ignored entirely, leaving spm, the stored list and the view as they were.
 * getBiData needs exactly four images. It keys each non-empty link by its position.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;

import butterknife.BindView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.magic.widget.SecKillView;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetMultiImageData;
import com.renvazo.widget.model.HomeWidgetSingleImageData;

import java.util.HashMap;
import java.util.List;

public class Complex1and3ViewHolder extends MagicBaseViewHolder {

    @BindView(R.id.seckill_view)
    SecKillView secKillView;

    private List<HomeWidgetSingleImageData> contents;

    public Complex1and3ViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(HomeWidgetBaseCellData t,String spm) {
        // Unlike the other holders, spm is set only inside this branch, so mismatched data keeps
        // the previous spm.
        if (t instanceof HomeWidgetMultiImageData) {

            this.setSpm(spm);

            contents = ((HomeWidgetMultiImageData) t).images;
            secKillView.setData(t,spm);
        }
    }

    @Override
    public HomeBiWidgetData getBiData() {

        // Exactly four images are required; three or five give null.
        if (contents == null || contents.size() != 4) {
            return null;
        }

        HomeBiWidgetData biData = new HomeBiWidgetData();
        biData.spm = this.getSpm();
        HashMap<String, String> scms = new HashMap();
        int index = 0;

        for (HomeWidgetSingleImageData content : contents) {

            if (StringUtil.isNotEmpty(content.link)) {
                // Images without a link still advance index, so keys keep their original
                // positions.
                scms.put(index + "", content.link);
            }

            index++;
        }

        biData.scm = scms;

        return biData;
    }


}
