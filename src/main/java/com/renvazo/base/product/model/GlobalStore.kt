/*
 * Pairs a duties description with a nullable global shopping flag; both default to null.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class GlobalStore(
        var dutiesDesc: String? = null,
        var globalShopping: Boolean? = null
) : Serializable  {
    companion object {
        private val serialVersionUID: Long = -902214590
    }
}
