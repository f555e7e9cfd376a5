package com.renvazo.live.chatroom.core

import android.widget.ListView

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * The chat room's message list: messages are added in time order (a message already shown is
 * not added again), the list follows the newest, and taps and room notices go to the delegate.
 */
class ChatRoomMsgListPanel(private val listView: ListView) {

    /** What the live screen does with room notices and a tapped message. */
    interface ExtraDelegate {
        fun onReceivedCustomAttachment(msg: ChatRoomMessage)

        fun onMessageClick(imMessage: IMMessage)
    }

    private val items = mutableListOf<IMMessage>()
    private val adapter = ChatRoomMsgListAdapter(listView.context, items)
    var extraDelegate: ExtraDelegate? = null

    init {
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            if (position < items.size) {
                extraDelegate?.onMessageClick(items[position])
            }
        }
    }

    /** The time of the newest message shown, 0 when none. */
    val lastTime: Long
        get() = items.lastOrNull()?.time ?: 0

    val messages: List<IMMessage>
        get() = items

    fun onIncomingMessages(messages: List<IMMessage>) {
        var added = false
        for (msg in messages) {
            if (items.any { it.time == msg.time && it.fromAccount == msg.fromAccount && it.content == msg.content }) {
                continue
            }
            items.add(msg)
            added = true
            if (msg is ChatRoomMessage && msg.attachment != null) {
                extraDelegate?.onReceivedCustomAttachment(msg)
            }
        }
        if (added) {
            items.sortBy { it.time }
            adapter.notifyDataSetChanged()
            listView.setSelection(items.size - 1)
        }
    }
}
