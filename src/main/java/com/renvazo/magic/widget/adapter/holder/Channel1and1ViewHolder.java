/*
 * Binds a cell holding two channel entries side by side into a list row and reports their links
 * for analytics. setData hides the row on null or non-matching data. Otherwise it scales the row
 * height, stores the cell, and passes each side's title, subtitle, background image and link to
 * its item view. getBiData later reads the stored cell to build a link map keyed "0" for the left
 * entry and "1" for the right. getBiData returns null until a matching cell has been stored.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.magic.MagicViewHeightUtils;
import com.renvazo.magic.widget.ChannelSingleItemView;
import com.renvazo.widget.model.Channel1and1Data;
import com.renvazo.widget.model.HomeWidgetBaseCellData;

import java.util.HashMap;

/**
 * 频道1x1
 */
public class Channel1and1ViewHolder extends MagicBaseViewHolder {


    @BindView(R.id.left_item)
    ChannelSingleItemView leftItem;
    @BindView(R.id.right_item)
    ChannelSingleItemView rightItem;

    /**
     * Set only when setData receives a Channel1and1Data; a later null or other-typed call leaves
     * the previous cell here for getBiData.
     */
    private Channel1and1Data cellData;

    public Channel1and1ViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(HomeWidgetBaseCellData t, String spm) {
        // Null hides the row and returns before spm or cellData change.
        if (t == null) {
            this.setViewHolderVisible(false);
            return;
        }

        this.setViewHolderVisible(true);

        this.setSpm(spm);

        // The row was made visible above, so a non-matching type has to hide it again in the else
        // branch.
        if (t instanceof Channel1and1Data) {
            setCellHeight();

            this.cellData = (Channel1and1Data) t;

            // Both sides get the same spm; only the boolean flag differs, true for the left item
            // and false for the right.
            leftItem.setData(cellData.getLeftTitle(), cellData.getLeftSubTitle(), cellData.getLeftBgImage(), cellData.getLeftOpenUrl(), true, getSpm());
            rightItem.setData(cellData.getRightTitle(), cellData.getRightSubTitle(), cellData.getRightBgImage(), cellData.getRightOpenUrl(), false, getSpm());
        } else {
            this.setViewHolderVisible(false);
        }
    }

    /**
     * 根据设计稿设置高度，适应不同机型做等比例缩放。
     */
    private void setCellHeight() {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.height = MagicViewHeightUtils.getRealHeightScale(86);
        itemView.setLayoutParams(params);
        // Only the left item gets a 10dp start inset, and this overwrites any padding it had.
        leftItem.setPadding(Utils.dip2px(10), 0, 0, 0);
    }

    @Override
    public HomeBiWidgetData getBiData() {

        if (cellData == null) {
            return null;
        }

        HomeBiWidgetData biData = new HomeBiWidgetData();
        biData.spm = this.getSpm();
        HashMap<String, String> scms = new HashMap();
        // Keys follow position, not count: with only a right link the map holds just "1".
        if (EmptyUtils.isNotEmpty(cellData.getLeftOpenUrl())) {
            scms.put("0", cellData.getLeftOpenUrl());
        }

        if (EmptyUtils.isNotEmpty(cellData.getRightOpenUrl())) {
            scms.put("1", cellData.getRightOpenUrl());
        }

        biData.scm = scms;

        return biData;
    }


}
