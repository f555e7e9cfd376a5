/*
 * Holds a post video's size, thumbnail and URLs, with sizes defaulting to zero.
 */
package com.renvazo.magic.recommend.model

class BBSVideo {
    var height: Float = 0.toFloat()
    var thumbnail: String? = null
    var url: String? = null
    var width: Float = 0.toFloat()
    var gifURL: String? = null
}
