/*
 * Holds one message record; its content string is turned into a MsgContentEntity on demand.
 */
package com.renvazo.community.data.protocol

import cn.cyrilin.base.utils.StringUtil

class MessageEntity {

    var id: String? = null
    var modeType: String? = null
    var title: String? = null
    var imageUrl: String? = null
    var url: String? = null
    var content: String? = null
    var sendTime: String? = null



    /**
     * Rebuilt from content on every read, so nothing is cached.
     */
    val contentEntity: MsgContentEntity?
        get() = StringUtil.toObject(content, MsgContentEntity::class.java)
}
