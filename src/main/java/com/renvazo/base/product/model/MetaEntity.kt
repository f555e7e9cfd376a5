/*
 * Serializable group with a code, a name and a nullable list of MetaOption entries; every field
 * may be null.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class MetaEntity(
    val code: String?,
    val name: String?,
    val options: List<MetaOption>?
) : Serializable {
    companion object {
        private val serialVersionUID = -90000116L
    }
}
