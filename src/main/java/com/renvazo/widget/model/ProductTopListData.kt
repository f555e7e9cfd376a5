/*
 * Ranking-list cell with titles, a margin color and ranking boards; isListEmpty decides whether
 * any board can be shown.
 */
package com.renvazo.widget.model

import cn.cyrilin.base.utils.EmptyUtils

class ProductTopListData : HomeWidgetBaseCellData() {

    var mainTitle: String? = null

    var subTitle: String? = null

    var marginColor: String? = null

    /**
     * show contents
     */
    var contents: List<ProductTopListItem>? = null

    /**
     * True when contents is null or empty, or when no board has more than two products; for
     * example, boards of 2 and 3 products give false, because 3 > 2.
     */
    fun isListEmpty(): Boolean {
        if (EmptyUtils.isEmpty(contents)) return true

        return contents!!.filter { rankItem ->
            EmptyUtils.isNotEmpty(rankItem?.dataList)
                    && rankItem?.dataList?.size ?: 0 > 2
        }.isEmpty()
    }
}
