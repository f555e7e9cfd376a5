/*
 * Serializable coupon entry whose identity is its couponId, so hash-based collections treat two
 * coupons with the same id as one. It also tells whether the coupon carries an artisan
 * certification badge with an icon.
 */
package com.renvazo.base.coupon.model;

import android.text.TextUtils;

import cn.cyrilin.base.utils.StringUtil;

import java.io.Serializable;
import java.util.HashMap;

public class CouponItem implements Serializable{
    public String couponId;
    public double couponPrice;
    public double reachPrice;
    public String couponName;
    public String couponDetails;
    public String status;
    public String artisanNick;
    public boolean selected;
    public int useFlag;//0代表还没绑券，1代表已经绑过券
    public String useOverDateDesc;
    public int couponFrom ;
    public static final int COUPON_FROM_ARTISAN = 2;//券来自技师
    public static final int 平台普通券 = 1;
    public boolean matchStoreCard;
    public ArtisanCertEntity artisanCertLevel;
    public HashMap<String, String> searchCondition;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CouponItem)){
            return false;
        }
        CouponItem item= (CouponItem) o;
        // Items with equal ids are equal; TextUtils.equals also counts two null ids as equal.
        // hashCode hashes the same id, which keeps the two methods consistent.
        if(TextUtils.equals(item.couponId,this.couponId)){
            return true;
        }
        return o == this;
    }

    @Override
    public int hashCode() {
        return couponId == null ? 0 : couponId.hashCode();
    }

    /**
     * This is an inner, non-static class, so each instance is tied to an enclosing CouponItem.
     */
    public class ArtisanCertEntity implements Serializable{
        public int isCert;  //是否之认证
        public String certIcon;  //认证图标
    }

    public boolean isCert(){
        // True only when the badge object exists, its isCert is exactly 1, and it has a non-empty
        // icon.
        return (artisanCertLevel != null  && (artisanCertLevel.isCert == 1) && StringUtil.isNotEmpty(artisanCertLevel.certIcon));
    }
    /**
     * Assumes artisanCertLevel is set, which isCert verifies; if it is null, this throws.
     */
    public String getCertIcon(){
        return artisanCertLevel.certIcon;
    }
}
