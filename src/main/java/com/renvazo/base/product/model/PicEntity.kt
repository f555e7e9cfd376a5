/*
 * Immutable serializable picture: a value string with its height and width, compared by content as
 * a data class.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class PicEntity(
    val value: String,
    val height: Int,
    val width: Int
) : Serializable {

    companion object {
        private val serialVersionUID = -90000047L
    }
}
