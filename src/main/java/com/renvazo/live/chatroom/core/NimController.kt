/*
 * Enters the chat room through the NIM chat room service with the user's nickname, showing a
 * progress dialog until the answer arrives. On success it tells the UI the room id and info, then
 * fetches the first page of guest members. Every callback first checks the destroyed flag set by
 * onDestroy, so answers arriving after the screen is gone are dropped; the dialog is still
 * dismissed.
 */
package com.renvazo.live.chatroom.core

import android.app.Activity
import android.content.Intent

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData
import com.renvazo.live.LiveKit
import com.renvazo.live.chatroom.NimContract
import com.renvazo.live.chatroom.view.DialogMaker

/**
 * Enters the live room's chat room as the signed-in user and keeps the screen told of the room
 * and its members; leaves it when the screen goes.
 */
class NimController(private val activity: Activity, private val ui: NimContract.Ui) {

    private var roomId: String? = null
    /**
     * Set by onDestroy and never cleared.
     */
    private var destroyed = false

    /** The chat room named by the starting intent ("roomId"), if any, is entered right away. */
    fun onHandleIntent(intent: Intent?) {
        val id = intent?.getStringExtra("roomId")
        if (!id.isNullOrEmpty()) {
            enterRoom(id, null)
        }
    }

    /** ips: the room's addresses the gateway hands out; the service finds the room by its id. */
    fun enterRoom(roomId: String, ips: List<String>?) {
        // Stored before the call, so fetchMembers and logoutChatRoom know the room even if
        // entering fails.
        this.roomId = roomId
        DialogMaker.showProgressDialog(activity, "进入聊天室...")
        val data = EnterChatRoomData(roomId)
        data.nick = LiveKit.call().getUserNick()
        NIMClient.getService(ChatRoomService::class.java).enterChatRoom(data)
                .setCallback(object : RequestCallback<EnterChatRoomResultData> {
                    override fun onSuccess(result: EnterChatRoomResultData?) {
                        // Dismissed before the destroyed check, so the dialog never outlives the
                        // request.
                        DialogMaker.dismissProgressDialog()
                        if (destroyed) return
                        ui.onEnterChatRoomSuc(roomId)
                        ui.refreshRoomInfo(result?.roomInfo)
                        fetchMembers()
                    }

                    override fun onFailed(code: Int) {
                        DialogMaker.dismissProgressDialog()
                        if (!destroyed) ui.showTextToast("进入聊天室失败:$code")
                    }

                    override fun onException(exception: Throwable) {
                        DialogMaker.dismissProgressDialog()
                        if (!destroyed) ui.showTextToast("进入聊天室失败")
                    }
                })
    }

    private fun fetchMembers() {
        val id = roomId ?: return
        // Fetches guest members only, starting from 0 and at most 100; a failure leaves the member
        // list as it was.
        NIMClient.getService(ChatRoomService::class.java).fetchRoomMembers(id, MemberQueryType.GUEST, 0, 100)
                .setCallback(object : RequestCallback<List<ChatRoomMember>> {
                    override fun onSuccess(result: List<ChatRoomMember>?) {
                        if (!destroyed) ui.refreshRoomMember(result)
                    }

                    override fun onFailed(code: Int) {
                    }

                    override fun onException(exception: Throwable) {
                    }
                })
    }

    fun logoutChatRoom() {
        // Does nothing before a room is entered. Clearing roomId stops later member fetches.
        // onDestroy does not leave the room, so this must be called separately.
        roomId?.let { NIMClient.getService(ChatRoomService::class.java).exitChatRoom(it) }
        roomId = null
    }

    fun onDestroy() {
        destroyed = true
    }
}
