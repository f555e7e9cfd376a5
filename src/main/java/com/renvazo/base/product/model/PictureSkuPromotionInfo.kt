/*
 * Promotion state whose price is read by PictureSkuInfo.realPrice.
 */
package com.renvazo.base.product.model

/**
 * 促销相关
 */
class PictureSkuPromotionInfo {
    /**
     * 现价
     */
    var promotionPrice: String = ""

    /**
     * 促销状态，3 为促销中
     */
    var promotionStatus: Int = 0

    /**
     * Null unless the status is 3, so an inactive promotion never overrides the SKU price, even
     * when promotionPrice is filled.
     */
    val price: String?
        get() {
            if (promotionStatus == 3) {
                return promotionPrice
            }
            return null
        }
}
