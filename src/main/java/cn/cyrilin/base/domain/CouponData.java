/*
 * Serializable coupon summary: id, name and price.
 */
package cn.cyrilin.base.domain;

import java.io.Serializable;

public class CouponData implements Serializable {
    public String couponId;
    public String couponName;
    public double couponPrice;
}
