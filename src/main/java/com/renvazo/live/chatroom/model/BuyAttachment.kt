/*
 * Custom attachment of type 102 with no payload to pack or parse.
 */
package com.renvazo.live.chatroom.model

import com.alibaba.fastjson.JSONObject

class BuyAttachment : CustomAttachment(102) {
    override fun packData(): JSONObject? {
        return null
    }

    override fun parseData(data: JSONObject?) {}
}
