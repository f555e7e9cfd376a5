/*
 * Final-payment amount, which defaults to 0.0 and cannot be reassigned.
 */
package com.renvazo.order.data.protocol

/**
 * 尾款金额
 **/
class PriceFinalPaymentEntity {
    val payableFee: Double? = 0.toDouble()
}
