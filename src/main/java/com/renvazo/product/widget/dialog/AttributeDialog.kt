package com.renvazo.product.widget.dialog

import android.content.Context

import com.renvazo.base.product.model.AttributeItem

/** The product's attributes, one "name: value" line each. */
class AttributeDialog(context: Context, attributes: List<AttributeItem>) : ProductTextListDialog(context, "商品参数") {
    init {
        attributes.forEach { addLine("${it.name}：${it.value ?: ""}") }
    }
}
