/*
 * Coupon data that comes back from a user-info update. A coupon counts as usable only by its code.
 */
package com.renvazo.profile.model;

import cn.cyrilin.base.utils.StringUtil;

/**
 * 优惠券数据
 */
public class UpdateUserInfoCoupon {
    public String name;
    public String type;
    public String code;
    public double price;

    /**
     * Only code decides the result: a non-empty code gives true, and name, type and price play no
     * part.
     */
    public boolean couponIsAvailable() {
        if (StringUtil.isNotEmpty(code)) {
            return true;
        }
        return false;
    }

}
