/*
 * Serializable coupon with an id, a name and a price as a double.
 */
package cn.cyrilin.order.model;

import java.io.Serializable;

/**
 * 优惠的实体信息
 */
public class CouponData implements Serializable {
	public String couponId;
	public String couponName;
	public double couponPrice;
}
