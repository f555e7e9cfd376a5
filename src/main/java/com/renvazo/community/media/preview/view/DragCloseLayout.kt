/*
 * Lets a vertical drag move and shrink the children's drawing, then on release either closes or
 * springs back. onInterceptTouchEvent claims a mostly vertical single-pointer gesture, and
 * onTouchEvent passes its moves to onActionMove. onActionMove stores the translation and scale
 * that dispatchDraw applies. onActionUp then chooses between the close callback and a reset, with
 * both callbacks supplied by setDragCloseAction.
 */
package com.renvazo.community.media.preview.view

import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

import com.renvazo.commons.core.utils.UIUtils

open class DragCloseLayout(context: Context) : FrameLayout(context) {
    private var mDragAction: ((Float) -> Unit)? = null
    private var mCloseAction: (() -> Unit)? = null
    private var mIsBeingDragged = false
    private var mInitialMotionX = 0f
    private var mInitialMotionY = 0f
    private var mDragEnable = true

    private var mTranslateX: Float = 0f
    private var mTranslateY: Float = 0f

    private var mWidth: Int = 0
    private var mHeight: Int = 0

    /**
     * Release distance at or beyond which the drag closes instead of resetting.
     */
    private val mTranslateYSlop = UIUtils.dp2px(100f)
    /**
     * Drag distance at which progress reaches 0.7; progress keeps growing past it.
     */
    private val mTranslateYMax = UIUtils.dp2px(250f)
    private var mScale = 1
            .toFloat()

    private var mTouchSlop: Int = 0

    init {
        val configuration = ViewConfiguration.get(context)
        // The paging slop, not the plain touch slop, sets how far a finger must move before a drag
        // is claimed.
        mTouchSlop = configuration.scaledPagingTouchSlop
    }

    fun setDraggable(draggable: Boolean) {
        this.mDragEnable = draggable
    }

    fun setDragCloseAction(dragAction: (Float) -> Unit, closeAction: () -> Unit) {
        this.mDragAction = dragAction
        this.mCloseAction = closeAction
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!mDragEnable) {
            return super.onInterceptTouchEvent(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mInitialMotionX = ev.x
                mInitialMotionY = ev.y
            }
            // A gesture with more than one pointer, such as a pinch, is never intercepted and
            // stays with the children.
            MotionEvent.ACTION_MOVE -> if (ev.pointerCount > 1) {
                return false
            } else {
                val yDiff = Math.abs(ev.y - mInitialMotionY)
                val xDiff = Math.abs(ev.x - mInitialMotionX)
                // Claims the gesture only when vertical travel passes the slop and is more than
                // twice the horizontal travel, e.g. yDiff 40 with xDiff 15 intercepts (20 > 15)
                // but xDiff 25 does not.
                if (yDiff > mTouchSlop && yDiff * 0.5f > xDiff) {
                    mIsBeingDragged = true
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Events count as a drag only after interception has set the flag, so the DOWN coordinates
        // recorded there are the drag origin.
        if (!mIsBeingDragged) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_MOVE -> onActionMove(event)
            // A cancelled gesture is judged like a release, so it can close as well.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                mIsBeingDragged = false
                onActionUp(event)
            }
        }
        return true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h
    }


    override fun dispatchDraw(canvas: Canvas) {
        // Only the drawing is moved and scaled, around the view's centre; the children's hit areas
        // stay where they were laid out.
        canvas.translate(mTranslateX, mTranslateY)
        canvas.scale(mScale, mScale, mWidth / 2.toFloat(), mHeight / 2.toFloat())
        super.dispatchDraw(canvas)
    }

    private fun onActionMove(event: MotionEvent) {
        val y = event.y
        mTranslateX = event.x - mInitialMotionX
        mTranslateY = y - mInitialMotionY

        // Example: a 125dp drag gives 0.5 * 0.7 = 0.35 and scale 0.65, and a 250dp drag gives
        // scale 0.3; the 0.2 floor applies only past about 286dp, while the unclamped progress
        // still goes to the drag callback.
        val progress = Math.abs(mTranslateY) / mTranslateYMax * 0.70f

        mScale = 1 - progress
        mScale = Math.max(mScale, 0.2F)

        invalidate()

        mDragAction?.invoke(progress)
    }

    private fun onActionUp(event: MotionEvent) {
        // Closing leaves the translation and scale as they are; only a short drag resets them and
        // reports progress 0.
        if (Math.abs(mTranslateY) >= mTranslateYSlop) {
            mCloseAction?.invoke()
        } else {
            mDragAction?.invoke(0F)
            mTranslateX = 0F
            mTranslateY = 0F
            mScale = 1F
            invalidate()
        }
    }

}
