/*
 * Holds one shop's group in the cart: shop fields, purchasability flags and locally filled product
 * and row lists. The selection checks read localProductList, so they only give meaningful answers
 * once it is filled. nonBuyType only counts when canBuy is false.
 */
package com.renvazo.shopping.cart.api.model

class CartGroupInfo {
    var shopId: String? = null
    var shopName: String? = null
    var shopAddress: String? = null
    var distance: String? = null
    var shopTemplateCode: String? = null
    var serviceType: Int = 0
    var canBuy: Boolean = false
    /**
     * 不可购买的类型：1 为失效，2 为超出服务范围
     */
    var nonBuyType: Int = 0
    var skuIds: List<String>? = null
    var localInvalidGroup: Boolean = false
    var localProductList: MutableList<CartProductInfo> = mutableListOf()
    var localItems: MutableList<Any> = mutableListOf()
    /**
     * 是否是企业渠道
     */
    fun isEnterprise(): Boolean {
        return "enterprise" == shopTemplateCode
    }

    /**
     * With includeUnSelectable true, any unselected product fails the check; otherwise only
     * selectable products must be selected. An empty list gives true.
     */
    fun isAllProductSelected(includeUnSelectable: Boolean): Boolean {
        for (productInfo in localProductList) {
            if (includeUnSelectable && !productInfo.selected) {
                return false
            }
            if (productInfo.isSelectable && !productInfo.selected) {
                return false
            }
        }
        return true
    }

    fun isSomeOneCanSelected(): Boolean {
        return localProductList.any { it.isSelectable }
    }

    fun isOutOfServiceRange(): Boolean {
        return !canBuy && nonBuyType == 2
    }

    fun isInvalid(): Boolean {
        return !canBuy && nonBuyType == 1
    }
}
