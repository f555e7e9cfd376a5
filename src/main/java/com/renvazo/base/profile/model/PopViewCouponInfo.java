/*
 * Holds one coupon pop-up as a serializable bean: a title and a VIP flag for the pop-up as a
 * whole, plus a list of coupons that each carry their own amount, name, type, description,
 * last-use text and VIP flag. Every member is a plain getter or setter over a private field with
 * no checks, so anything never set stays null for strings and the list, or 0 for the numbers.
 */
package com.renvazo.base.profile.model;

import java.io.Serializable;
import java.util.List;

/**
 * The coupons the server has just given the user (/coupon/coupons/toast), shown once in a pop-up
 * on the home and profile pages.
 */
public class PopViewCouponInfo implements Serializable {
    private String title;
    /**
     * The pop-up's own VIP flag, kept apart from the flag each coupon in couponList carries.
     */
    private int isVip;
    /**
     * Stays null until setCouponList runs, and the getter then hands out that same reference.
     */
    private List<PopViewCoupon> couponList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public List<PopViewCoupon> getCouponList() {
        return couponList;
    }

    /**
     * Stores the list given, not a copy, so later changes to the caller's list show through
     * getCouponList.
     */
    public void setCouponList(List<PopViewCoupon> couponList) {
        this.couponList = couponList;
    }

    /** One coupon: its amount, name, kind, condition and last day; isVip 0 is the plain style. */
    public static class PopViewCoupon implements Serializable {
        private int isVip;
        /**
         * Kept as a double, so an amount such as 10.5 survives as is.
         */
        private double couponPrice;
        private String couponName;
        private String couponType;
        private String couponDesc;
        /**
         * The last day is held as text exactly as received; nothing here parses or checks it.
         */
        private String useOverDate;

        public int getIsVip() {
            return isVip;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public double getCouponPrice() {
            return couponPrice;
        }

        public void setCouponPrice(double couponPrice) {
            this.couponPrice = couponPrice;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getCouponType() {
            return couponType;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public String getCouponDesc() {
            return couponDesc;
        }

        public void setCouponDesc(String couponDesc) {
            this.couponDesc = couponDesc;
        }

        public String getUseOverDate() {
            return useOverDate;
        }

        public void setUseOverDate(String useOverDate) {
            this.useOverDate = useOverDate;
        }
    }
}
