package com.renvazo.live.chatroom.view

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.renvazo.live.LiveUtils
import com.renvazo.live.R
import kotlinx.android.synthetic.main.live_host_anim_view.view.*

class HostAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int =0): RelativeLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.live_host_anim_view, this)
        val bg = GradientDrawable()
        // Alpha D6 gives a mostly opaque white card with 8dp rounded corners.
        bg.setColor(Color.parseColor("#D6FFFFFF"))
        val radius = LiveUtils.dip2px(context, 8.0f).toFloat()
        bg.cornerRadii = floatArrayOf(radius,radius,radius,radius,radius,radius,radius,radius)
        background = bg
        val padding = LiveUtils.dip2px(context, 5.0f)
        setPadding(padding, padding, padding, padding)
    }

    // A null nick falls back to the default label.
    fun setText(hostNick: String?, content: String) {
        var name = if (hostNick == null) "主播" else hostNick

        val text =
                if (content.length > 30) {
                    // Content over 30 characters keeps 31 of them plus an ellipsis, e.g. 40 chars
                    // become 31 + "…"; 30 or fewer pass unchanged.
                    content.substring(0, 31) + "…"
                } else content

        hostNickTv.text =
                if (name.length > 6) {
                    // A nick over 6 characters keeps 7 plus an ellipsis, so 7-character nicks come
                    // out as 8 characters.
                    name.substring(0, 7) + "…"
                } else name

        // Indent the content with spaces so it starts after the nick label
        val contentProfix = LiveUtils.dip2px(context, 54.0f) + hostNickTv.paint.measureText(hostNickTv.text.toString())
        // Width is measured on the shown label, so a long nick indents to its truncated
        // label. Example: 54dp at 2x is 108px, plus 92px of name, over a 10px space gives 20
        // spaces, rounded to nearest.
        val size = (contentProfix/hostTextTv.paint.measureText(" ") + 0.5f).toInt()

        var profix = ""
        for (i in 0 until size) {
            profix += " "
        }

        hostTextTv.text = profix + text

    }

    fun setLayoutTransition(viewGroup: ViewGroup) {
        val layoutTransition = LayoutTransition()
        // Appearing views slide in from 300px left of their resting place; disappearing views get
        // no animator.
        val translateIn = ObjectAnimator.ofFloat(this, "translationX", -300f, 0f)
        layoutTransition.setAnimator(LayoutTransition.APPEARING, translateIn)
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, null)
        viewGroup.layoutTransition = layoutTransition
    }
}
