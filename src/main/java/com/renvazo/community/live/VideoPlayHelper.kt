/*
 * Plays a list of LiveItemView previews in turn. Each card's completion action increments the
 * shared index and starts the next card, ending after the last one.
 */
package com.renvazo.community.live

object VideoPlayHelper {

    private var mList: List<LiveItemView>? = null;
    private var mIndex = 0

    fun play(list: List<LiveItemView>) {
        mIndex = 0
        val isPlaying = mList?.firstOrNull()?.isPlaying() ?: false
        // A run continues only when the old first card is still playing and is the same view as
        // the new first card; then only the list and callback are replaced.
        val isSameList = isPlaying && mList?.firstOrNull() == list.firstOrNull()
        if (!isSameList) {
            stop()
            mList = list
            playNext()
        } else {
            mList = list
            mList?.firstOrNull()?.setPlayCompletionAction {
                mIndex++
                playNext()
            }
        }
    }

    private fun playNext() {
        if (mIndex < mList?.size ?: 0) {
            val liveItemView = mList!![mIndex]
            liveItemView.startPlay()
            liveItemView.setPlayCompletionAction {
                mIndex++
                playNext()
            }
        }
    }


    fun stop() {
        mList?.forEach {
            it.stopPlay()
        }
        mList = null
    }


}
