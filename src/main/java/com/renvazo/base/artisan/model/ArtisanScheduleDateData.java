/*
 * Holds one schedule payload: a date string, one availability string per day in which each
 * character is a half-hour slot, and two transient maps that Java serialization skips.
 * getServerDate parses the date with the "yyyy-MM-dd" pattern, and isAvailable looks up one slot
 * in one day's string.
 */
package com.renvazo.base.artisan.model;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 工匠档期数据
 */
public class ArtisanScheduleDateData implements Serializable {

    public String date;//"date": "2015-10-18"
    public String days;//"days": "0"
    public List<String> times;//每个字符代表半小时的时间段，"1" 表示可预约
    public List<String> prices;
    public double noChooseTimePrice;

    public String operationType;
    //可用时间段列表
    public transient HashMap<String, ArtisanScheduleV31> dataForUI;
    public transient HashMap<Date, ArtisanScheduleV31> dataWithDate;
    public String timeLimitedOrderInfo;

    public Date getServerDate() {
        // An empty date and a parse failure both fall back to the current time, so this method
        // never returns null.
        if (StringUtil.isEmpty(date)) {
            return new Date();
        } else {
            try {
                return TimeUtils.getDateForString(date, "yyyy-MM-dd");
            } catch (ParseException e) {
                LogUtils.e(e.getMessage());
                return new Date();
            }
        }
    }

    /**
     * 返回指定日期中的指定时间点是否可预约
     *
     * @param dateStr 时间点，格式: 08:30
     * @param week    times 中的日期索引
     */
    public boolean isAvailable(String dateStr, int week) {
        //获得当前日期的数据状况
        if (EmptyUtils.isEmpty(times) || times.size() <= week) {
            return false;
        }

        String time = times.get(week);
        // A day string shorter than 24 characters is refused outright, so a day must cover at
        // least 12 hours of slots before any lookup.
        if (EmptyUtils.isEmpty(time) || time.length() < 24) {
            return false;
        }
        int length = time.length();
        String tempStr;
        for (int i = 0; i < length; i++) {
            // Slot i maps to hour i/2, with ":00" for even i and ":30" for odd i. For example,
            // i=17 gives "08:30" and i=20 gives "10:00". The leading zero matches input written
            // like "08:30".
            int m = i / 2;
            String str = i % 2 == 0 ? ":00" : ":30";
            tempStr = (m < 10 ? "0" : "") + m + str;
            if (tempStr.equals(dateStr)) {
                // Only the character '1' means bookable. A dateStr that no index produces, such as
                // "8:30" or "08:15", falls through to false.
                return "1".equals(String.valueOf(time.charAt(i)));
            }
        }
        return false;
    }
}
