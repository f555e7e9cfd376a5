package com.renvazo.base.order.model

import java.io.Serializable

/**
 * IM 信息
 *
 */
data class ImInfoEntity(var imUserId: String, var imUserType: Int) : Serializable
