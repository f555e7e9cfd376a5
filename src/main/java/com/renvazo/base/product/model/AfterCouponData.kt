/*
 * Carries a coupon's description, post-coupon price and code as one serializable value with
 * nullable fields.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class AfterCouponData(
        val couponDesc: String?, //优惠券描述
        val afterCouponPrice: Double?, //优惠卷使用后的价格
        val couponCode: String? //优惠卷 code
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = -90000112L
    }
}
