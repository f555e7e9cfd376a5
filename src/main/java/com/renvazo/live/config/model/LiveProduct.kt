/*
 * Serializable holder of two mutable integers, page and items.
 */
package com.renvazo.live.config.model

import java.io.Serializable

data class LiveProduct(
    var page: Int,
    var items: Int
) : Serializable
