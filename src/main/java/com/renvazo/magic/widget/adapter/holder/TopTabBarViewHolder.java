/*
 * Binds the top tab bar, a HomeGridMenuView fed with HomeWidgetGridMenuData. setData passes the
 * data to the view and keeps the list returned by recordOriginDataIndex. getBiData walks that list
 * and reports each item's category name only the first time, using the view's own exposed-items
 * list as the record shared between calls.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;

import butterknife.BindView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.magic.widget.HomeGridMenuView;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetGridMenuContent;
import com.renvazo.widget.model.HomeWidgetGridMenuData;

import java.util.HashMap;
import java.util.List;

public class TopTabBarViewHolder extends MagicBaseViewHolder {

    @BindView(R.id.top_tab_bar)
    HomeGridMenuView topTabBar;

    private List<HomeWidgetGridMenuContent> mAssembleContents;

    public TopTabBarViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(HomeWidgetBaseCellData baseCellData, String pSpm) {
        if (null != topTabBar) {
            if (baseCellData == null) {
                setViewHolderVisible(false);
            } else {
                setViewHolderVisible(true);
                // Other cell types leave the holder visible with its previous contents.
                if (baseCellData instanceof HomeWidgetGridMenuData) {
                    setSpm(pSpm);
                    mAssembleContents = topTabBar.recordOriginDataIndex(((HomeWidgetGridMenuData) baseCellData).contents);
                    topTabBar.setData(baseCellData, pSpm);
                }
            }
        }else {
            setViewHolderVisible(false);
        }
    }

    @Override
    public HomeBiWidgetData getBiData() {
        if (mAssembleContents == null) {
            return null;
        }
        HomeBiWidgetData data = new HomeBiWidgetData();
        // An empty list returns an object with neither spm nor scm set.
        if (mAssembleContents.size() > 0) {
            data.spm = getSpm();
            HashMap<String, String> map = new HashMap<>();
            int index = 0;
            for (HomeWidgetGridMenuContent item : mAssembleContents) {
                // Items already in the view's exposed list are skipped but still advance index, so
                // keys stay equal to list positions. For example, with A already exposed among A,
                // B and C, the map is {1: B, 2: C}.
                if (!topTabBar.getMExposeMenuContents().contains(item)) {
                    topTabBar.getMExposeMenuContents().add(item);
                    if(StringUtil.isNotEmpty(item.categoryName)) {
                        map.put(index + "",  item.categoryName);
                    }
                }
                index ++;
            }
            data.scm = map;
        }
        return data;
    }
}
