/*
 * Response envelope whose data field carries the parsed coupon list.
 */
package com.renvazo.coupon.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class CouponNewResponse extends BaseResponseV3 {
	public CouponData data;
}
