/*
 * Price fields for a group-buy order, with zero defaults. It turns them into display rows for the
 * checkout or detail screens.
 */
package com.renvazo.order.data.protocol

import cn.cyrilin.base.utils.Utils

class GroupOrderPrice {
    var grouponPrice: Double = 0.toDouble()
    //商品金额
    var productPrice: Double = 0.toDouble()
    //价格折扣
    var discountPrice: Double = 0.toDouble()
    //优惠券支付金额
    var couponPrice: Double = 0.toDouble()
    //活动优惠金额
    var activePreferentialPrice: Double = 0.toDouble()

    /**
     * Returns an empty list for combined products. Otherwise it returns three rows: the product
     * price, then the coupon and promotion as negative amounts of their absolute values. For
     * example, couponPrice of -5.0 or 5.0 both show as "-¥" followed by format2(5.0).
     */
    fun getPriceDescList(combineProduct: Boolean): List<OrderPriceDesc> {
        val list = ArrayList<OrderPriceDesc>()
        if (combineProduct) {
            return list
        }
        list.add(OrderPriceDesc("商品金额", "¥" + Utils.format2(productPrice), "#1A1A1A"))
        list.add(OrderPriceDesc("优惠券", "-¥" + Utils.format2(Math.abs(couponPrice)), "#F23030"))
        list.add(OrderPriceDesc("活动优惠", "-¥" + Utils.format2(Math.abs(activePreferentialPrice)),
                "#F23030"))
        return list
    }
}
