/*
 * Gives each custom chat card a fixed type number and converts it to and from JSON. Subclasses
 * fill parseData and packData with their own fields, and toJson wraps them under the type and data
 * keys. The static parse reads the type, picks the matching subclass and hands it the data object.
 */
package com.netease.nim.uikit;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Base of the app's custom chat cards: a numeric type and a JSON payload, sent as
 * {"type": n, "data": {...}}.
 */
public abstract class CustomMessageAttachment implements MsgAttachment {
    protected final int type;

    protected CustomMessageAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * A card with no data object keeps its field defaults, because parseData is never called with
     * null.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        object.put("type", type);
        JSONObject data = packData();
        // When packData returns null, the data key is left out and only the type is sent.
        if (data != null) {
            object.put("data", data);
        }
        return object.toJSONString();
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    /** Reads a card sent as {@link #toJson}; null for a type the app does not know. */
    public static CustomMessageAttachment parse(String json) {
        JSONObject object = JSONObject.parseObject(json);
        if (object == null) {
            return null;
        }
        CustomMessageAttachment attachment;
        // getIntValue gives 0 when the type key is missing, and 0 falls to default and returns
        // null. For example, a payload with type 2 and a data object becomes a
        // CouponListAttachment.
        switch (object.getIntValue("type")) {
            case 1:
                attachment = new ProductInfoAttachment();
                break;
            case 2:
                attachment = new CouponListAttachment();
                break;
            case 3:
                attachment = new EmptyListEnterShopAttachment();
                break;
            case 4:
                attachment = new ProductListAttachment();
                break;
            case 5:
                attachment = new CustomWidgetAttachment();
                break;
            default:
                return null;
        }
        attachment.fromJson(object.getJSONObject("data"));
        return attachment;
    }
}
