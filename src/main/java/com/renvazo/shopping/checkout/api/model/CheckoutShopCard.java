/*
 * Holds a shop's card-purchase part of the pre-submit data: fees as strings, a selection flag and
 * merchant details, with isStudio reading the merchant type.
 */
package com.renvazo.shopping.checkout.api.model;

import java.util.List;

/**
 * 预提交信息-店铺购卡部分
 */
public class CheckoutShopCard {

    public String balanceFee;
    public String paidFee;
    // boolean 是否使用
    public boolean enableUse;
    public int productNum;
    public boolean selected;

    // 名称
    public String merchantName;
    // 商户类型（3-工作室）
    public int merchantType;

    public String vid;
    public String merchantId;

    public boolean needAdvertise;

    public List<String> shopIds;

    /**
     * Type 3 marks a studio; every other value gives false.
     */
    public boolean isStudio(){
        return merchantType == 3;
    }
}
