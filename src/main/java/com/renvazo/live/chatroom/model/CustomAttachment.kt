package com.renvazo.live.chatroom.model

import com.alibaba.fastjson.JSONObject
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment

/** A live room's own message kind (follow, buy, host closed ...): its type and its data. */
abstract class CustomAttachment(val type: Int) : MsgAttachment {

    protected abstract fun packData(): JSONObject?

    protected abstract fun parseData(data: JSONObject?)

    fun fromJson(data: JSONObject?) {
        parseData(data)
    }

    override fun toJson(send: Boolean): String {
        val json = JSONObject()
        json["type"] = type
        val data = packData()
        if (data != null) {
            json["data"] = data
        }
        return json.toJSONString()
    }
}
