package com.renvazo.balance.data.protocol;

/**
 * Reply of a card redemption: the user's balance after it and the server's message.
 */
public class Redemption {
    private double balance;
    private String msg;

    public double getBalance() {
        return balance;
    }

    public String getMsg() {
        return msg;
    }
}
