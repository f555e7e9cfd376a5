/*
 * Serializable page of search results with its products, offset, count and optional filter widget.
 */
package com.renvazo.search.data

import cn.cyrilin.base.utils.EmptyUtils
import com.renvazo.search.data.protocol.ControlWidgetData
import java.io.Serializable

data class SearchResultProductData constructor(
        var resultList: List<SearchResultProduct>?,
        var nextOffset: Int,
        var numFound: Int,
        var filter: ControlWidgetData?
        ) :Serializable {

    fun isNotEmpty(): Boolean {
        return EmptyUtils.isNotEmpty(resultList)
    }

    /**
     * True whenever start differs from nextOffset: start 20 with nextOffset 40 gives true, and
     * equal values give false.
     */
    fun isNeedMore(start: Int): Boolean {
        return start != nextOffset
    }

    /**
     * A null filter yields false, since the safe call gives null.
     */
    fun isFilterEmpty() =  "ImageCategory" == filter?.widgetName
}
