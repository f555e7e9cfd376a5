/*
 * Shared by both the shopCard and joinCard fields of SubmitOrderPriceData.
 */
package com.renvazo.order.data.protocol;

public class SubmitOrderPriceShopCard {
    public String balanceFee;
    public String paidFee;
    public String principleFee;
    /**
     * 可使用预付卡
     */
    public boolean enableUse;
    /**
     * 开卡提示
     */
    public String message;
}
