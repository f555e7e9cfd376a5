/*
 * Serializable page of shop search results with its next offset, total count and filter widget.
 */
package com.renvazo.search.data

import cn.cyrilin.base.utils.EmptyUtils
import com.renvazo.search.data.protocol.ControlWidgetData
import java.io.Serializable

data class SearchResultShopData(
    var resultList: List<SearchResultShop>?,//分页数据列表
    var nextOffset: Int,
    var numFound: Int,//总个数
    var filter: ControlWidgetData?//插件
) : Serializable {

    fun isNotEmpty(): Boolean {
        return EmptyUtils.isNotEmpty(resultList)
    }

    /**是否需要请求更多*/
    fun isNeedMore(start: Int): Boolean {
        // For example, start 20 with nextOffset 20 gives false, and any other start gives true.
        return if (start == nextOffset) {
            false
        } else true
    }

    /**是否不需要插件*/
    fun isFilterEmpty(): Boolean {
        // The match is case-sensitive, and a null filter or widgetName makes the result false.
        if ("ImageCategory".equals(filter?.widgetName, false)) {
            return true
        }
        return false
    }

}
