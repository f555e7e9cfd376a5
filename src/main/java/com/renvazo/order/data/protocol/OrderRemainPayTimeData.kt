/*
 * Holds one remaining pay time as a Long, zero until set.
 */
package com.renvazo.order.data.protocol

/**
 * 结算后可选择支付方式的订单
 */
class OrderRemainPayTimeData {
    var remainPayTime: Long = 0
}
