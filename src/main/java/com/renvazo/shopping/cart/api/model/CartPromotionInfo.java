/*
 * Holds a promotion shown in the cart as plain server fields. Its helpers read phase (warm-up or
 * live), the type code and the scope, pick an icon per type, and format the start time for display
 * in the device's local time.
 */
package com.renvazo.shopping.cart.api.model;

import android.text.format.DateUtils;

import com.renvazo.shopping.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 促销活动信息
 */
public class CartPromotionInfo {

    /**
     * 当前阶段, 0-预热, 1-生效
     */
    public int phase;

    /**
     * 促销ID
     */
    public String promotionId;

    /**
     * 促销类型
     */
    public int promotiontype;

    /**
     * 促销名称
     */
    public String promotionName;

    /**
     * 促销作用范围
     */
    public String promotionScope;

    /**
     * 活动时间
     */
    public long startTime;

    /**
     * 预热价格
     */
    public String warmUpPrice;

    /**
     * 活动高亮文字
     */
    public String searchName;

    /**
     * 活动跳转url
     */
    public String searchUrl;

    /**
     * 促销活动文案
     */
    public String promotionMessage;

    /**
     * 促销活动类型文案
     */
    public String promotionTypeName;

    /**
     * 是否有效
     */
    public boolean isActive() {
        // Phase 1 means live; a phase other than 0 or 1 makes both this and isUpcoming false.
        return phase == 1;
    }

    /**
     * 活动预热
     */
    public boolean isUpcoming() {
        return phase == 0;
    }

    /**
     * 是否是秒杀活动
     */
    public boolean isSecondKill() {
        // Type 7 is also the code that getIcon maps to the flash-sale icon.
        return promotiontype == 7;
    }

    /**
     * 是否要单独显示此条信息
     */
    public boolean isShowAlone() {
        // The literal is the receiver, so a null scope gives false; the match is case-sensitive.
        return "SHOP".equals(promotionScope) || "ALL".equals(promotionScope);
    }

    /**
     * Maps type codes 4, 5 and 7 to drawables and returns 0 for any other type, which is not a
     * real resource id.
     */
    public int getIcon() {
        switch (promotiontype){
            case 4:
                return R.drawable.shopping_cart_promotion_icon_change_price;
            case 5:
                return R.drawable.shopping_cart_promotion_icon_discount;
            case 7:
                return R.drawable.shopping_cart_promotion_icon_second_kill;
            default:
                return 0;
        }
    }

    /**
     * 格式化开始时间
     */
    public String getFormattedStartTime() {
        // Calendar.getInstance uses the default time zone, so hour and day follow the device's
        // settings.
        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.setTimeInMillis(startTime);
        int startTimeHourOfDay = startTimeCal.get(Calendar.HOUR_OF_DAY);
        int startTimeMinuteOfHour = startTimeCal.get(Calendar.MINUTE);
        String timePart = String.format(Locale.CHINA, "%02d:%02d", startTimeHourOfDay, startTimeMinuteOfHour);

        // A start time today shows only the time, for example "09:05".
        if (DateUtils.isToday(startTime)) {
            return timePart;
        }

        String datePart;
        int startTimeYear = startTimeCal.get(Calendar.YEAR);
        int startTimeMonth = startTimeCal.get(Calendar.MONTH);
        int startTimeDayOfMonth = startTimeCal.get(Calendar.DAY_OF_MONTH);
        // Tomorrow is now plus one day, compared field by field, so month ends roll over
        // correctly: Jan 31 plus one day is Feb 1.
        Calendar tomorrowStartCal = Calendar.getInstance();
        tomorrowStartCal.add(Calendar.DAY_OF_MONTH, 1);
        int tomorrowStartTimeYear = tomorrowStartCal.get(Calendar.YEAR);
        int tomorrowStartTimeMonth = tomorrowStartCal.get(Calendar.MONTH);
        int tomorrowStartTimeDayOfMonth = tomorrowStartCal.get(Calendar.DAY_OF_MONTH);
        if (startTimeYear == tomorrowStartTimeYear
                && startTimeMonth == tomorrowStartTimeMonth
                && startTimeDayOfMonth == tomorrowStartTimeDayOfMonth) {
            // Tomorrow yields, for example, "明天09:05".
            datePart = "明天";
        } else {
            // Calendar.MONTH is zero-based, hence the +1; a March 8, 14:30 start gives
            // "3.8号14:30", and past dates take this form too.
            datePart = String.format(Locale.CHINA, "%d.%d号", startTimeMonth + 1, startTimeDayOfMonth);
        }
        return datePart + timePart;
    }
}
