/*
 * Fills one comment into an inflated layout and rebuilds its media row from scratch on each
 * fillData, videos first and then photos. A tap on any media calls the action set by
 * setMediaClickAction with that item's address. The action is read at tap time, so it can be set
 * before or after filling. The video views from the last fill are kept for callers through
 * getAllVideoItemView.
 */
package com.renvazo.comment.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import cn.cyrilin.base.utils.NetUtils

import com.renvazo.comment.R
import com.renvazo.comment.domain.CommentItem
import com.renvazo.common.image.HImageLoader
import com.renvazo.commons.core.utils.UIUtils

/**
 * One comment's content in a comment-list row (the main comment or the follow-up): its text, then
 * its videos and photos; a tap on a photo or video reports that media's address.
 */
class CommentContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var mMediaClickAction: ((String) -> Unit)? = null
    /**
     * Holds only the video views of the latest fillData. It is cleared together with the media
     * row, so views from an earlier comment are never returned.
     */
    private val mVideoViews = mutableListOf<CommentContentVideoView>()

    init {
        View.inflate(context, R.layout.comment_list_item_content, this)
    }

    fun setMediaClickAction(action: (String) -> Unit) {
        mMediaClickAction = action
    }

    fun fillData(comment: CommentItem?) {
        val textView = findViewById<CommentContentTextView>(R.id.commentText)
        textView.setText(comment?.contents)
        // A null comment, null contents or an empty string all hide the text.
        textView.visibility = if (comment?.contents.isNullOrEmpty()) View.GONE else View.VISIBLE

        val mediaLayout = findViewById<LinearLayout>(R.id.commentMediaLayout)
        mediaLayout.removeAllViews()
        mVideoViews.clear()
        comment?.videos?.forEach { video ->
            val videoView = CommentContentVideoView(context)
            videoView.fillData(video)
            // A video with no videoUrl is shown but does nothing when tapped.
            videoView.setOnClickListener { video.videoUrl?.let { url -> mMediaClickAction?.invoke(url) } }
            mVideoViews.add(videoView)
            mediaLayout.addView(videoView)
        }
        comment?.photos?.forEach { photo ->
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // Each photo is a square of 96 dp converted to pixels, cropped to fill it.
            val size = UIUtils.dp2px(96f)
            imageView.layoutParams = LinearLayout.LayoutParams(size, size)
            HImageLoader.load(context, NetUtils.url(photo), R.drawable.base_placeholder_empty, imageView)
            imageView.setOnClickListener { mMediaClickAction?.invoke(photo) }
            mediaLayout.addView(imageView)
        }
        // With no videos and no photos, including for a null comment, the whole media row is
        // hidden.
        mediaLayout.visibility = if (mediaLayout.childCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * Returns the live list, so a later fillData changes what an earlier caller holds.
     */
    fun getAllVideoItemView(): List<CommentContentVideoView> = mVideoViews
}
