/*
 * Holds the coupon list carried in a coupon response's data field.
 */
package com.renvazo.coupon.model;

import com.renvazo.base.coupon.model.CouponItem;

import java.util.List;

public class CouponData {
	public List<CouponItem> coupons;
}
