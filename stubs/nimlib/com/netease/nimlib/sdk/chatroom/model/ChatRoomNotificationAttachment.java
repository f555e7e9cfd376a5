// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import org.json.JSONException;
import org.json.JSONObject;

/** The room's own notice (someone came in, left, was muted ...) and whom it names. */
public class ChatRoomNotificationAttachment implements MsgAttachment {
    private final NotificationType type;
    private final String targetNick;

    public ChatRoomNotificationAttachment(NotificationType type, String targetNick) {
        this.type = type;
        this.targetNick = targetNick;
    }

    public NotificationType getType() {
        return type;
    }

    public String getTargetNick() {
        return targetNick;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("notification", type.name()).put("targetNick", targetNick).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
