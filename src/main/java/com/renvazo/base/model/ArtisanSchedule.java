/*
 * Serializable schedule slot with a time string, a numeric state and a price string.
 */
package com.renvazo.base.model;

import java.io.Serializable;

public class ArtisanSchedule implements Serializable {
    /**
     * 忙碌时间time
     */
    public String time;

    public int state;

    /**
     * 加钟费用
     */
    public String price;
}
