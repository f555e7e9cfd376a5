/*
 * Holds a channel widget's style flags and content entries; isDataEmpty decides whether the cell
 * has anything to show.
 */
package com.renvazo.widget.model

import cn.cyrilin.base.utils.EmptyUtils

data class ChannelConfigData(val innerLine: Boolean? = false,
                             var isExposure: Boolean? = false,
                             val hiddenTopCorners: Boolean? = false,
                             val marginColor: String? = null,
                             val hiddenBottomCorners: Boolean? = false,
                             val content: List<ChannelConfigContent>? = null) : HomeWidgetBaseCellData() {

    /**
     * True if the content list is empty or any single entry has empty data, so one empty entry
     * makes the whole cell count as empty.
     */
    fun isDataEmpty(): Boolean {
        if (EmptyUtils.isEmpty(content)) {
            return true
        }
        content!!.forEach { c ->
            if (EmptyUtils.isEmpty(c?.data)) {
                return true
            }
        }
        return false
    }

}
