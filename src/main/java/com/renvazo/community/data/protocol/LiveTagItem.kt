package com.renvazo.community.data.protocol

import java.io.Serializable

/**
 * 直播间标签Bean
 */
data class LiveTagItem(
        val name: String = "",                 //标签名称
        val code: String = ""                  //标签code
) : Serializable
