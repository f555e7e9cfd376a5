// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls.
package com.netease.nimlib.sdk.chatroom.constant;

/** Which of a chat room's members fetchRoomMembers lists: GUEST, the online ones on no list. */
public enum MemberQueryType {
    GUEST
}
