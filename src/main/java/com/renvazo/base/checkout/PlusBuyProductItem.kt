/*
 * Holds an add-on product's identity, picture, names and both its original and discounted prices.
 */
package com.renvazo.base.checkout

class PlusBuyProductItem {
    var title: String? = null
    var skuId: String? = null
    /**
     * Holds -1 until a real service type is assigned.
     */
    var serviceType: Int = -1
    var mainPicUrl: String? = null
    var simName: String? = null
    var keyWord: String? = null
    /**
     * 加购项目的原价
     */
    var salePrice: Double? = 0.0
    /**
     * 加购项目优惠后的价格
     */
    var plusBuySkuPrice: Double? = 0.0
}
