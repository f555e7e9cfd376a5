/*
 * Groups a comment total, per-tag counts and the comment list into one Serializable result.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class CommentEntity(
    val amount: Int,                  //评论总数
    val tags: List<CommentTag>,
    val comments: List<CommentBody>
) :
    Serializable {
    companion object {
        private const val serialVersionUID = -652454383L
    }
}
