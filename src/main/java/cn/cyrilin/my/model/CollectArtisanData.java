/*
 * Field bag for one collected artisan entry: nick, avatar, level, glory, status, distance, price
 * and counts.
 */
package cn.cyrilin.my.model;

public class CollectArtisanData {
    public int artisanLevel;
    public String nick;
    public String artisanId;
    public int favCount;
    public int type;
    public int dist;
    public int serviceAmount;
    public int artisanStatus;
    public int averagePrice;
    public String artisanStatusDesc;
    public String avatar;
    public int artisanGlory;
}
