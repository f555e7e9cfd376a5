/*
 * Serializable coupon record: id, name and a price that defaults to 0.0.
 */
package com.renvazo.base.order.model

import java.io.Serializable

/**
 * 优惠券信息
 *
 */
class CouponData : Serializable {
    var couponId: String? = null
    var couponName: String? = null
    var couponPrice: Double = 0.toDouble()
}
