/*
 * Holds a user's balances for a shop or studio, plus flags saying which balance may pay for a
 * purchase. canGoBuy maps a pay action type to one of those flags.
 */
package com.renvazo.base.balance.model;

import android.text.TextUtils;

public class UserBalance {

    public String shopId;
    public String studioCode;

    public double balance;
    public double shopCardBalance;
    public double joinCardBalance;

    public boolean saleBalance;
    public boolean saleShopCard;
    public boolean saleJoinCard;
    public String describe;

    /**
     * 判断该余额是否允许购买
     */
    public boolean canGoBuy(String payActionType) {
        if (TextUtils.equals("balance", payActionType)) {
            return saleBalance;
        } else if (TextUtils.equals("joinCardPay", payActionType)) {
            return saleJoinCard;
        } else if (TextUtils.equals("shopCardPay", payActionType)) {
            return saleShopCard;
        } else {
            // Any other action type, including null, is refused, because TextUtils.equals accepts
            // null without throwing.
            return false;
        }
    }
}
