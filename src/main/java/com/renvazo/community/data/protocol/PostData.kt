/*
 * Holds one page of posts and comments together with the paging values offset and lastDate.
 */
package com.renvazo.community.data.protocol

class PostData {

    var posts: List<PostEntity>? = null
    var comments: List<CommunityItemEntry>? = null
    var offset: Int = 0
    var lastDate: String = ""

    /**
     * True if either list has an item, e.g. no posts but one comment gives true.
     */
    fun needMore(): Boolean {
        if (posts != null && !posts!!.isEmpty()) {
            return true
        }

        if (comments != null && !comments!!.isEmpty()) {
            return true
        }

        return false
    }
}
