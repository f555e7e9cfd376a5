/*
 * Result of submitOrder: order and business identifiers, payment codes and fees, mostly held as
 * strings.
 */
package com.renvazo.order.data.protocol;

public class SubmitOrderData {
    public String orderSeq;
    public String productType;
    public String orderType;
    public String bizSeq;
    public String bizType;
    /**
     * A string, unlike sanfangShouldPayPrice, which is a double.
     */
    public String payableFee;
    public String applyPayCode;
    public String applyPayType;
    public String orderFlag;
    public double sanfangShouldPayPrice; /*第三方应付金额*/
}
