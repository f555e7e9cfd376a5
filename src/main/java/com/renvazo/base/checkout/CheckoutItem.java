/*
 * Describes one item sent to checkout. The shorter constructors all delegate to the full one with
 * default values, and isGroupon reads the promotion type.
 */
package com.renvazo.base.checkout;

import java.io.Serializable;
import java.util.List;

public class CheckoutItem implements Serializable {

    public String skuId;
    public String productId;
    public int productNum;
    public List<String> promotionIds;//actives列表
    public boolean combo;
    public Integer promotionType;
    public String grouponId;
    public int groupType;

    public CheckoutItem(String skuId, String productId, int productNum, List<String> promotionIds) {

        // Defaults: not a combo, promotion type 0, empty groupon id, group type 0.
        this(skuId, productId, productNum, promotionIds, false, 0, "", 0);

    }


    public CheckoutItem(String skuId, int productNum, boolean isCombo) {
        // productId is empty and no promotion ids are given, so promotionIds stays null.
        this(skuId, "", productNum, null, isCombo, 0, "", 0);
    }

    /**
     * 按照推广活动购买(预售、团购)的情况使用下面的构造方法
     */
    public CheckoutItem(String skuId, String productId, int productNum, Integer type, String grouponOrderId) {
        // groupType becomes 2 when a groupon order id is given and 1 when it is null. promotionIds
        // stays null.
        this(skuId, productId, productNum, null, false, type, grouponOrderId, grouponOrderId != null ? 2 : 1);
    }

    public CheckoutItem(String skuId, String productId, int productNum, List<String> promotionIds, boolean isCombo, Integer type, String grouponOrderId, int groupType) {
        this.skuId = skuId;
        this.productId = productId;
        this.productNum = productNum;
        this.promotionIds = promotionIds;
        this.combo = isCombo;//组合商品
        this.promotionType = type;
        this.grouponId = grouponOrderId;
        this.groupType = groupType;
    }

    public boolean isGroupon() {
        // The null check must come first, because comparing a null Integer with 3 unboxes it and
        // throws NullPointerException.
        return promotionType != null && promotionType == 3;
    }


}
