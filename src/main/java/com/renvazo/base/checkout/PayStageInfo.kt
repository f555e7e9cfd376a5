/*
 * Holds staged payment data: a flag plus down and final payment parts that outside code can read
 * but cannot assign.
 */
package com.renvazo.base.checkout

class PayStageInfo {
    var payStageFlag: Boolean? = false
    var downPayment: PriceDownPaymentEntity? = null
        private set
    var finalPayment: PriceFinalPaymentEntity? = null
        private set
}
