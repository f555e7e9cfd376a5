/*
 * Plain holder for one schedule slot: price text, state code and time.
 */
package cn.cyrilin.base.domain;

public class ArtisanSchedule {
    public String price;
    public int state;
    public String time;
}
