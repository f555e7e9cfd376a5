/*
 * Result of the update-user call: an all-done flag and a coupon.
 */
package com.renvazo.profile.model;

public class UpdateUserInfoData {
    public boolean allDone;
    public UpdateUserInfoCoupon coupon;

}
