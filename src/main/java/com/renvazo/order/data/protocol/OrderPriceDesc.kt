/*
 * One displayed price row: a title, a value text and a hex color string.
 */
package com.renvazo.order.data.protocol

import cn.cyrilin.base.utils.StringUtil

/**
 * 结算页/下单后详情页
 * 显示价格条目
 */
class OrderPriceDesc(var title: String, var value: String, //#1A1A1A
                     var color: String) {

    /**
     * True when either the title or the value is empty.
     */
    val isEmpty: Boolean
        get() = StringUtil.isEmpty(title) || StringUtil.isEmpty(value)
}
