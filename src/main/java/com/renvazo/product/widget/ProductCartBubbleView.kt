/*
 * A floating bubble that bobs up and down once shown and hides itself after a delay given in
 * seconds; tapping it or calling dismiss hides it at once.
 */
package com.renvazo.product.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.utils.Utils

import com.renvazo.product.R

class ProductCartBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        LinearLayout.inflate(context, R.layout.product_cart_bubble_view, this)
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setOnClickListener { visibility = View.GONE }
    }

    fun show(delay: Int) {
        visibility = View.VISIBLE
        // Removing any pending hide first means a repeated show restarts the countdown instead of
        // being cut short by an earlier timer.
        hideHandler.removeCallbacksAndMessages(null)
        // delay is in seconds, so show(3) hides the view after 3000 ms.
        hideHandler.postDelayed({ visibility = View.GONE }, delay * 1000L)
        val top = -Utils.dip2px(5)
        val bottom = Utils.dip2px(5)
        // Cancelling the previous animator keeps repeated show calls from stacking several bounce
        // animations on this view.
        objectAnimator?.cancel()
        // Keyframes run from 5 dp above to 5 dp below and back, so each cycle starts and ends at
        // the same offset.
        objectAnimator = ObjectAnimator.ofFloat(
            this, "translationY", top.toFloat(), bottom.toFloat(),
            top.toFloat()
        )
        objectAnimator?.duration = 1500
        objectAnimator?.interpolator = AccelerateDecelerateInterpolator()
        objectAnimator?.repeatCount = 1000
        objectAnimator?.start()
    }

    var objectAnimator: ObjectAnimator? = null

    /**
     * Bound to the looper of the thread that builds the view, so the delayed hide runs on that
     * thread.
     */
    private val hideHandler = Handler()

    /**
     * Leaves the timed hide queued; when it fires it only sets GONE again.
     */
    fun dismiss() {
        objectAnimator?.cancel()
        visibility = View.GONE
    }

    fun setText(text: String?) {
        val textView: TextView = findViewById(R.id.bubbleText)
        textView.text = "加入购物车，享$text"
    }
}
