/*
 * Immutable image link with its height and width.
 */
package com.renvazo.community.data.protocol

class PostImageEntity(//图片链接
        val image: String, val height: Float, val width: Float)
