/*
 * Plays a muted video inside a list item and passes playback on to the next item over the default
 * EventBus. The holder is registered on the bus only while its item view is attached to a window,
 * and subclasses get the attach and detach hooks right after each change. playVideo starts the
 * video only if videoUrl ends in a supported extension. When the video ends or fails, it hides the
 * container and posts a VideoPlayEvent for mIndex + 1, as long as that index does not pass
 * mEndIndex. With no usable url, it posts that event at once.
 */
package cn.cyrilin.base.adapter.viewholder

import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.VideoView

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils

import com.renvazo.event.VideoPlayEvent

import org.greenrobot.eventbus.EventBus

abstract class SearchBaseViewHolder(itemView: View) : BaseViewHolder(itemView) {
    protected var videoUrl: String? = null
    protected var mEndIndex: Int = 0
    protected var mIndex: Int = 0

    init {
        // Register and unregister pair up in each attach and detach cycle, so a recycled holder
        // does not stay subscribed after its view leaves the window.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                EventBus.getDefault().register(this@SearchBaseViewHolder)
                onViewAttached()
            }

            override fun onViewDetachedFromWindow(v: View) {
                EventBus.getDefault().unregister(this@SearchBaseViewHolder)
                onViewDetached()
            }
        })
    }

    protected fun playVideo(mVideoView: VideoView, mVideoContainer: View) {
        if (EmptyUtils.isNotEmpty(videoUrl) && isSupportUrl(videoUrl!!)) {
            // NetUtils.url rewrites the url only after the extension check, so the check sees the
            // raw value.
            videoUrl = NetUtils.url(videoUrl)
            mVideoContainer.visibility = View.VISIBLE
            mVideoView.setVideoURI(Uri.parse(videoUrl))
            mVideoView.setOnCompletionListener {
                stopVideo(mVideoView, mVideoContainer)
                // Example: with mIndex 2 and mEndIndex 3 the event asks for index 3. With mIndex 3
                // nothing is posted and the chain stops.
                if (mIndex + 1 <= mEndIndex) {
                    playNext()
                }
            }

            mVideoView.setOnPreparedListener { mp -> mp.setVolume(0f, 0f) }

            mVideoView.setOnErrorListener { mp, what, extra ->
                stopVideo(mVideoView, mVideoContainer)
                if (mIndex + 1 <= mEndIndex) {
                    playNext()
                }
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not call the completion listener as well.
                true
            }
            mVideoView.start()
        } else {
            // With no playable url the item is skipped right away, and this branch has no
            // mEndIndex check.
            playNext()
        }
    }

    protected fun playNext() {
        EventBus.getDefault().post(VideoPlayEvent(mIndex + 1, mEndIndex))
    }

    protected fun stopVideo(mVideoView: VideoView, mVideoContainer: View) {
        mVideoContainer.visibility = View.GONE
        mVideoView.stopPlayback()
    }

    private fun isSupportUrl(url: String): Boolean {
        // Only the suffix is checked, ignoring case, so 'a.MP4' passes but 'a.mp4?x=1' does not.
        return url.toLowerCase().endsWith("mp4") || url.toLowerCase().endsWith("avi") || url.toLowerCase().endsWith("3gp")
    }

    abstract fun onViewDetached()

    abstract fun onViewAttached()
}
