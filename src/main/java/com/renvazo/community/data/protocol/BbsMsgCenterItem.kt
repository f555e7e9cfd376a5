/*
 * Holds one message center row. isNotify compares type with the NOTIFY code ignoring case, so a
 * null type or any other code gives false, and the row then shows an unread count.
 */
package com.renvazo.community.data.protocol

import com.renvazo.community.utils.BbsMsgType

/**
 * 消息中心的一行：一种消息类型（type 为 BbsMsgType 的 code）及其未读情况。
 */
class BbsMsgCenterItem {
    var type: String? = null
    var name: String? = null
    var logo: String? = null
    var hasUnread: Boolean = false
    var unreadSize: Int = 0
    var lastMessage: MessageEntity? = null

    /** 通知类消息（显示红点与最后一条消息，而不是未读数）。 */
    fun isNotify(): Boolean = BbsMsgType.NOTIFY.code.equals(type, ignoreCase = true)
}
