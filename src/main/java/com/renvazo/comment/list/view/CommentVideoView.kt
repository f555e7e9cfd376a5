package com.renvazo.comment.list.view

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * The video surface of a comment's video row: a VideoView whose measured size can be set to the
 * size the row works out from the video's aspect (setViewSize), so it fills the row's width.
 */
class CommentVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VideoView(context, attrs) {

    private var mViewWidth = 0
    private var mViewHeight = 0

    fun setViewSize(width: Int, height: Int) {
        mViewWidth = width
        mViewHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (mViewWidth > 0 && mViewHeight > 0) {
            setMeasuredDimension(mViewWidth, mViewHeight)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
