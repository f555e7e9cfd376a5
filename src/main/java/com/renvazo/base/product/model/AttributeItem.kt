/*
 * Immutable name/value pair where the value may be null but the name may not.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class AttributeItem(val name: String, val value: String?) : Serializable {
    companion object {
        private const val serialVersionUID: Long = -90221458L
    }
}
