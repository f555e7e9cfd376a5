package com.renvazo.balance.data.protocol;

/**
 * One use of a prepaid card ("/user/useCardDetails"): what it paid for, when, the amount taken
 * from the card (negative for a refund back onto it) and the card's balance after it.
 */
public class CardTransactionRecordItemEntity {
    private String title;
    private String time;
    private double money;
    private double balance;
    private String orderSeq;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public double getMoney() {
        return money;
    }

    public double getBalance() {
        return balance;
    }

    public String getOrderSeq() {
        return orderSeq;
    }
}
