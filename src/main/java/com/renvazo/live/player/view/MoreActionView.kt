/*
 * Shows an overlay panel with a close button and a report entry. The panel hides itself when the
 * close button or the surrounding area is tapped. setViewAnim gives a parent container a
 * LayoutTransition so children it adds slide down and children it removes fade out.
 */
package com.renvazo.live.player.view

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.renvazo.live.R

class MoreActionView : RelativeLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.live_more_action_view, this)

        findViewById<ImageView>(R.id.mCloseMoreBtn).setOnClickListener {
            this.visibility = View.GONE
        }
        // The empty listener makes the top panel consume taps, so only taps outside it reach the
        // root listener that hides the view.
        findViewById<RelativeLayout>(R.id.mTopLayout).setOnClickListener { }
        findViewById<RelativeLayout>(R.id.mRootLayout).setOnClickListener {
            this.visibility = View.GONE
        }
    }

    /**
     * The caller decides what the report entry does.
     */
    fun setReportCall(listener: View.OnClickListener) {
        findViewById<LinearLayout>(R.id.mReportView).setOnClickListener(listener)
    }

    fun setViewAnim(view: ViewGroup) {
        val layoutTransition = LayoutTransition()

        val disappear = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        // slide in from above
        val mAnimateY = ObjectAnimator.ofFloat(this, "translationY", -300f, 0f)
        layoutTransition.setAnimator(LayoutTransition.APPEARING, mAnimateY)
        // fade out to alpha 0
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disappear)
        view.layoutTransition = layoutTransition
    }
}
