/*
 * Coupon list response, carrying the coupons and one default coupon to use.
 */
package cn.cyrilin.coupon.model;

import cn.cyrilin.model.BaseResponseV1;

import java.util.List;

/**
 * 优惠券列表Response
 * 
 */
public class CouponResponse extends BaseResponseV1 {
	public List<Coupon> coupons;
	public Coupon defaultCouponUse;
}
