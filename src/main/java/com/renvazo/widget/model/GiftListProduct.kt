/*
 * One product a right applies to, with its id, name, price and discount texts, picture, and coupon
 * or gold-card flags.
 */
package com.renvazo.widget.model

class GiftListProduct {
    var productId: String? = null
    var productName: String? = null

    //下面各种优惠价格文案
    var discount: String? = null
    var valueDiscount: String? = null
    var rightsPrice: String? = null
    var picUrl: String? = null
    var isCoupon: Boolean = false
    var isGoldCard: Boolean = false
}
