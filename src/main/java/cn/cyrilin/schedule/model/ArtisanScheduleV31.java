/*
 * One day's schedule: its time slots, the day as text, the server date and the day's overall
 * state.
 */
package cn.cyrilin.schedule.model;

import java.util.Date;

/**
 * Description : 工匠档期信息
 */

public class ArtisanScheduleV31 {
    public ArtisanSchedule[] times;
    public String dayStr;
    public Date serverDate;
    /**
     * 当天的档位状态
     */
    public int state;
}
