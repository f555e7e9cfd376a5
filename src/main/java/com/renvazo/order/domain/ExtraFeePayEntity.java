/*
 * Carries an extra-fee payment returned by hasExtra and by the reserve-time endpoints, as plain
 * getters and setters. Callers test it with checkNull before reading the fields.
 */
package com.renvazo.order.domain;

import cn.cyrilin.base.utils.StringUtil;

public class ExtraFeePayEntity {
    private String orderSeq;
    private String serviceSeq;
    private int stage;
    private int orderType;
    private String extraSeq;
    /**
     * The amount is kept as the server's string and is not parsed into a number.
     */
    private String amount;
    private long remainPayTime;

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getServiceSeq() {
        return serviceSeq;
    }

    public void setServiceSeq(String serviceSeq) {
        this.serviceSeq = serviceSeq;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getExtraSeq() {
        return extraSeq;
    }

    public void setExtraSeq(String extraSeq) {
        this.extraSeq = extraSeq;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getRemainPayTime() {
        return remainPayTime;
    }

    public void setRemainPayTime(long remainPayTime) {
        this.remainPayTime = remainPayTime;
    }

    /**
     * Returns true for a null entity or for an empty orderSeq or serviceSeq. The null test comes
     * first, so the getters never run on null. extraSeq and amount are not checked.
     */
    public static boolean checkNull(ExtraFeePayEntity extraFeePayEntity){
        return extraFeePayEntity == null || StringUtil.isEmpty(extraFeePayEntity.getOrderSeq()) || StringUtil.isEmpty(extraFeePayEntity.getServiceSeq());
    }

}
