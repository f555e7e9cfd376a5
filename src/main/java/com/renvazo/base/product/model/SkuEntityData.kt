/*
 * Holds one SKU's serializable product data and derives display values from it: coupon price, name
 * and code come from afterCoupon, and transformData fills localAttrs from condition.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class SkuEntityData(
        val skuId: String?,
        val name: String?,
        val projectGroupCode: String?,
        val condition: String?, // 33,86,38,40
        val joinCardDiscount: ProductJoinCardInfo?,
        val star: Int?,
        val marketPrice: Double?,
        val price: Double = 0.0,
        val pic: PicEntity?,
        val limitBuyCount: Int,
        val stock: Int,
        val status: Int?,
        val promotion: PromotionItem?,
        val coupons: List<CouponEntity>?,
        val payStage: SkuPayStageData? = null,

        var afterCoupon: AfterCouponData?,
        var couponsDesc: List<String>?,
        var shopCart: ProductAddCartInfo? = null,

        var localAttrs: List<String>?,
        var spellGroup: GrouponPriceInfo?) : Serializable {
    companion object {
        private const val serialVersionUID = -90000046L
    }

    val skuAfterCouponPrice: Double get() {
        //分期计费
        if (getPayStageEnable()) {
            return 0.0
        }
        return afterCoupon?.afterCouponPrice ?: 0.0
    }

    val skuAfterCouponName: String? get() {
        return afterCoupon?.couponDesc
    }

    val skuAfterCouponCode: String? get() {
        return afterCoupon?.couponCode
    }

    fun getPayStageEnable(): Boolean {
        // A null payStage or deposit counts as 0.0, so only a strictly positive deposit enables
        // pay-stage.
        return (payStage?.deposit ?: 0.0) > 0.0
    }

    fun transformData() {
        // An existing localAttrs is kept; otherwise condition "33,86" becomes ["33", "86"], and a
        // null condition leaves localAttrs null.
        if (localAttrs != null) {
            return
        }
        if (condition != null) {
            localAttrs = condition.split(",")
        }
    }

    fun canAddCart(): Boolean {
        return shopCart != null && shopCart!!.addShopCart
    }

    fun grouponPrice(): Double {
        // Returns 0.0 when spellGroup or its userIdentityPrice is null.
        return spellGroup?.userIdentityPrice ?: 0.0
    }
}
