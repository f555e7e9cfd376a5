package com.renvazo.base.product.model

import java.io.Serializable

data class ProductVideoEntity(
        var showPic: String? = null, // 视频预览图
        var coverPic: String? = null, // 视频第一帧图
        var id: String? = null, // 视频id
        var url: String? = null, // 视频地址
        var width: Int = 1, // 视频宽
        var height: Int = 1, // 视频高
        var duration: Int = 0, // 视频时长(秒)
        var thumbnail: String? = null, // 视频缩略图
        var video: String? = null // 视频播放地址
) : Serializable
