package com.renvazo.live.config.model

import java.io.Serializable

/**
 * 描述 : 原因列表项
 */
data class Reason(val name:String?= null, var isSelect:Boolean = false): Serializable
