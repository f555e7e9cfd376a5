package com.renvazo.base.product.model

import java.io.Serializable

/**
 * @desc 评论显示的视频信息
 */
data class CommentVideo(var coverUrl: String?):Serializable
