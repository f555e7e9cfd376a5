/*
 * Holds a checkout coupon with its id, which side bears its cost, and a selection flag.
 */
package com.renvazo.shopping.checkout.api.model;

/*
    优惠券
 */
public class CheckoutCoupon {
    // 优惠券ID
    public String couponId;

    // PLATFORM , SHOP
    public String bearSubject;

    // 是否选中
    public boolean selected;

    /**
     * 是否属于店铺优惠券
     */
    public boolean isShopBear(){
        // Exact, case-sensitive match on "SHOP"; a null bearSubject gives false.
        return "SHOP".equals(bearSubject);
    }
}
