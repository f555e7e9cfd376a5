package com.renvazo.base.product.model

import java.io.Serializable

/**
 * @desc 评论显示的媒体（视频）
 */
data class CommentMedia(val videos: List<CommentVideo>?):Serializable
