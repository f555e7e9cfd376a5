/*
 * Shows one album item inside a drag-to-close container, either as a zoomable photo or as a video
 * with cover, play button, loading indicator and progress bar. fillData picks the photo or video
 * branch by whether the media is an AlbumVideoEntity. playVideo, pauseVideo and stopVideo act only
 * on the video branch and keep the cover, play button, loading indicator and progress polling in
 * step. Taps close through the callback from setAction, a field separate from the drag-close
 * callback held by DragCloseLayout. Detaching from the window stops any playback.
 */
package com.renvazo.community.media.preview.view

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.view.View

import cn.cyrilin.base.utils.NetUtils

import com.renvazo.base.media.AlbumMedia
import com.renvazo.base.media.AlbumVideoEntity
import com.renvazo.base.toast.ToastUtil
import com.renvazo.common.image.HImageLoader
import com.renvazo.community.R
import com.renvazo.media.VideoPlayTools
import com.renvazo.util.visibleOrGone

import kotlinx.android.synthetic.main.media_preview_item.view.*

class PreviewItemView(context: Context) : DragCloseLayout(context) {

    init {
        inflate(context, R.layout.media_preview_item, this)
        // The lambda reads the field when the tap happens, so the callback set later through
        // setAction is the one invoked.
        photoView.setOnPhotoTapListener { _, _, _ -> mCloseAction?.invoke() }
        photoView.setOnScaleChangeListener { _, _, _ ->
            val draggable = Math.abs(photoView.scale - 1.0f) < 0.05f
            setDraggable(draggable)
        }

        // A tap on the video area pauses a playing video and otherwise closes.
        videoLayout.setOnClickListener {
            if (videoView.isPlaying) {
                pauseVideo()
            } else {
                mCloseAction?.invoke()
            }
        }
        videoPlay.setOnClickListener { playVideo() }
        // Returning true marks the error as handled, so the video view's own error handling is
        // skipped after the reset.
        videoView.setOnErrorListener { mp, what, extra ->
            stopVideo()
            ToastUtil.show("播放视频出错！")
            true
        }
        videoView.setOnCompletionListener { mp ->
            stopVideo()
        }
        // Once the video is prepared, its real duration becomes the progress bar's maximum,
        // replacing the 0 set when tracking started before the length was known.
        videoView.setOnPreparedListener { mp ->
            videoProgress.max = mp.duration
        }
        videoView.setOnInfoListener { mp, what, extra ->
            when (what) {
            //Buffer start.
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    videoLoading.visibility = View.VISIBLE
                }
            //Buffer end.
                MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    videoLoading.visibility = View.GONE
                }
                // The first rendered frame hides the cover and the loading indicator.
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    videoCover.visibility = View.GONE
                    videoLoading.visibility = View.GONE
                }
            }
            true
        }
    }


    private var mCloseAction: (() -> Unit)? = null
    private var mMedia: AlbumMedia? = null
    // Progress is tracked by default; setShowVideoProgress must change this before playback starts
    // to take effect.
    private var mShowProgress = true
    // Set only while progress is tracked; pauseTrackProgress clears it, which ends the polling
    // loop.
    private var mHandler: Handler? = null

    fun setVerticalPadding(needPadding: Boolean) {
        if (needPadding) {
            // Top padding is the status bar height plus 50dp and bottom padding is 54dp; passing
            // false leaves the existing padding unchanged.
            setPadding(0,
                (com.renvazo.commons.core.utils.UIUtils.getStatusBarHeight() +
                    com.renvazo.commons.core.utils.UIUtils.dp2px(50f)),
                0,
                com.renvazo.commons.core.utils.UIUtils.dp2px(54f)
            )
        }
    }

    fun showMaskView(show: Boolean) {
        maskView.visibility = show.visibleOrGone()
    }

    fun setShowVideoProgress(show: Boolean) {
        mShowProgress = show
    }

    fun setAction(close: () -> Unit) {
        this.mCloseAction = close
    }

    fun fillData(media: AlbumMedia) {
        mMedia = media
        if (media is AlbumVideoEntity) {
            videoLayout.visibility = View.VISIBLE
            // Server media paths go through NetUtils.url, while local paths are loaded as they
            // are.
            val url = if (media.serverMedia) NetUtils.url(media.thumbPath) else media.thumbPath
            HImageLoader.load(context, url, videoCover)
        } else {
            photoView.visibility = View.VISIBLE
            photoView.setImageResource(R.drawable.icon_empty_image)
            val url = if (media.serverMedia) NetUtils.url(media.path) else media.path
            HImageLoader.load(context, url, photoView)
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopVideo()
    }

    fun playVideo() {
        // Non-video media makes this call do nothing.
        val media = mMedia as? AlbumVideoEntity ?: return
        // Server videos may first show an alert from VideoPlayTools and then play only if that
        // alert invokes the passed callback.
        if (media.serverMedia && VideoPlayTools.needShowPlayAlert()) {
            VideoPlayTools.showPlayAlert(context, { realPlayVideo() }, null)
        } else {
            realPlayVideo()
        }
    }

    private fun realPlayVideo() {
        // Reached only through playVideo, which has already checked the media type.
        val media = mMedia as AlbumVideoEntity
        // A visible video view means playback was paused, so it resumes; otherwise the view is
        // shown and loading starts from the media path.
        if (videoView.visibility == View.VISIBLE) {
            videoView.start()
        } else {
            videoView.visibility = View.VISIBLE
            videoLoading.visibility = View.VISIBLE
            videoView.start()
            val url = if (media.serverMedia) NetUtils.url(media.path) else media.path
            videoView.setVideoPath(url)

        }
        videoPlay.visibility = View.GONE
        if (mShowProgress) {
            startTrackProgress()
        }
    }

    fun stopVideo() {
        // Returns to the cover-and-play-button state; does nothing for photos.
        if (mMedia is AlbumVideoEntity) {
            videoPlay.visibility = View.VISIBLE
            videoCover.visibility = View.VISIBLE
            videoView.stopPlayback()
            videoView.visibility = View.GONE
            videoLoading.visibility = View.GONE
            stopTrackProgress()
        }
    }

    fun pauseVideo() {
        if (mMedia is AlbumVideoEntity) {
            // Pausing keeps the video view visible, which makes the next play resume instead of
            // reloading.
            videoView.pause()
            videoPlay.visibility = View.VISIBLE
            pauseTrackProgress()
        }
    }


    private fun startTrackProgress() {
        videoProgress.visibility = View.VISIBLE
        // The callback polls the current position once a second and reschedules itself through
        // mHandler, so nulling that field stops the loop.
        mHandler = Handler(Handler.Callback {
            videoProgress.progress = videoView.currentPosition
            mHandler?.sendEmptyMessageDelayed(0, 1000)
            true
        })
        val duration = videoView.duration
        // A duration that is not known yet (zero or below) gives max 0 until the prepared listener
        // sets it.
        videoProgress.max = if (duration <= 0) 0 else duration
        mHandler?.sendEmptyMessage(0)
    }

    private fun pauseTrackProgress() {
        // Removing the pending message and dropping the handler together end the once-a-second
        // updates.
        mHandler?.removeMessages(0)
        mHandler = null
    }

    private fun stopTrackProgress() {
        pauseTrackProgress()
        // Unlike pausing, stopping also hides the bar.
        videoProgress.visibility = View.GONE
    }


}
