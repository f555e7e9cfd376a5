/*
 * Wraps coupon counts for each state in one nested holder, reached through the
 * aggrementCouponCount field.
 */
package com.renvazo.base.coupon.model;

public class MyCouponCount {

    public MyCouponCountData aggrementCouponCount;

    public static class MyCouponCountData {
        public int NORMAL;
        public int EXPIRED;
        public int USEED;
    }


}
