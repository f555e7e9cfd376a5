/*
 * Holds down payment amounts, all null until filled and not assignable from outside.
 */
package com.renvazo.base.checkout

class PriceDownPaymentEntity {
    var totalFee: Double? = null
        private set
    var payableFee: Double? = null
        private set
    var shopCardFee: Double? = null
        private set
}
