/*
 * Holds one page of messages of a single type. items is null until it is set.
 */
package com.renvazo.community.data.protocol

/**
 * 某类消息的一页。
 */
class BbsMsgListData {
    var items: List<MessageEntity>? = null
}
