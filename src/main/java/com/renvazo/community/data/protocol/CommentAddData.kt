/*
 * Holds the code of the added comment, which is null until it is set.
 */
package com.renvazo.community.data.protocol

/**
 * 发表帖子评论（或回复）后返回的评论 code。
 */
class CommentAddData {
    var code: String? = null
}
