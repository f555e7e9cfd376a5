package com.renvazo.event

/**
 * Posted by the search lists when their visible range changes: the video of the item at startIndex
 * plays, up to endIndex; a startIndex of -1 stops every video.
 */
data class VideoPlayEvent(val startIndex: Int, val endIndex: Int)
