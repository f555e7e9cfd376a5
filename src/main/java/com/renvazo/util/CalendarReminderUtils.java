/*
 * Keeps two lookups behind one lazily created instance. The first is an in-memory map from order
 * id to time, which is lost when the process ends. The second is a JSON list of seq strings stored
 * through ExpandSettings. cacheContainSeq acts as a check-and-insert: it reads the whole list,
 * scans it, and writes it back with the new seq appended.
 */
package com.renvazo.util;

import android.content.Context;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarReminderUtils {
    private static String CALENDER_URL = "content://com.android.calendar/calendars";

    private Map<String, String> orderMap = new HashMap<>();
    private Context mContext;

    /**
     * The holder class delays construction until the first call, and JVM class initialization
     * ensures the instance is created once, capturing the application context.
     */
    public static CalendarReminderUtils getInstance() {
        return CalendarReminderInstance.singleTonInstance;
    }

    private CalendarReminderUtils(Context cxt) {
        mContext = cxt;
    }

    /**
     * Pairs rejected by StringUtil.isAllNotEmpty are dropped, and a repeated orderId overwrites
     * its earlier time.
     */
    public void saveOrderTime(String orderId,String time){
        if(StringUtil.isAllNotEmpty(orderId,time)){
            orderMap.put(orderId,time);
        }
    }

    public String getOrderTime(String orderId){
       return orderMap.get(orderId);
    }

    /**
     * 缓存seq，已缓存时返回true
     */
    public boolean cacheContainSeq(String seq) {
        // Matching ignores case, so "AB" and "ab" count as the same seq. On a miss the seq is
        // saved, so a second call with it returns true.
        List<String> orderList = getOrderListData();
        if (orderList != null) {
            for (String id : orderList) {
                if (id != null && id.equalsIgnoreCase(seq)) {
                    return true;
                }
            }
            //没找到
            orderList.add(seq);
            saveOrderListData(orderList);
        } else {
            //没数据，加入新数据

            orderList = new ArrayList<>();
            orderList.add(seq);
            saveOrderListData(orderList);
        }
        return false;
    }


    private void saveOrderListData(List<String> orderList) {
        if (orderList != null) {
            ExpandSettings.saveOrderSeqMap(new Gson().toJson(orderList));
        }
    }

    private List<String> getOrderListData() {
        String json = ExpandSettings.getOrderSeqMap();
        if (StringUtil.isNotEmpty(json)) {
            return new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        }
        return null;
    }

    private static class CalendarReminderInstance {
        private static final CalendarReminderUtils singleTonInstance = new CalendarReminderUtils(BaseApplication.getInstance().getApplicationContext());
    }
}
