package com.renvazo.product.widget.dialog

import android.content.Context

/** Explains the import tax of global-store products. */
class TaxDescDialog(context: Context) : ProductTextListDialog(context, "税费说明") {
    init {
        addLine("跨境商品需按国家规定缴纳跨境电商综合税，税费以提交订单时应付金额为准。")
    }
}
