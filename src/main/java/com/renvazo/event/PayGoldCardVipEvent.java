/*
 * Event carrying a pay type string that is fixed at construction and has no setter.
 */
package com.renvazo.event;

public class PayGoldCardVipEvent {

    private String payType;

    public PayGoldCardVipEvent(String payType) {
        this.payType = payType;
    }

    public String getPayType() {
        return payType;
    }
}
