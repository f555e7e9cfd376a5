/*
 * Shows a comment's video as a cover image that swaps to a muted CommentVideoView while playing.
 * fillData must come first, since play does nothing without mVideoInfo. play resets through stop,
 * shows the loading spinner and starts the stream, and info callbacks hide the cover and spinner
 * once frames render. On completion the view stops and runs the action set by
 * setPlayCompletionAction, which VideoPlayHelper uses to chain views.
 */
package com.renvazo.comment.list.view

import android.content.Context
import android.media.MediaPlayer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import cn.cyrilin.base.utils.NetUtils

import com.renvazo.base.toast.ToastUtil
import com.renvazo.comment.R
import com.renvazo.comment.domain.CommentVideo
import com.renvazo.common.image.HImageLoader

class CommentContentVideoView(context: Context) : FrameLayout(context) {

    /**
     * Invoked after the completion listener stops this view. Each call to the setter replaces it,
     * and null means nothing follows.
     */
    private var mPlayCompletionAction: (() -> Unit)? = null

    private var mVideoInfo: CommentVideo? = null

    init {
        View.inflate(context, R.layout.comment_list_item_content_video, this)

        findViewById<CommentVideoView>(R.id.videoView).setBackgroundColor(0)
        // 播放出错
        findViewById<CommentVideoView>(R.id.videoView).setOnErrorListener { _, _, _ ->
            stop()
            ToastUtil.show("播放视频出错！")
            true
        }
        // 播放完毕
        findViewById<CommentVideoView>(R.id.videoView).setOnCompletionListener {
            stop()
            if (mPlayCompletionAction != null) {
                mPlayCompletionAction!!.invoke()
            }
        }
        // 开始播放
        findViewById<CommentVideoView>(R.id.videoView).setOnPreparedListener { mp ->
            mp.setVolume(0f, 0f)
            val videoWidth = mp.videoWidth
            val videoHeight = mp.videoHeight

            val h: Float
            val w: Float

            // The video's shorter side is fitted to this view's width. With a width of 600, a
            // 720x1280 clip gets 600x1066 and a 1280x720 clip gets 1066x600. Square clips take the
            // else branch.
            if (videoWidth < videoHeight) {
                w = 1f * width
                h = w * videoHeight / videoWidth
            } else {
                h = 1f * width
                w = h * videoWidth / videoHeight
            }

            findViewById<CommentVideoView>(R.id.videoView).setViewSize(w.toInt(), h.toInt())
        }
        // 某些信息
        findViewById<CommentVideoView>(R.id.videoView).setOnInfoListener { _, what, _ ->
            when (what) {
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> findViewById<ProgressBar>(R.id.videoLoading).visibility = View.VISIBLE
                MediaPlayer.MEDIA_INFO_BUFFERING_END -> findViewById<ProgressBar>(R.id.videoLoading).visibility = View.GONE
                // The cover stays visible until the first frame renders, so it fills the wait
                // before frames appear.
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    findViewById<ImageView>(R.id.imageView).visibility = View.GONE
                    findViewById<ProgressBar>(R.id.videoLoading).visibility = View.GONE
                }
            }
            true
        }
    }

    fun fillData(video: CommentVideo) {
        mVideoInfo = video

        HImageLoader.load(context,
                NetUtils.url(video.firstImageUrl),
                R.drawable.base_placeholder_empty,
                findViewById<ImageView>(R.id.imageView))
    }

    fun setPlayCompletionAction(action: () -> Unit) {
        mPlayCompletionAction = action
    }

    fun isPlaying() = findViewById<CommentVideoView>(R.id.videoView).isPlaying

    fun play() {
        // Without fillData there is no URL, so nothing happens.
        if (mVideoInfo == null) {
            return
        }

        // Stopping first resets the child views and any current playback before the new path is
        // set.
        stop()

        findViewById<ImageView>(R.id.imageView).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.videoPlay).visibility = View.GONE
        findViewById<CommentVideoView>(R.id.videoView).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.videoLoading).visibility = View.VISIBLE
        // The video takes the container's current size until onPrepared sets the fitted size.
        findViewById<CommentVideoView>(R.id.videoView).layoutParams.width = width
        findViewById<CommentVideoView>(R.id.videoView).layoutParams.height = height
        findViewById<CommentVideoView>(R.id.videoView).requestLayout()

        val videoFile = NetUtils.url(mVideoInfo!!.videoUrl)

        findViewById<CommentVideoView>(R.id.videoView).setVideoPath(videoFile)
        findViewById<CommentVideoView>(R.id.videoView).start()
    }

    fun stop() {
        findViewById<ImageView>(R.id.imageView).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.videoPlay).visibility = View.VISIBLE
        findViewById<CommentVideoView>(R.id.videoView).visibility = View.GONE
        findViewById<ProgressBar>(R.id.videoLoading).visibility = View.GONE
        if (findViewById<CommentVideoView>(R.id.videoView).isPlaying) {
            findViewById<CommentVideoView>(R.id.videoView).stopPlayback()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops playback when the view leaves the window, so a detached view does not keep
        // playing.
        stop()
    }

}
