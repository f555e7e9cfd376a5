/*
 * Plain serializable record of one day's schedule: an acceptance state, the day as text and as a
 * Date, and the day's entries.
 */
package com.renvazo.base.artisan.model;

import com.renvazo.base.model.ArtisanSchedule;

import java.io.Serializable;
import java.util.Date;

/**
 * 团队档期数据结构
 */
public class ArtisanScheduleV31 implements Serializable {
    public int state;//1 / 0: 接单 / 不接单, -1: 所有工匠都不能提供服务
    public String dayStr;//时间格式("yyyy-MM-dd")
    public Date serverDate;//服务器时间
    public ArtisanSchedule[] times;
}
