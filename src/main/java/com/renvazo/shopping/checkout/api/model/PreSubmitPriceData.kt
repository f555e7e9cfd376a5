/*
 * Holds the checkout price summary shown before an order is submitted: product count, payable
 * total, order blocks, gifts, and platform and shop discounts. Money amounts are mostly kept as
 * strings. Two members derive values from these fields: a numeric payable total and a flag for
 * staged payment.
 */
package com.renvazo.shopping.checkout.api.model

import cn.cyrilin.base.utils.Utils

import com.renvazo.base.checkout.PayStageInfo
import com.renvazo.base.checkout.SubmitGiftInfo

class PreSubmitPriceData {
    var totalProductNum: Int = 0
    var goldenCardPrice: GoldCardPrice? = null
    var isVip: Boolean? = false
    var selectDiscountType: Int? = 0
    /**
     * 订单下需要开卡时，开卡弹框显示的推荐卡类型等信息
     */
    var joinCard: CheckoutJoinCard? = null
    /**
     * 送货上门
     */
    var tip: String = ""
    var totalPayableFee: String? = null
    var orderBlockList: List<CheckoutBlock>? = null
    var giftInfoList: List<SubmitGiftInfo>? = null
    /**
     * 平台优惠券
     */
    var platformCoupons: List<CheckoutCoupon>? = null
    /**
     * 平台优惠券现金减免总额
     */
    var platformCouponFee: String? = null
    /**
     * 平台会员总优惠，单位：元
     */
    var platformVipFee: String? = null
    /**
     * 商户优惠卡
     */
    var shopCards: List<CheckoutShopCard>? = null
    /**
     * 商户卡抵扣总金额，单位：元
     */
    var shopCardFee: String? = null

    /**
     * 商家活动(满减 & 无门槛折扣)总优惠
     */
    var shopActivityFee: String? = null

    /**
     * 服务订单的尾款支付时间
     */
    var payStageInfo: PayStageInfo? = null


    /**
     * Passes the string total through Utils.safeDouble so callers get a Double rather than parsing
     * totalPayableFee themselves.
     */
    fun totalPayFeeDouble(): Double {
        return Utils.safeDouble(totalPayableFee)
    }

    /**
     * True only when payStageInfo exists and has both a downPayment and a finalPayment; it is
     * false if any of the three is null.
     */
    val isPayStage: Boolean
        get() = payStageInfo != null && payStageInfo!!.downPayment != null && payStageInfo!!.finalPayment != null

    /**
     * Nested holder for the gold-card discount amount, which defaults to 0.0.
     */
    class GoldCardPrice {
        var goldenCardDiscountPrice: Double = 0.toDouble()
    }
}
