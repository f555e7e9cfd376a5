/*
 * Response body of grouponOrderSubmit, holding the created order's sequence, price, stage, pay
 * countdown and groupon ids in public fields with no logic.
 */
package com.renvazo.order.domain;

public class GroupOrderDetail {

    public String orderSeq;
    public double shouldPayPrice;
    public int stage;
    public int orderType;
    public long remainPayTime;

    public String h5PayResultUrl;
    public String suffix;

    public String activityId;
    public String grouponId;
    public String grouponOrderId;

}
