/*
 * Holds one shop's section of the pre-submit data: shop, products, shop coupons and fees as
 * strings. It also carries client-only fields, the address toggle and the remark, that the server
 * does not send. alreadyUseShopCoupon reads shopCouponFee as a number.
 */
package com.renvazo.shopping.checkout.api.model;

import cn.cyrilin.base.utils.Utils;

import java.util.List;

/**
 * 预提交信息中，每个店铺下单时携带的信息
 */
public class CheckoutBlock {

    // 店铺信息
    public CheckoutShopInfo shopInfo;
    // 商户id
    public String shopId;
    // 订单块id
    public String orderBlockId;
    // 上门商品
    public List<CheckoutProductInfo> products;
    // 店铺优惠券
    public List<CheckoutCoupon> shopCoupons;
    // 优惠支付后应支付总金额
    public String payableFee;
    // 使用的店铺优惠券金额
    public String shopCouponFee;

    // 本地标识-是否显示店铺地址
    public boolean localShowShopAddress = false;
    // 留言
    public String localRemark;

    // 是否显示服务险
    public boolean showInsurance;

    // 黄金卡优惠信息
    public PreSubmitPriceData.GoldCardPrice goldenCardPrice = null;

    /**
     * 店铺内是否使用了优惠券
     */
    public boolean alreadyUseShopCoupon() {
        // True only when shopCouponFee is above zero: "10" gives true and "0.00" gives false.
        return Utils.safeDouble(shopCouponFee) > 0;
    }
}
