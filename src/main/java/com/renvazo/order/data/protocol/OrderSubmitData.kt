/*
 * Order submission result: optional sequence, message and type strings, and a price defaulting to
 * zero.
 */
package com.renvazo.order.data.protocol

/**
 * 结算后可选择支付方式的订单
 */
class OrderSubmitData {
    var orderSeq: String? = null
    var msg: String? = null
    var orderType: String? = null
    var productType: String? = null

    var sanfangShouldPayPrice: Double = 0.toDouble()
}
