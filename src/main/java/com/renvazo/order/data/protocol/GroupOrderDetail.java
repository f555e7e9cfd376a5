/*
 * Result of grouponOrderSubmit, carrying the new order's identifiers, its payable amount and the
 * remaining pay time.
 */
package com.renvazo.order.data.protocol;

public class GroupOrderDetail {
    public String orderSeq;
    public String h5PayResultUrl;
    public String grouponOrderId;
    public String grouponId;
    public long remainPayTime;
    public double shouldPayPrice;
    public String activityId;
    public int stage;
    public String orderType;
    public String suffix;
}
