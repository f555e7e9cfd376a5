/*
 * Holds a product card's fields and converts them to and from a JSON object. packData and
 * parseData use the same seven keys, each named like its field, so a packed object parses back
 * into equal values. The type code passed to the superclass is 1.
 */
package com.netease.nim.uikit;

import com.alibaba.fastjson.JSONObject;

public class ProductInfoAttachment extends CustomMessageAttachment {

    // 商品
    public String productName;
    public String productPrice;
    public String productId;
    public String productPicture;
    public String cardId;
    public String agentId;
    public String agentName;

    public ProductInfoAttachment() {
        super(1);
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson's getString returns null for an absent key, so a field missing from the data
        // becomes null instead of raising an error.
        this.productName = data.getString("productName");
        this.productPrice = data.getString("productPrice");
        this.productId = data.getString("productId");
        this.productPicture = data.getString("productPicture");
        this.cardId = data.getString("cardId");
        this.agentId = data.getString("agentId");
        this.agentName = data.getString("agentName");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("productName", this.productName);
        data.put("productPrice", this.productPrice);
        data.put("productId", this.productId);
        data.put("productPicture", this.productPicture);
        data.put("cardId", this.cardId);
        data.put("agentId", this.agentId);
        data.put("agentName", this.agentName);
        return data;
    }
}
