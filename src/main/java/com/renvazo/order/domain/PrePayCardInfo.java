/*
 * Prepaid card recommendation holding a recommended card entity and a balance, each reached
 * through a getter and setter.
 */
package com.renvazo.order.domain;

/**
 * 推荐提前支付卡
 */
public class PrePayCardInfo {

    private boolean enable;
    private double price;

    /**
     * This is the same type that PreSubmitData exposes as advertiseInfo.
     */
    private PrePayCardEntity recommendCard;
    private double balance;


    public PrePayCardEntity getRecommendCard() {
        return recommendCard;
    }

    public void setRecommendCard(PrePayCardEntity recommendCard) {
        this.recommendCard = recommendCard;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
