/*
 * Response body of orderPrice; userStoreCardModel carries the prepaid card's balance, message and
 * usability flag.
 */
package com.renvazo.order.domain;

public class OrderPrice {

    public double orderPrice;
    public double tradePrice;
    public double couponPrice;
    public String promotionDes;
    public PrePayCardOrderPriceEntity userStoreCardModel;

}
