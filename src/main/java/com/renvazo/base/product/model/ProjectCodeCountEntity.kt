/*
 * Pairs a nullable code with a count; by default the code is empty and the count is zero.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class ProjectCodeCountEntity(
         val code: String? = "",
         val count: Int = 0
) : Serializable {
    companion object {
        private const val serialVersionUID = -90000010L
    }
}
