/*
 * Price breakdown returned by getGroupOrderPrice, held in three public double fields.
 */
package com.renvazo.order.domain;

public class GroupOrderPrice {

    public double discountPrice;
    public double grouponPrice;
    public double couponPrice;

}
