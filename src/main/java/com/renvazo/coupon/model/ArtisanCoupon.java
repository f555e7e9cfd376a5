/*
 * Holds one coupon as the server sends it, with price, dates and counts kept as strings and two
 * nullable status codes; ArtisanCouponListDialog reads these fields directly to build each row.
 */
package com.renvazo.coupon.model;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.Utils;

import java.io.Serializable;

public class ArtisanCoupon implements Serializable{
    public String couponCode;
    public String couponId;
    public String couponName;
    public String useBeginDate;
    public String useOverDate;
    public String couponPrice;
    public String couponShow;
    public int couponType;
    public String perPersonLimitNum;
    public String userReceivedCount;
    public String promotionMode;
    public Integer status;
    public Integer receiveStatus;

    /**
     * Returns "0" for a null or empty price; otherwise parses couponPrice as a double and formats
     * it with both flags off.
     */
    public String getDisPlayPrice() {
        if(EmptyUtils.isEmpty(couponPrice)){
            return "0";
        }
        return Utils.autoFormatPrice(Double.valueOf(couponPrice), false,false);
    }
}
