/*
 * Holds the cart's price breakdown as server-sent strings; haveDiscount turns the total discount
 * into a number to decide whether a discount line applies.
 */
package com.renvazo.shopping.cart.api.model;

import cn.cyrilin.base.utils.Utils;

/**
 * 购物车价格信息
 */
public class CartPriceInfo {

    // 商品总金额
    public String totalPrice;
    // 商品优惠总金额
    public String totalDiscount;

    // 满减活动优惠
    public String activeDiscount;

    // 黄金卡优惠
    public String goldenCardDiscount;

    // 店铺优惠券优惠
    public String shopCouponDiscount;

    // 平台优惠券优惠
    public String platformCouponDiscount;

    // 实际支付金额
    public String payPrice;

    /**
     * True only when totalDiscount, read through Utils.safeDouble, is above zero: "5.00" gives
     * true and "0" gives false.
     */
    public boolean haveDiscount() {
        return Utils.safeDouble(totalDiscount) > 0;
    }
}
