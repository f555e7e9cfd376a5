/*
 * Builds a single comma-separated text from a map of date keys to begin/end time slot indexes.
 * Keys are read as yyyy-MM-dd dates and shown as MM/dd followed by the slot text from
 * ServerTimeUtil.getTimeByIndex. Entries are emitted in sorted key order.
 */
package com.renvazo.search.widgets.search;

import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.schedule.util.ServerTimeUtil;

import com.renvazo.base.search.model.BeginEndTimeEntity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

public class TimeHelper {
    /**
     * Returns an empty string for a null or empty map. String keys sort in natural order, which is
     * date order for yyyy-MM-dd. Non-String keys and entries whose text comes out empty are
     * skipped, and commas go only between non-empty parts. For example, keys 2-01 and 1-31 of the
     * same year give the 1-31 entry first.
     */
    public static String setReserveTime(Map<String, BeginEndTimeEntity> reserveTimeModelHashMap) {
        StringBuffer timeForm = new StringBuffer();

        if (reserveTimeModelHashMap == null || reserveTimeModelHashMap.isEmpty()) {
            return timeForm.toString();

        }

        Object[] keys = reserveTimeModelHashMap.keySet().toArray();
        Arrays.sort(keys);
        for (Object key : keys) {
            if (key instanceof String) {
                String dateStr = (String) key;
                BeginEndTimeEntity beginEndTimeEntity = reserveTimeModelHashMap.get(dateStr);
                String timeStr = getDayTime(beginEndTimeEntity, dateStr);
                if (StringUtil.isNotEmpty(timeStr)) {
                    if (timeForm.length() == 0) {
                        timeForm.append(timeStr);

                    } else {
                        timeForm.append(",").append(timeStr);
                    }
                }
            }
        }


        return timeForm.toString();
    }

    /**
     * Equal begin and end give one part, "MM/dd " plus the begin slot text. Different values give
     * the dated begin text, a dash, and the end slot text without a date.
     */
    private static String getDayTime(BeginEndTimeEntity beginEndTimeEntity, String dateStr) {

        StringBuffer stringBuffer = new StringBuffer();
        if (beginEndTimeEntity.begin == beginEndTimeEntity.end) {
            String timeStr = getTimeMd(beginEndTimeEntity.begin, dateStr, true);
            stringBuffer.append(timeStr);
        } else {
            stringBuffer.append(getTimeMd(beginEndTimeEntity.begin, dateStr, true));
            stringBuffer.append("-").append(getTimeMd(beginEndTimeEntity.end, dateStr, false));

        }

        return stringBuffer.toString();
    }

    /**
     * With dayStatus false only the slot text is returned, and the date string is not parsed. Any
     * exception, from parsing the date or from getTimeByIndex, makes this part an empty string.
     */
    private static String getTimeMd(int begin, String subDateStr, boolean dayStatus) {

        String month_day = dayStatus ? "MM/dd " : "";

        try {
            String start_month_day = "";
            if (dayStatus) {
                Date todoDate = new SimpleDateFormat("yyyy-MM-dd").parse(subDateStr);
                start_month_day = new SimpleDateFormat(month_day).format(todoDate);
            }

            return start_month_day + ServerTimeUtil.getTimeByIndex(begin);
        } catch (Exception e) {
            return "";
        }
    }
}
