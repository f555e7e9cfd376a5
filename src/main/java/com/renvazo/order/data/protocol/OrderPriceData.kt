/*
 * Price breakdown for a regular order, with zero defaults. It builds display rows for price rows;
 * the store-card row is left out for flight orders.
 */
package com.renvazo.order.data.protocol

import cn.cyrilin.base.utils.Utils

class OrderPriceData {
    //家政价格（全部sku+加油包费用）
    var familyPrice: Double = 0.0
    //优惠券金额
    var couponPrice: Double = 0.0
    //展示订单金额
    var showOrderPrice: Double = 0.0
    //优惠券抵扣金额
    var couponEffectPrice: Double = 0.0
    //商品金额
    var productPrice: Double = 0.0
    //门店充值卡多扣金额
    var storeCardEffectPrice: Double = 0.0
    //活动优惠描述
    var promotionDes: String? = null
    //活动优惠抵扣金额
    var promotionEffectPrice: Double = 0.0

    //实付金额
    var tradePrice: Double = 0.0

    var orderPrice: Double = 0.0

    var userStoreCardModel: PrePayCardOrderPriceEntity? = null

    /**
     * Returns an empty list for combined products. Otherwise it uses familyPrice, not
     * productPrice, for the product row, then coupon, store card and promotion as negated absolute
     * values in that order.
     */
    fun getPriceDescList(isFlight: Boolean, combineProduct: Boolean): List<OrderPriceDesc> {
        val list = ArrayList<OrderPriceDesc>()
        if (combineProduct) {
            return list
        }
        list.add(OrderPriceDesc("商品金额", "¥" + Utils.format2(familyPrice), "#1A1A1A"))
        list.add(OrderPriceDesc("优惠券", "-¥" + Utils.format2(Math.abs(couponEffectPrice)), "#F23030"))
        // Flight orders get three rows and all others get four.
        if (!isFlight) {
            list.add(OrderPriceDesc("店铺充值卡", "-¥" + Utils.format2(Math.abs(storeCardEffectPrice)),
                    "#F23030"))

        }
        list.add(OrderPriceDesc("活动优惠", "-¥" + Utils.format2(Math.abs(promotionEffectPrice)), "#F23030"))
        return list
    }
}
