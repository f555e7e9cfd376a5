/*
 * Response model for an artisan's schedule. data holds the raw slot list, the days string and the
 * server's date string, and getServerDate turns that date string into a Date. No code in this
 * class reads or writes the two HashMap fields.
 */
package cn.cyrilin.schedule.model;

import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 工匠档期信息
 */

public class ArtisanScheduleListV31Response extends BaseResponseV3 {
    public ArtisanScheduleListV31ResponseData data;
    /**
     * 对应每天的状态Map
     */
    public HashMap<Date, ArtisanScheduleV31> dataWithDate;
    /**
     * 按不同浓度着色用的总数据
     */
    public HashMap<String, ArtisanScheduleV31> dataForUI;
    /**
     * 本次请求的服务器日期,取不到或解析失败时用当前时间
     */
    public Date getServerDate() {
        Date serverDate = null;
        // Falls back to the device's current time in three cases: no data, an empty date string,
        // or a string that does not parse as yyyy-MM-dd.
        if (data == null) {
            serverDate = new Date();
        } else {
            if (StringUtil.isEmpty(data.date)) {
                serverDate = new Date();
            } else {
                try {
                    serverDate = TimeUtils.getDateForString(data.date, "yyyy-MM-dd");
                } catch (ParseException e) {
                    // The failure is only printed, so callers get a usable Date but cannot tell it
                    // came from the device clock.
                    e.printStackTrace();
                    serverDate = new Date();
                }
            }
        }
        return serverDate;
    }

    /**
     * Shape of the data object in the response; days stays a raw string.
     */
    public static class ArtisanScheduleListV31ResponseData {
        /**
         * api返回的档期时间集合
         */
        public List<String> times;
        /**
         * api 返回的每天的结果
         */
        public String days;
        /**
         * 服务器日期 yyyy-MM-dd
         */
        public String date;
    }

}
