/*
 * Serializable name-and-count pair telling how many comments fall under one tag.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class CommentTag(
    val count: Int,         //标签对应的评论数
    val name: String //标签名称
) : Serializable {
    companion object {
        private const val serialVersionUID = -265647669906L
    }
}
