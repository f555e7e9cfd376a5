package com.renvazo.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The title bar of the pages (appHeaderView in their layouts): a back arrow, a back text
 * for pages that show a word instead, the title and a text button on the right (hidden until a page
 * shows it).
 */
class AppHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val back = ImageView(context)
    private val backText = TextView(context)
    private val title = TextView(context)
    private val rightText = TextView(context)
    private val rightImage = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        back.setImageResource(android.R.drawable.ic_media_previous)
        backText.text = "返回"
        backText.visibility = GONE
        title.gravity = Gravity.CENTER
        addView(back, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(backText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        rightText.visibility = GONE
        addView(rightText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        rightImage.visibility = GONE
        addView(rightImage, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun backView(): ImageView = back

    fun backTextView(): TextView = backText

    fun titleView(): TextView = title

    fun rightTextButton(): TextView = rightText

    /** The image button on the right (hidden until a page shows it). */
    fun rightButton(): ImageView = rightImage

    /** White title, texts and back arrow, for a bar over a dark or picture background (false: the usual dark ones). */
    @JvmOverloads
    fun switchToWhiteMode(white: Boolean = true) {
        val color = if (white) Color.WHITE else Color.BLACK
        title.setTextColor(color)
        backText.setTextColor(color)
        rightText.setTextColor(color)
        if (white) back.setColorFilter(color) else back.clearColorFilter()
    }

    /** The bar's height in dp. */
    fun setContentHeight(dp: Int) {
        val px = (dp * resources.displayMetrics.density + 0.5f).toInt()
        minimumHeight = px
        layoutParams?.let {
            it.height = px
            layoutParams = it
        }
    }

    fun clearAllPadding() {
        setPadding(0, 0, 0, 0)
    }
}
