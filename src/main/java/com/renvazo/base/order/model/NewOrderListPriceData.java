package com.renvazo.base.order.model;

public class NewOrderListPriceData {
    public String payTipsFee;
    public String refundPrice;
    public String paidFee;
    public String payableFee;
    public String payTips;
}
