package com.renvazo.base.order.model

import java.io.Serializable

/**
 * 按钮
 */

class BtnItem(var title: String, var isHigh: Boolean, var event: Int) : Serializable
