/*
 * Coupon data kept entirely as strings, including the amount and two banner values meant for
 * different pages.
 */
package com.renvazo.profile.data.protocol;

/**
 * Desc:优惠券
 */

public class ProfileInfoCoupon {
    public String code;
    public String name;
    public String amount;
    public String desc;
    public String type;
    public String bannerUserCenter;
    public String bannerMyPage;
}
