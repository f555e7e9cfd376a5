/*
 * Shows a live room's chat by feeding messages into a ChatRoomMsgListPanel built once the view
 * exists. init sets the room, shows the notice as a local message and starts a poll that fetches
 * history every three seconds until the view is destroyed. A successful send triggers an extra
 * fetch, so the sender sees their message without waiting. The delegate may be set before or after
 * the view exists, because both paths hand it to the panel.
 */
package com.renvazo.live.chatroom.core

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import androidx.fragment.app.Fragment

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.renvazo.live.LiveKit
import com.renvazo.live.LiveUtils
import com.renvazo.live.R

/**
 * The live room's chat: the room's notice first, then its messages (fetched again every few
 * seconds), and what the anchor or viewer sends.
 */
class ChatRoomMessageFragment : Fragment() {

    private var roomId: String? = null
    private var panel: ChatRoomMsgListPanel? = null
    private var delegate: ChatRoomMsgListPanel.ExtraDelegate? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Fetches and then reschedules itself, so it keeps running on the main thread until
     * onDestroyView removes it.
     */
    private val poll = object : Runnable {
        override fun run() {
            fetchMessages()
            handler.postDelayed(this, POLL_MS)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.live_chatroom_message_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        panel = ChatRoomMsgListPanel(view.findViewById<ListView>(R.id.mMessageListView))
        // Picks up a delegate that was set before the view was created.
        panel?.extraDelegate = delegate
    }

    fun init(roomId: String?, notice: String?) {
        this.roomId = roomId
        if (!notice.isNullOrEmpty()) {
            val msg = ChatRoomMessage(roomId, MsgTypeEnum.text, notice, null, "", 0, null)
            // The isNotice extension marks this local message as the notice; the message is only
            // passed to the panel.
            msg.remoteExtension = mapOf<String, Any>("isNotice" to "1")
            panel?.onIncomingMessages(listOf(msg))
        }
        // Removing first keeps a repeated init from starting a second poll loop; the first fetch
        // runs on the next main-loop pass.
        handler.removeCallbacks(poll)
        handler.post(poll)
    }

    fun setMsgExtraDelegate(delegate: ChatRoomMsgListPanel.ExtraDelegate) {
        this.delegate = delegate
        panel?.extraDelegate = delegate
    }

    fun onTextMessageSendButtonPressed(text: String?) {
        val id = roomId ?: return
        // Null, empty or whitespace-only text is not sent, and nothing is sent before init gives a
        // room.
        if (LiveUtils.isEmpty(text?.trim())) return
        val message = ChatRoomMessageBuilder.createChatRoomTextMessage(id, text)
        NIMClient.getService(ChatRoomService::class.java).sendMessage(message, false)
                .setCallback(object : RequestCallback<Void> {
                    override fun onSuccess(param: Void?) {
                        fetchMessages()
                    }

                    override fun onFailed(code: Int) {
                        // Code 13004 gets its own toast; every other failure shows the generic
                        // send-failed text.
                        LiveKit.call().showToast(if (code == 13004) "您已被禁言" else "消息发送失败")
                    }

                    override fun onException(exception: Throwable) {
                        LiveKit.call().showToast("消息发送失败")
                    }
                })
    }

    private fun fetchMessages() {
        val id = roomId ?: return
        // The newest shown message's time (0 when there are no messages) is the start time given
        // to a history pull of at most 50 messages. The panel skips messages that are already
        // shown.
        val after = panel?.lastTime ?: 0
        NIMClient.getService(ChatRoomService::class.java).pullMessageHistory(id, after, 50)
                .setCallback(object : RequestCallback<List<ChatRoomMessage>> {
                    override fun onSuccess(result: List<ChatRoomMessage>?) {
                        // isAdded drops results that arrive after the fragment is detached;
                        // failures are ignored, and the next poll tries again.
                        if (result != null && isAdded) panel?.onIncomingMessages(result)
                    }

                    override fun onFailed(code: Int) {
                    }

                    override fun onException(exception: Throwable) {
                    }
                })
    }

    override fun onDestroyView() {
        handler.removeCallbacks(poll)
        super.onDestroyView()
    }

    companion object {
        private const val POLL_MS = 3000L
    }
}
