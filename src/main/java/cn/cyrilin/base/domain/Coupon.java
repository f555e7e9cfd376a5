/*
 * Serializable coupon model holding response fields, status, type and source constants, and a UI
 * selection flag; two coupons are equal when their coupon_id values match. The constants are what
 * status, type and coupon_from are compared against.
 */
package cn.cyrilin.base.domain;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public class Coupon implements Serializable {


    /**
     * Values for status: 0 valid, 90 used, 20 outdated.
     */
    public final static int STATUS_VALID = 0;
    public final static int STATUS_USED = 90;
    public final static int STATUS_OUTDATED = 20;

    /**
     * Values for type; new coupons default to the first.
     */
    public final static int 平台普通券 = 1;
    public final static int 平台新手券 = 2;

    /**
     * Values for coupon_from, kept as strings because that field is a String.
     */
    public final static String COUPON_FROM_PLATFORM = "1";
    public final static String COUPON_FROM_ARTISAN = "2";


    public String coupon_id;
    public String coupon_name;
    public String coupon_details;
    public double coupon_price;
    public String use_over_date_desc;
    public double reach_price;
    public int flag;
    public int type = 平台普通券;//平台普通券
    public String coupon_desc;
    public HashMap<String, String> search_condition;
    public int status;//0有效
    public String coupon_from;//1平台
    public String artisan_nick;//匠人昵称
    public long use_over_date;//失效时间

    public boolean selected;//标记是否被选中

    @Override
    public boolean equals(Object o) {
        if (o != null) {
            Coupon that = (Coupon) o;
            // TextUtils.equals also treats two null ids as equal, so two coupons without an id
            // compare equal.
            if (TextUtils.equals(that.coupon_id, this.coupon_id)) {
                return true;
            }
        }
        // Reached for null, which gives false, or for differing ids, where only identity could
        // still match.
        return this == o;
    }
}
