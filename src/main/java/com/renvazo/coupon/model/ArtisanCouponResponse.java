/*
 * Wraps the coupon list returned by the artisan coupon endpoints in data.
 */
package com.renvazo.coupon.model;

import com.renvazo.net.model.BaseResponseV3;

import java.util.List;

public class ArtisanCouponResponse extends BaseResponseV3{
    public List<ArtisanCoupon> data;
}
