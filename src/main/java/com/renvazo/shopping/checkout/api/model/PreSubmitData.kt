/*
 * Holds the pre-submit checkout data: address type, cards, coupons, the selected discount type and
 * the order blocks. The helper methods walk the products in orderBlockList, treating a null block
 * list or product list as empty.
 */
package com.renvazo.shopping.checkout.api.model

import android.text.TextUtils

class PreSubmitData {
    var addressType = ""
    var joinCard: CheckoutJoinCard? = null
    //平台的服务券
    var platformCoupons: List<CheckoutCoupon>? = null
    var shopCards: List<CheckoutShopCard>? = null
    var selectDiscountType: Int? = 0
    var orderBlockList: List<CheckoutBlock>? = null


    fun getAllSkuIdsStr(): String {
        // Products are flattened block by block in order and duplicates are kept, so blocks [a,b]
        // and [c] give "a,b,c". A null orderBlockList gives "", and so does a list with no
        // products.
        val skuIds = orderBlockList?.flatMap { it.products.orEmpty() }?.map { it.skuId }
        return if (skuIds == null) "" else TextUtils.join(",", skuIds)
    }

    fun getAllProductIdsStr(): String {
        val skuIds = orderBlockList?.flatMap { it.products.orEmpty() }?.map { it.productId }
        return if (skuIds == null) "" else TextUtils.join(",", skuIds)
    }

    fun isSingleOrderBlock(): Boolean {
        // A null list gives false, because null is not equal to 1.
        return orderBlockList?.size == 1
    }

    // 是否是单个商品
    fun isSingleProduct(): Boolean {
        // True only when there is one block and it holds exactly one product.
        return isSingleOrderBlock() && orderBlockList?.firstOrNull()?.products?.size == 1
    }

    /**
     * 订单里是否有service_type为2或者3的商品
     * @return true或者false
     */
    fun isInitShopAddress(): Boolean {
        val serviceTypes = mutableSetOf<Int>()
        // The set drops repeated types; with no blocks or products the set is empty and the result
        // is false.
        orderBlockList?.forEach { it.products?.forEach { product -> serviceTypes.add(product.serviceType) } }
        return serviceTypes.any { it == 2 || it == 3 }
    }

    /**
     * 订单里是否有service_type为1或者3商品
     * @return true或者false
     */
    fun isInitHomeAddress(): Boolean {
        val serviceTypes = mutableSetOf<Int>()
        orderBlockList?.forEach { it.products?.forEach { product -> serviceTypes.add(product.serviceType) } }
        return serviceTypes.any { it == 1 || it == 3 }
    }

    fun isRecommendPerson(): Boolean {
        // Only the first product of the single block is checked; all other products are ignored.
        return isSingleOrderBlock() && orderBlockList?.firstOrNull()?.products?.firstOrNull()?.showRecomment == true
    }
}
