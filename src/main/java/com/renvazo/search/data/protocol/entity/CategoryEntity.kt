/*
 * Cell data whose content list marks it empty when null or empty.
 */
package com.renvazo.search.data.protocol.entity

import com.renvazo.widget.model.HomeWidgetBaseCellData

class CategoryEntity<T> : HomeWidgetBaseCellData() {

    var contents : List<T>? = null

    override fun isDataNull(): Boolean {
        return contents==null || contents!!.isEmpty()
    }
}
