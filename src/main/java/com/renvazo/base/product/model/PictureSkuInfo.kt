/*
 * Price data for one SKU of a product, with an optional promotion.
 */
package com.renvazo.base.product.model

class PictureSkuInfo {
    var promotion: PictureSkuPromotionInfo? = null

    var price: String = ""
    var marketPrice: String = ""
    var skuId: String = ""
    var productId: String = ""

    /**
     * Uses the promotion price when it is present and non-empty, and otherwise the regular price;
     * an inactive promotion gives null, so price is used.
     */
    val realPrice: String
        get() {
            return promotion?.price.takeUnless { it.isNullOrEmpty() } ?: price
        }
}
