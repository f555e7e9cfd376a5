/*
 * Response whose data field carries the list of artisan coupons.
 */
package cn.cyrilin.coupon.model;

import cn.cyrilin.net.model.BaseResponseV3;

import java.util.List;

/**
 * 手艺人优惠券列表Response
 * 
 */
public class ArtisanCouponResponse extends BaseResponseV3 {
	public List<ArtisanCoupon> data;
}
