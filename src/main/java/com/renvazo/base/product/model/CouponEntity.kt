package com.renvazo.base.product.model

import java.io.Serializable

/**
 * Only couponName and couponShow may be null; the other fields are required, so a missing date or
 * id cannot be represented here.
 */
data class CouponEntity(
        val canShow: Boolean,  //是否可展示
        val couponId: String, //优惠券id
        val couponName: String?, //优惠券名称
        val couponShow: String?, //优惠内容展示
        val couponPrice: Int, //优惠券金额展示
        val couponType: Int, //优惠券类型
        val perPersonLimitNum: Int, //每人限领张数
        val promotionMode: Int, //补差类型
        val reachPrice: Int, //满减条件
        val status: Int, //状态
        val useBeginDate: String, //领取开始日期
        val useOverDate: String, //领取结束日期
        val userReceivedCount: Int //领取人数
) : Serializable {
    companion object {
        /**
         * Fixed so serialized instances stay readable after fields change; alter it only when old
         * data must be rejected.
         */
        private val serialVersionUID: Long = -498055139
    }
}
