/*
 * Holds one image or video item with its size, duration, source string and cover, and can be
 * passed along as a Serializable object. Each constructor fills a different subset of fields. Any
 * field a constructor does not set keeps its default: 1 for height, width and type, 0 for
 * duration, and empty strings.
 */
package com.renvazo.base.product.model

import java.io.Serializable

/**
 * media info
 */
class MediaEntity : Serializable {
    var height: Int = 1
    var width: Int = 1
    var duration: Int = 0
    var id: String = ""
    var type: Int = 1
    var value: String = ""
    var coverUrl: String = ""

    /**
     * True only when type is 2, so an entity built with a default type of 1 is never a video.
     */
    val isVideo: Boolean
        get() = type == 2

    /**
     * Only the five-argument constructor sets this field and localSkuId; the other constructors
     * leave both null.
     */
    var localAttrName: String? = null
    var localSkuId: String? = null

    constructor() {

    }

    /**
     *将本地视频设置到视频实体
     */
    constructor(height: Int, width: Int, duration: Int, type: Int, value: String, coverUrl: String) {
        this.height = height
        this.width = width
        this.duration = duration
        this.type = type
        this.value = value
        this.coverUrl = coverUrl
    }

    /**
     * 将规格信息放进media对象里面用于传递
     */
    constructor(height: Int,
                width: Int,
                value: String,
                localAttrName: String?,
                skuId: String?) {
        this.height = height
        this.width = width
        this.value = value
        this.localAttrName = localAttrName
        this.localSkuId = skuId
    }

    /**
     * Sets only value, so height, width and type stay 1.
     */
    constructor(value: String) {
        this.value = value
    }

    companion object {

        /**
         * A fixed serialVersionUID keeps already serialized objects readable after the class
         * changes.
         */
        private val serialVersionUID = -90000024L
    }
}
