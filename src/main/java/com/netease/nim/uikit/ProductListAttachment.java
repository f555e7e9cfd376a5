/*
 * Carries a product list as a raw JSON string, plus a type and an artisan id. The list string is
 * copied through without being parsed.
 */
package com.netease.nim.uikit;

import com.alibaba.fastjson.JSONObject;

public class ProductListAttachment extends CustomMessageAttachment {

    public String listJson;
    public String type;
    public String artisanId;

    public ProductListAttachment() {
        super(4);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The field listJson is stored under the key "data" in both directions, unlike the other
        // two fields, which use their own names.
        this.listJson = data.getString("data");
        this.type = data.getString("type");
        this.artisanId = data.getString("artisanId");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("data", this.listJson);
        data.put("type", this.type);
        data.put("artisanId", this.artisanId);
        return data;
    }
}
