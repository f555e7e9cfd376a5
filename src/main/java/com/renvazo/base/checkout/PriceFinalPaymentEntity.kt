/*
 * Holds a final payment amount, declared with val and starting at 0.0.
 */
package com.renvazo.base.checkout

class PriceFinalPaymentEntity {
    val payableFee: Double? = 0.0
}
