/*
 * Prepaid card state attached to OrderPrice as userStoreCardModel. It holds the card balance, a
 * server message and whether use is enabled, each behind a getter and setter.
 */
package com.renvazo.order.domain;

/**
 * 提前支付卡model
 */
public class PrePayCardOrderPriceEntity {
    private double balance;
    private String message;
    private boolean enableUse;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public boolean isEnableUse() {
        return enableUse;
    }

    public void setEnableUse(boolean enableUse) {
        this.enableUse = enableUse;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
