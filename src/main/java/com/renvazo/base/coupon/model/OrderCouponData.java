/*
 * Splits the coupons offered for one order into usable and unusable lists.
 */
package com.renvazo.base.coupon.model;

import java.util.List;

public class OrderCouponData {

    public List<MyCouponItem> availableCoupons;
    public List<MyCouponItem> unAvailableCoupons;
}
