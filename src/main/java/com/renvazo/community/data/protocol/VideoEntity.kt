/*
 * The text fields default to null, and width and height default to 0 when the response omits them.
 */
package com.renvazo.community.data.protocol

/**
 * 帖子中的视频：播放地址、封面、GIF 预览与尺寸。
 */
class VideoEntity {
    var url: String? = null
    var thumbnail: String? = null
    var gifURL: String? = null
    var width: Int = 0
    var height: Int = 0
}
