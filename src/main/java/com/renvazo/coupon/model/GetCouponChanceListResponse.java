/*
 * Response carrying an array of discount chances, each with a name, a link and a share link.
 */
package com.renvazo.coupon.model;

import com.renvazo.net.model.BaseResponse;

public class GetCouponChanceListResponse extends BaseResponse {
    public UserDiscountChance[] userDiscountChance;
    public class UserDiscountChance {
        public String name;
        public String url;
        public String shareUrl;
    }
}
