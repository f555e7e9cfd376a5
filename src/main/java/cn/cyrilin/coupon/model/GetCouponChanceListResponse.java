/*
 * Response carrying an array of coupon chances, each with a name, a link and a share link.
 */
package cn.cyrilin.coupon.model;

import cn.cyrilin.net.model.BaseResponse;

/**
 * 领券次数Response
 * 
 */
public class GetCouponChanceListResponse extends BaseResponse {

	public UserDiscountChance[] userDiscountChance;

	public class UserDiscountChance {
        public String url;
		public String name;
        public String shareUrl;
	}
}
