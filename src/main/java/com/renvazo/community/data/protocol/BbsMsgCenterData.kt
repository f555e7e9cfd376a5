/*
 * Holds one page of message center rows. items is null until it is set.
 */
package com.renvazo.community.data.protocol

/**
 * 消息中心的一页。
 */
class BbsMsgCenterData {
    var items: List<BbsMsgCenterItem>? = null
}
