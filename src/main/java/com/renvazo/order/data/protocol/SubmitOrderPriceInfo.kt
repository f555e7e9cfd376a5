/*
 * Price breakdown for a submitted order. Most fees are nullable strings, while orderFee is a
 * Double. downPayment and finalPayment have private setters. isPayStage treats the order as stage
 * payment whenever downPayment is present.
 */
package com.renvazo.order.data.protocol

/**
 * 订单支付方式分为两种:普通支付 和 **阶段支付**
 * 有 downPayment 时为 **阶段支付**
 */
class SubmitOrderPriceInfo {
    /**
     * 阶段支付时才有这个字段
     **/
    var downPayment: PriceDownPaymentEntity? = null
        private set
    /**
     * 阶段支付时才有这个字段
     **/
    var finalPayment: PriceFinalPaymentEntity? = null
        private set
    var totalActivityFee: String? = null
    /**
     * 商户代金券额度
     **/
    var shopCouponFee: String? = null
    var platformVipFee: String? = null
    /**
     * 平台代金券额度
     **/
    var platformCouponFee: String? = null
    /**
     * 平台统一优惠额度
     **/
    var couponFee: String? = null
    /**
     * 商户预存卡抵扣额度
     **/
    var shopCardFee: String? = null
    var payableFee: String? = null
    /**
     * Unlike the string fees above, this total is numeric.
     */
    var orderFee: Double? = null

    /**
     * 判断此订单是否需要阶段支付
     */
    fun isPayStage(): Boolean {
        // Reads the property once into a local before the null check, so the result reflects a
        // single read.
        val _downPayment = downPayment
        return _downPayment != null
    }


}
