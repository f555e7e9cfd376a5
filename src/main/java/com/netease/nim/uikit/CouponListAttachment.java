package com.netease.nim.uikit;

import com.alibaba.fastjson.JSONObject;

/**
 * Coupon list card, custom message type 2: the artisan's coupons as a raw JSON list.
 */
public class CouponListAttachment extends CustomMessageAttachment {

    public String listJson;

    public CouponListAttachment() {
        super(2);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.listJson = data.getString("data");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("data", this.listJson);
        return data;
    }
}
