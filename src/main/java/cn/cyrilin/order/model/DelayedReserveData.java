/*
 * Serializable reservation end time, its display text, and whether a time has been reserved.
 */
package cn.cyrilin.order.model;

import java.io.Serializable;

/**
 * 看样延期时间
 */
public class DelayedReserveData implements Serializable {

    public String reserveEndTime;
    public String reserveEndTimeDesc;
    public boolean hasReservedTime;

}
