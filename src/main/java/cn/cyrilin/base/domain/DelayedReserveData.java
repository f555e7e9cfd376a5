/*
 * Serializable flag and end-time texts for a delayed reservation.
 */
package cn.cyrilin.base.domain;

import java.io.Serializable;

public class DelayedReserveData implements Serializable {
    public boolean hasReservedTime;
    public String reserveEndTime;
    public String reserveEndTimeDesc;
}
