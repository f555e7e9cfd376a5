/*
 * Shows one CategoryListHorizontalView row per list-valued entry in the cell's mapData, stacked in
 * a LinearLayout. The holder hides itself when mapData is empty or holds no list values. Each row
 * gets the map value stored under its index written as a string.
 */
package com.renvazo.magic.widget.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.Utils

import com.renvazo.bi.home.HomeBiWidgetData
import com.renvazo.magic.widget.CategoryListHorizontalView
import com.renvazo.widget.model.HomeWidgetBaseCellData

class CategoryListViewHolder(itemView: View) : MagicBaseViewHolder(itemView) {

    private val contentView = itemView.findViewById<LinearLayout>(R.id.contentView)

    override fun setData(data: HomeWidgetBaseCellData?, widgetSpm: String?) {
        if (data != null && data is HomeWidgetBaseCellData) {
            var dataMaps = data.mapData
            if (dataMaps.isNullOrEmpty()) {
                setViewHolderVisible(false)
                return
            }

            setSpm(widgetSpm)

            var dataMaps1 = data.mapData.toMutableMap()

            // Counts only the values that are lists; that count sets how many rows are built.
            var validateCount = 0
            for (validateItem in dataMaps1.entries) {
                if (validateItem.value is List<*>) {
                    validateCount++
                }
            }
            // With no list entries the holder is hidden.
            if (validateCount == 0) {
                setViewHolderVisible(false)
                return
            }
            setViewHolderVisible(true)

            // Old rows are removed so that rebinding does not stack rows on top of earlier ones.
            contentView.removeAllViews()
            for (i in 0 until validateCount) {
                var mView = CategoryListHorizontalView(getViewHolderContext())
                var itemParam =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Every row except the last gets a 2dp bottom gap; with three rows, rows 0 and 1
                // get the gap.
                itemParam.setMargins(0, 0, 0, ((if (i == validateCount - 1) 0 else Utils.dip2px(2))))
                contentView.addView(mView, itemParam)
                // The value is looked up by the keys "0" up to count minus one, not by which
                // entries were counted.
                mView.setData(i, dataMaps1.get("" + i), widgetSpm);
            }

        } else {
            setViewHolderVisible(false)
        }
    }

    override fun getBiData(): HomeBiWidgetData {
        val biWidgetData = HomeBiWidgetData()
        biWidgetData.spm = getSpm()
        return biWidgetData
    }
}
