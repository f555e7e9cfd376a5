/*
 * Holds one cart product line as received, plus local flags. From these it derives whether the
 * line can be selected, which price to show, a service label and a gold-member discount label.
 * isSelectable reads isShopOutOfServiceRange, which is set locally, so that flag must be set
 * before isSelectable is read.
 */
package com.renvazo.shopping.cart.api.model

class CartProductInfo {
    var type: String? = null
    var productId: String? = null
    var skuId: String = ""
    var skuName: String? = null
    var skuSpecs: String? = null
    var skuNum: Int = 0
    var skuShowPrice: String? = null
    var restrictNum: String? = null
    var salePrice: String? = null
    var productName: String? = null
    var picUrl: String? = null
    /**
     * 加价购信息
     */
    var addPrice: String? = null
    var selectedPromotions: List<CartPromotionInfo>? = null
    var restricMsg: String? = null
    /**
     * 是否显示 sku 价格
     */
    var showSkuPrice: Boolean? = null

    var canBuy: Boolean = false

    //是否是黄金会员价
    var goldenCard: Boolean = false

    //黄金会员折扣
    var goldenCardDiscount: Float = 0.0f

    //是否是黄金会员
    var localGoldVipUser: Boolean = false

    var nonBuyReason: String? = null
    var nonBuyType: Int = 0

    var serviceType: Int = 0

    var selected: Boolean = false

    // 本地数据
    var isShopOutOfServiceRange: Boolean = false

    val isSelectable: Boolean
        get() = !isShopOutOfServiceRange && canBuy

    val isInvalid: Boolean
        get() = !canBuy && nonBuyType == 1

    val isProductOutOfServiceRange: Boolean
        get() = !canBuy && nonBuyType == 2

    fun getDisplayPrice(): String? {
        // Only an explicit true picks skuShowPrice; null or false falls back to salePrice.
        return if (showSkuPrice == true) skuShowPrice else salePrice
    }
    // 本地数据结束

    val isReachBuyLimit: Boolean
        get() = !restricMsg.isNullOrEmpty()

    fun serviceTypeText(): String? {
        var text: String? = null
        // Non-service products get null, and so does any serviceType other than 1, 2 or 3.
        if ("service" != type) return text
        if (serviceType == 1) {
            text = "上门"
        } else if (serviceType == 2) {
            text = "到店"
        } else if (serviceType == 3) {
            text = "到店 | 上门"
        }
        return text
    }

    fun currentPromotion(): CartPromotionInfo? {
        // Returns the first active promotion in list order. Gives null when the list is null or
        // none is active.
        return selectedPromotions?.firstOrNull { it.isActive() }
    }

    /**
     * 黄金会员折扣标签
     */
    val goldCardLabel: String?
        get() {
            // 黄金会员价且当前用户是黄金会员时才显示
            if (goldenCard && localGoldVipUser) {
                // For example, 0.85 gives 85 and the label 85折, while 0.8 gives 80, which divides
                // by 10 into 8折.
                val discount = (goldenCardDiscount * 100).toInt()
                return if (discount % 10 == 0) "${discount / 10}折" else "${discount}折"
            }
            return null
        }

    fun skuEnable(): Boolean {
        return true
    }

}
