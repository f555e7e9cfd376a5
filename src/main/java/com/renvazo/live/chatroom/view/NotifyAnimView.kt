/*
 * Shows a rounded notice pill with a nick, an optional fans badge and a message. setText fills the
 * inflated labels and builds the background, so the pill has no background until it is called.
 * setLayoutTransition acts only on the parent it is given.
 */
package com.renvazo.live.chatroom.view

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.renvazo.live.LiveUtils
import com.renvazo.live.R
import kotlinx.android.synthetic.main.live_notify_anim_view.view.*

class NotifyAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.live_notify_anim_view, this)
        orientation = HORIZONTAL
        val padding = LiveUtils.dip2px(context, 5f)
        setPadding(padding, padding, padding, padding)
    }

    fun setText(nick: String?, type: Int, fans: Boolean) {
        val nickText = if (nick != null) nick else "小河狸"
        fansTag.visibility = if (fans) View.VISIBLE else View.GONE
        // A nick over six characters keeps its first seven and gains an ellipsis, so a
        // ten-character nick shows seven plus one.
        nickTv.text =
                if (nickText.length > 6) {
                    nickText.substring(0, 7) + "…"
                } else
                    nickText

        var textColor = "#B31CFE9C"
        // Type 1 switches both message and color; every other type keeps the default pair.
        if (type == 1) {
            notifyTv.text = "正在去买"
            textColor = "#B3FE6414"
        } else {
            notifyTv.text = "来了"
        }
        // A new drawable is built on each call, so a later call with another type repaints the
        // pill.
        val bg = GradientDrawable()
        bg.setColor(Color.parseColor(textColor))
        val radius = LiveUtils.dip2px(context, 12.0f).toFloat()
        bg.cornerRadii = floatArrayOf(radius,radius,radius,radius,radius,radius,radius,radius)
        background = bg
    }

    fun setLayoutTransition(viewGroup: ViewGroup) {
        val layoutTransition = LayoutTransition()
        // Views appearing in the given parent slide in from 300 px left; a null DISAPPEARING
        // animator leaves removals unanimated, and any earlier transition on that parent is
        // replaced.
        val translateIn = ObjectAnimator.ofFloat(this, "translationX", -300f, 0f)
        layoutTransition.setAnimator(LayoutTransition.APPEARING, translateIn)
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, null)
        viewGroup.layoutTransition = layoutTransition
    }
}
