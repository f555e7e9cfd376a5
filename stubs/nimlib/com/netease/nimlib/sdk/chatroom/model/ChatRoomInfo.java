// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

/** A chat room as the IM service keeps it: its id, name, announcement and who is in it. */
public class ChatRoomInfo implements Serializable {
    private final String roomId;
    private final String name;
    private final String announcement;
    private final int onlineUserCount;

    public ChatRoomInfo(String roomId, String name, String announcement, int onlineUserCount) {
        this.roomId = roomId;
        this.name = name;
        this.announcement = announcement;
        this.onlineUserCount = onlineUserCount;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }
}
