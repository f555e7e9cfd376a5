/*
 * Callback contract for reporting taps on a post or comment row, or on its star, with the row
 * position and a possibly null entry.
 */
package com.renvazo.community.adapter.callback

import com.renvazo.community.data.protocol.CommunityItemEntry
import com.renvazo.community.data.protocol.PostEntity

interface IBbsItemListener {
    fun onPostClick(position: Int, postEntity: PostEntity?)
    fun onPostStarClick(position: Int, postEntity: PostEntity?)

    fun onCommentClick(position: Int, communityItemEntity: CommunityItemEntry?)
    fun onCommentStarClick(position: Int, communityItemEntity: CommunityItemEntry?)
}
