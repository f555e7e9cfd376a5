/*
 * Bean with getters and setters for an order's prepaid card pricing. It holds the card balance,
 * the amount to pay, whether the card can be used, a message, and whether a charge button is
 * shown.
 */
package com.renvazo.order.data.protocol;

public class PrePayCardOrderPriceEntity {

    private double balance;
    /**
     * enableUse and showChargeButton are independent flags; nothing in this class ties one to the
     * other.
     */
    private boolean enableUse;
    private String message;
    private double payPrice;
    private boolean showChargeButton;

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

    public boolean isShowChargeButton() {
        return showChargeButton;
    }

    public void setShowChargeButton(boolean showChargeButton) {
        this.showChargeButton = showChargeButton;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }
}
