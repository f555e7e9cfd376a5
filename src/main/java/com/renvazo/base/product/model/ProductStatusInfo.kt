/*
 * Serializable flag for showing something, plus an optional inform text.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class ProductStatusInfo(
        val show: Boolean,
        val informText: String?
) : Serializable
