/*
 * Models one coupon and turns its fields into display choices: tag text, date ranges, drawable
 * resources and button text. The display helpers read only this object's fields and the current
 * clock, so they can be called in any order. status and couponSubject are compared
 * case-insensitively, but bearSubject is compared with exact case.
 */
package com.renvazo.base.coupon.model;

import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.EmptyUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyCouponItem implements Serializable {

    /**
     * bearSubject
     *券承担方，SHOP代表商家承担
     */
    public String bearSubject;
    /**
     * couponSubject
     *券所属方，SHOP代表商家所属券，PLATFORM代表平台所属券
     */
    public String couponSubject;

    public String id;
    public String couponCode;
    public String couponDeclare;
    public String couponGroupDesc;

    /**
     * Compared case-insensitively against PRODUCT_RECEIVE, EXPIRED and USED by the helpers below.
     */
    public String status;

    /**
     * Epoch times in milliseconds. getCouponDateText needs both times to be positive, and
     * needShowDateTips compares useEndTime to the clock.
     */
    public long useBeginTime;
    public long useEndTime;
    public boolean defaultCoupon;
    /**
     * 适用范围
     */
    public String availableScope;
    /**
     * 红包使用门槛
     */
    public String reachPrice;
    public int receivedCount;
    public double promotionValue;

    public String couponAvailableUrl;
    public int promotionType;
    public String unAvailableReason;
    public boolean disable;
    public boolean matchStoreCard;

    /**
     * true：用户选中了红包
     * false：用户没有选中红包
     */
    public boolean orderSelect;

    public boolean expand;

    /**
     *  用户等级
     */
    public String userLevel;

    /**
     * 是否非通用券
     */
    public boolean isRecommendCoupon() {
        // A non-empty unavailable reason alone decides the result, and no other field is read.
        return EmptyUtils.isNotEmpty(unAvailableReason);
    }

    /**
     * 是否是折扣券
     */
    public boolean isDiscountCoupon() {
        return promotionType == 50;
    }

    public String getCouponTypeTagText() {
        // Platform is checked first. A couponSubject that matches neither value, including null,
        // gives an empty string.
        if(isPlatformCoupon()){
            return "平台券";
        }
        if(isShopCoupon()){
            return "店铺券";
        }
        return "";
    }

    public boolean isShopCoupon(){
        return  "SHOP".equalsIgnoreCase(couponSubject);
    }

    public boolean isPlatformCoupon(){
        return  "PLATFORM".equalsIgnoreCase(couponSubject);
    }

    public String getCouponDateText(){
        // Both times must be positive. If either is zero or negative, the text is left empty.
        if(useBeginTime > 0 && useEndTime > 0){
            // A new SimpleDateFormat is built on each call and uses the default time zone, giving
            // two day-precision dates joined by a hyphen.
            return new SimpleDateFormat("yyyy.MM.dd").format(new Date(useBeginTime)) + "-" + new SimpleDateFormat("yyyy.MM.dd").format(new Date(useEndTime));
        }

        return "";
    }

    public String getCouponDateDescText(){
        if (EmptyUtils.isEmpty(useBeginTime) || EmptyUtils.isEmpty(useEndTime)) {
            return "";
        }
        return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(useBeginTime))
                + "-" + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(useEndTime));
    }

    public boolean needShowDateTips() {
        // Adds three days in milliseconds (259,200,000, which fits in an int) to now. The result
        // is true when the coupon ends before that point, which includes coupons that have already
        // ended and an end time of zero.
        return (System.currentTimeMillis() + 3 * 24 * 60 * 60 * 1000) > useEndTime;
    }

    /**
     * With showFlag set, a default coupon gets the recommend badge before the expiry check.
     * Without it, a disabled coupon gets no badge. 0 means no drawable.
     */
    public int getDateTipsRes(boolean showFlag) {
        if(showFlag){
            if(defaultCoupon){
                return R.drawable.ic_order_coupon_recommend;
            }
            if(needShowDateTips()){
                return R.drawable.ic_my_coupon_list_date_tips;
            }
        }else{
            if(disable){
                return 0;
            }else{
                if(needShowDateTips()){
                    return R.drawable.ic_my_coupon_list_date_tips;
                }
            }
        }
        return 0;
    }


    public boolean goUseVisible() {
        // Product-receive status is checked before disable, so such a coupon shows its button even
        // when disabled. Otherwise a non-empty couponAvailableUrl is needed.
        if(isProductReceive()){
            return true;
        }

        if (disable) {
            return false;
        }

        return EmptyUtils.isNotEmpty(couponAvailableUrl);
    }

    private boolean isProductReceive() {
        return "PRODUCT_RECEIVE".equalsIgnoreCase(status);
    }

    public String getButtonText() {
        // Uses the same case-insensitive status test as isProductReceive, so the button text and
        // its visibility agree.
        if("PRODUCT_RECEIVE".equalsIgnoreCase(status)){
            return "点击领取";
        }
        return "去使用";
    }

    public int getCouponStateTagRes(){
        // Expired is checked before used, and both before receivedCount, so an expired coupon with
        // received copies still shows the expired tag. 0 means no tag.
        if("EXPIRED".equalsIgnoreCase(status)){
            return R.drawable.ic_my_coupon_list_coupon_state_1;
        }
        if("USED".equalsIgnoreCase(status)){
            return R.drawable.ic_my_coupon_list_coupon_state_2;
        }
        if(receivedCount > 0){
            return R.drawable.ic_my_coupon_list_coupon_state_3;
        }
        return 0;
    }

    public boolean isShopBear(){
        // Case-sensitive, unlike the couponSubject checks above.
        return "SHOP".equals(bearSubject);
    }

}
