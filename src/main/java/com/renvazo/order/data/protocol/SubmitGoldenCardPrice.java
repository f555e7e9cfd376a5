/*
 * Holds the golden card discount from the order price response as a string.
 */
package com.renvazo.order.data.protocol;

/**
 * 确认订单黄金卡优惠价格数据实体
 */
public class SubmitGoldenCardPrice {
    public String goldenCardDiscountPrice;
}
