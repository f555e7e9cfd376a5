/*
 * Down-payment amounts start as null, and their private setters leave outside code able only to
 * read them.
 */
package com.renvazo.order.data.protocol

/**
 * 预付款金额
 * **/
class PriceDownPaymentEntity {
    var totalFee: Double? = null
        private set
    var shopCardFee: Double? = null
        private set
    var payableFee: Double? = null
        private set
}
