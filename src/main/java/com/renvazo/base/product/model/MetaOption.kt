/*
 * Serializable pair of a code and a name, both non-null, used in MetaEntity.options.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class MetaOption(
    val code: String,
    val name: String
) : Serializable {
    companion object {
        private val serialVersionUID = -90000084L
    }
}
