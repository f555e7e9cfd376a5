/*
 * NimController reports through Ui on entering the room, the room info, the guest member list and
 * failure toasts, and it does so only while it is not destroyed.
 */
package com.renvazo.live.chatroom

import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember

/** What the chat room controller tells the live screen. */
interface NimContract {
    interface Ui {
        /**
         * roomId is the id that was just entered.
         */
        fun onEnterChatRoomSuc(roomId: String?)

        fun refreshRoomInfo(roomInfo: ChatRoomInfo?)

        fun refreshRoomMember(result: List<ChatRoomMember>?)

        fun onChatRoomFinished(reason: String?)

        fun getCurrentClickMember(fromAccount: String): ChatRoomMember?

        fun dismissMemberOperateLayout()

        fun showTextToast(text: String?)
    }
}
