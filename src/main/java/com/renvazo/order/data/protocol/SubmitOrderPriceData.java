/*
 * Response of orderPrice, with a check that decides whether staged payment applies.
 */
package com.renvazo.order.data.protocol;

import com.renvazo.base.checkout.SubmitGiftInfo;

import java.util.List;

public class SubmitOrderPriceData {
    public List<SubmitGiftInfo> giftInfoList; /*礼包信息*/
    public SubmitOrderPriceShopCard shopCard;
    public SubmitOrderPriceShopCard joinCard;
    public SubmitGoldenCardPrice goldenCardPrice;
    public SubmitOrderPriceInfo orderPrice;//订单价格信息
    public String payStageFlag;//payStage：分期

    /**
     * A null orderPrice gives false. Otherwise both orderPrice.isPayStage() and a case-insensitive
     * "payStage" flag are needed, so "PAYSTAGE" passes and a null flag fails.
     */
    public boolean isPayStage() {
        if (orderPrice == null) {
            return false;
        }
        return orderPrice.isPayStage() && "payStage".equalsIgnoreCase(payStageFlag);
    }
}
