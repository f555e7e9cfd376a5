package com.renvazo.base.order.model;

public class NewOrderListPayModel {

    public String bizType;
    public String bizSeq;
    public String payableFee;

    public String applyPayType;

    public String applyPayCode;
}
