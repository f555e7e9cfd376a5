/*
 * Drops any touch-down that comes too soon after the last accepted one. Before passing an accepted
 * down on to its children, it reports where the touch landed to a callback the host can set.
 */
package com.renvazo.shopping.cart.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class CartRootLayout constructor(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Starting at -1 means the first touch-down is always far outside the window.
     */
    private var mTouchDownTime: Long = -1
    private var mTouchDownAction: ((pos: Point) -> Unit)? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // swallow touch-downs that come within 300 ms of the previous one
            if (System.currentTimeMillis() - mTouchDownTime <= 300)
                // A dropped touch-down leaves the timestamp unchanged, so the 300 ms runs from the
                // last accepted touch-down.
                return true
            mTouchDownTime = System.currentTimeMillis()
            // Runs before the children see the event, with the coordinates cut to whole pixels in
            // this layout's space.
            mTouchDownAction?.invoke(Point(ev.x.toInt(), ev.y.toInt()))
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setTouchDownAction(action: (pos: Point) -> Unit) {
        mTouchDownAction = action
    }
}
