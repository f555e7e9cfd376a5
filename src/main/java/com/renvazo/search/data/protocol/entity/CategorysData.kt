/*
 * Category page data whose entries come only from the first widget.
 */
package com.renvazo.search.data.protocol.entity

import com.renvazo.widget.model.HomeWidgetBaseCellData
import com.renvazo.widget.model.IBaseCellCheck

class CategorysData : HomeWidgetBaseCellData(),IBaseCellCheck {

    var id: Int? = null
    var name: String? = null
    var version: String? = null
    var spm: String? = null

    var widgets:List<CategoryWidget<CategoryEntity<CategoryContent>>>? = null

    /**
     * True when widgets, the first widget, its data or its contents list is null or empty.
     */
    override fun isDataNull(): Boolean {
        return widgets==null|| widgets!!.isEmpty()||(widgets!![0]?.run {
            data == null
        } ?: true || widgets!![0].data!!.contents == null || widgets!![0].data!!.contents!!.isEmpty())
    }

    /**
     * Returns null whenever isDataNull is true; otherwise the first widget's contents.
     */
    fun getContents():List<CategoryContent>? = widgets?.run {
        if(isDataNull()) return null
        widgets!![0]?.data!!.contents
    }
}
