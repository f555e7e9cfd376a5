/*
 * One product line inside an order list entry. Most values, including price and quantity, are kept
 * as strings.
 */
package com.renvazo.base.order.model;

import java.util.List;

public class NewOrderListItemData {
    public String refundStatusDesc;

    public String productId;
    public String productName;

    public String payStageTip;

    public String skuSpecs;
    public String agentName;
    public String productShowPrice;
    public String productPrice;
    /**
     * NewOrderListModel.getTotalAmount reads this through Utils.safeInt to add up quantities.
     */
    public String productNum;
    public String picUrl;
    public String category;
    public String skuId;
    public String itemSeq;
    public String promotionDesc;

    public int serviceType;

    public List<String> promotionLimitTips;

    public List<String> promotionTags;

}
