package com.renvazo.magic.recommend.model

/**
 * A post's cover picture in the bbs feed; width and height default to 0 when the feed leaves them
 * out, like [BBSVideo].
 */
class BBSImage {
    var image: String? = null
    var width: Float = 0.toFloat()
    var height: Float = 0.toFloat()
}
