/*
 * Combo product whose price getters switch to promotional pricing when the promotion's status is
 * "3".
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class ComboProduct(
        val shopId: String,
        val productId: String,
        val skuId: String,
        val name: String,
        val coverImgUrl: String,
        val marketPrice: String,
        val price: String,
        val tag: String?,
        val promotion: ComboProductPromotion?,
        var selected: Boolean = false
) : Serializable {
    /**
     * E.g. price "99" and promotion "79" with status "3" returns "79"; otherwise "99".
     */
    fun getNewPrice(): String {
        return if (promotion?.status == "3") {
            promotion?.price ?: ""
        } else {
            price
        }
    }

    /**
     * With status "3", the regular price becomes the market price shown; otherwise marketPrice.
     */
    fun getNewMarketPrice(): String {
        return if (promotion?.status == "3") {
            price
        } else {
            marketPrice
        }
    }
}
