/*
 * Shows a follow status as a horizontal, centered row, inflated from view_focus_status by every
 * constructor; setTextColor recolors its text.
 */
package com.renvazo.community.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renvazo.community.R

class FocusStatusView : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        View.inflate(context, R.layout.view_focus_status, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }


    /**
     * Besides applying the text color, always sets the mMutualFocusIv image to
     * icon_mutual_white_focus, whatever color is passed.
     */
    fun setTextColor(textColor: Int) {
        findViewById<TextView>(R.id.mFocusTv).setTextColor(textColor)
        findViewById<ImageView>(R.id.mMutualFocusIv).setImageResource(R.drawable.icon_mutual_white_focus)
    }
}
