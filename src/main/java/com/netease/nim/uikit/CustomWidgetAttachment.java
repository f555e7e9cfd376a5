/*
 * Holds a picture card's fields as strings and copies each one, under a key of the same name,
 * between the object and the data JSON in both directions.
 */
package com.netease.nim.uikit;

import com.alibaba.fastjson.JSONObject;

/**
 * Picture card with a link, custom message type 5 (sent by the server).
 */
public class CustomWidgetAttachment extends CustomMessageAttachment {

    public String cardId;
    public String title;
    public String name;
    public String note;
    public String imageUrl;
    /**
     * Width and height are kept as the strings that were sent; nothing here parses them as
     * numbers.
     */
    public String width;
    public String height;
    public String openUrl;

    public CustomWidgetAttachment() {
        super(5);
    }

    @Override
    protected void parseData(JSONObject data) {
        // getString gives null for a missing key, so any field absent from the data stays null.
        this.cardId = data.getString("cardId");
        this.title = data.getString("title");
        this.name = data.getString("name");
        this.note = data.getString("note");
        this.imageUrl = data.getString("imageUrl");
        this.width = data.getString("width");
        this.height = data.getString("height");
        this.openUrl = data.getString("openUrl");
    }

    @Override
    protected JSONObject packData() {
        // These keys must match the ones in parseData so that a card packed here reads back the
        // same.
        JSONObject data = new JSONObject();
        data.put("cardId", this.cardId);
        data.put("title", this.title);
        data.put("name", this.name);
        data.put("note", this.note);
        data.put("imageUrl", this.imageUrl);
        data.put("width", this.width);
        data.put("height", this.height);
        data.put("openUrl", this.openUrl);
        return data;
    }
}
