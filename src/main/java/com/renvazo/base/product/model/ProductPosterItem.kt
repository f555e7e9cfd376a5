/*
 * Holds one poster image with its product and SKU fields and derives display prices from
 * localSkuInfo, falling back to skuPirce. Promotion status 3 switches the original price and tag;
 * status 2 exposes a notice price.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class ProductPosterItem(
    val imgUrl: String?,
    val width: Int,
    val height: Int,
    val productId: String?,
    val projectName: String?,
    val projectCode: String?,
    val attrValue: String?, // 属性值（项目名称）
    val skuId: String?,
    val skuPirce: String?, //后台价格
    var localSkuInfo: PictureSkuInfo? = null, //反查出来的sku
) : Serializable {

    companion object {
        /**
         * localSkuInfo stays null here, so getPrice returns skuPirce "100".
         */
        fun mockData(attrName: String, skuId: String) = ProductPosterItem(
            "https://img.36krcdn.com/20200619/v2_b06a8dd54ad54f8182ca15cc3ccd3579_img_000",
            1,
            1,
            "1",
            "1",
            "1",
            attrName,
            skuId,
            "100"
        )
    }


    fun getPrice(): String {

        // realPrice wins over skuPirce; if both are null the result is an empty string.
        var realPrice = localSkuInfo?.realPrice
        if (realPrice == null) {
            realPrice = skuPirce
        }

        return realPrice ?: ""
    }

    /**
     * 返回 null 时不显示原价
     */
    fun getMarketPrice(): String? {
        // Status 3 uses the SKU's price, pairing with getPromotionTag; otherwise marketPrice, or
        // null without localSkuInfo.
        if (localSkuInfo?.promotion?.promotionStatus == 3) {
            return localSkuInfo?.price
        } else {
            return localSkuInfo?.marketPrice
        }
    }

    /**
     * 返回 null 时不展示 预约价标签
     */
    fun getPromotionNoticePrice(): String? {
        if (localSkuInfo?.promotion?.promotionStatus == 2) {
            return localSkuInfo?.promotion?.promotionPrice
        } else {
            return null
        }
    }


    fun getPromotionTag(): String? {
        if (localSkuInfo?.promotion?.promotionStatus == 3) {
            return "活动价"
        }
        return null
    }
}
