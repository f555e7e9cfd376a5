/*
 * Describes a card recommended for joining at checkout. Most fields can be read outside the class
 * but only set inside it; selected and promotionDiscount stay writable by callers.
 */
package com.renvazo.shopping.checkout.api.model

class RecommendJoinCard {
    var cardId: String? = null
      private set
    var cardType: String? = null
      private set
    var merchantId: String? = null
      private set
    var price: String? = null
      private set
    var selected: Boolean = false
    var discount: String? = null
      private set
    var orderDeductedPrice: String? = null
      private set
    var paymentDiscountPrice: String? = null
      private set
    var receivePrice: String? = null
      private set
    /**
     * 后台判断是否可享优惠
     */
    var promotionDiscount: Boolean = false
}
