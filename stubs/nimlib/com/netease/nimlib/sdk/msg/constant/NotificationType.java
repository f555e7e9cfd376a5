// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls.
package com.netease.nimlib.sdk.msg.constant;

/** The kinds of chat room notification. */
public enum NotificationType {
    undefined, ChatRoomMemberIn, ChatRoomMemberExit, ChatRoomMemberMuteAdd, ChatRoomMemberMuteRemove,
    ChatRoomMemberKicked, ChatRoomClose, ChatRoomInfoUpdated
}
