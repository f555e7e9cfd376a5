package com.netease.nim.uikit;

import com.alibaba.fastjson.JSONObject;

/**
 * Card sent in place of an empty coupon or product list, custom message type 3: a notice and the
 * artisan whose shop a tap opens.
 */
public class EmptyListEnterShopAttachment extends CustomMessageAttachment {

    public String title;
    public String artisanId;

    public EmptyListEnterShopAttachment() {
        super(3);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.title = data.getString("title");
        this.artisanId = data.getString("artisanId");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", this.title);
        data.put("artisanId", this.artisanId);
        return data;
    }
}
