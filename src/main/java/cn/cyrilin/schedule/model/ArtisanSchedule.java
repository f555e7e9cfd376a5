/*
 * Plain data holder for one schedule time slot and its bookable state.
 */
package cn.cyrilin.schedule.model;

public class ArtisanSchedule {
    public String time;
    public int state; //0可约-1不可约；
}
