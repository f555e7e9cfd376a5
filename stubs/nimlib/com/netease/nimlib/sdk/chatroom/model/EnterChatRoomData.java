// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls.
package com.netease.nimlib.sdk.chatroom.model;

/** Which room to enter, under which nick and avatar. */
public class EnterChatRoomData {
    private final String roomId;
    private String nick;
    private String avatar;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
