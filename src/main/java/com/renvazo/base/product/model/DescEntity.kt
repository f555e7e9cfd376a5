/*
 * Holds one serializable description block, either text or an image with its height and width.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class DescEntity(
        val id: Int,
        val type: Int, //类型：1 文本，2 图片
        val value: String?,
        val height: Int,
        val width: Int
) : Serializable {
    companion object {
        private val serialVersionUID: Long = -90029156
    }
}
