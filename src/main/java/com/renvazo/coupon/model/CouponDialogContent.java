/*
 * Carries a dialog's title, image and url together with the coupons it lists.
 */
package com.renvazo.coupon.model;

import java.io.Serializable;
import java.util.List;

public class CouponDialogContent implements Serializable {
    public String title;
    public String image;
    public String url;
    public List<ArtisanCoupon> coupon;
}
