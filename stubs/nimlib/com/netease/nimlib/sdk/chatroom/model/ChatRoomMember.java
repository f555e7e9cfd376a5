// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

/** Someone in a chat room: account, nick, avatar and whether they are muted. */
public class ChatRoomMember implements Serializable {
    private final String roomId;
    private final String account;
    private final String nick;
    private final String avatar;
    private final boolean muted;

    public ChatRoomMember(String roomId, String account, String nick, String avatar, boolean muted) {
        this.roomId = roomId;
        this.account = account;
        this.nick = nick;
        this.avatar = avatar;
        this.muted = muted;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getAccount() {
        return account;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isMuted() {
        return muted;
    }
}
