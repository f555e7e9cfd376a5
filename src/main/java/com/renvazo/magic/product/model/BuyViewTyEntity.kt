package com.renvazo.magic.product.model

import java.io.Serializable

/**
 * Serializable jump target: a view type defaulting to 0 and a link defaulting to empty.
 */
data class BuyViewTyEntity(val viewType: Int? = 0, //跳转目标类型
                           val openUrl: String? = "") : Serializable //跳转链接
