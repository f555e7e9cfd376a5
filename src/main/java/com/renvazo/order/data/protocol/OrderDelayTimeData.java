/*
 * Response of loadDelayTime: how many days a service can be postponed, and the latest allowed
 * date.
 */
package com.renvazo.order.data.protocol;

/**
 * 获取可顺延时间数据实体
 */
public class OrderDelayTimeData {
    private int postponeDays; /*顺延天数*/
    /**
     * Kept as the string received, and never parsed in this class.
     */
    private String lastDay; /*最迟日期*/

    public String getLastDay() {
        return lastDay;
    }

    public void setLastDay(String lastDay) {
        this.lastDay = lastDay;
    }

    public int getPostponeDays() {
        return postponeDays;
    }

    public void setPostponeDays(int postponeDays) {
        this.postponeDays = postponeDays;
    }
}
