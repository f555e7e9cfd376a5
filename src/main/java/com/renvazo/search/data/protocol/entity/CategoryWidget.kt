/*
 * Widget with one generic payload, reported empty only while that payload is null.
 */
package com.renvazo.search.data.protocol.entity

import com.renvazo.search.data.protocol.BaseWidget
import com.renvazo.widget.model.IBaseCellCheck

class CategoryWidget <T> :BaseWidget(),IBaseCellCheck {

    var data:T? = null

    override fun isDataNull(): Boolean {
        return data==null
    }
}
