/*
 * Plays comment video views in sequence. Each view's completion action increments mIndex and calls
 * playNext, so playback chains until the index reaches the list size.
 */
package com.renvazo.comment.list

import com.renvazo.comment.list.view.CommentContentVideoView

object VideoPlayHelper {

    private var mList: List<CommentContentVideoView>? = null
    private var mIndex: Int = 0

    fun play(list: List<CommentContentVideoView>) {
        // 重置播放下标
        mIndex = 0

        // If the old list's first view is still playing and is also the new list's first view, it
        // keeps running. Only the list and its completion action are rebound.
        mList?.firstOrNull()?.let { view ->
            if (view.isPlaying() && view == list.firstOrNull()) {
                // 正在播放
                mList = list
                view.setPlayCompletionAction {
                    mIndex++
                    playNext()
                }
                return
            }
        }

        // 停止全部
        stop()

        mList = list
        playNext()
    }

    private fun playNext() {
        // With 3 views, finishing index 2 sets mIndex to 3, and playback ends.
        if (mIndex < (mList?.size ?: 0)) {
            // 播放
            val view = mList!![mIndex]
            view.play()
            view.setPlayCompletionAction {
                mIndex++
                playNext()
            }
        }
    }

    fun stop() {
        mList?.forEach(CommentContentVideoView::stop)
        mList = null
    }
}
