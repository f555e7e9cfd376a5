/*
 * Holds gift product fields as nullable strings, so the price needs parsing before any arithmetic.
 */
package com.renvazo.base.checkout

class SubmitGiftInfo {
    /**
     * 商品id
     */
    var productId: String? = null
    /**
     * sku id
     */
    var skuId: String? = null
    /**
     * 商品名称
     */
    var productName: String? = null
    /**
     * 商品价格
     */
    var productPrice: String? = null
}
