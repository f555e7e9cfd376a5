/*
 * Shows a text preview that starts collapsed to two lines and offers an expand toggle only when
 * the text looks longer than two lines. The check measures the text as one line and compares it
 * with twice the screen width minus 30dp. Tapping the toggle flips its selected state and swaps
 * its label. Expanding lifts the line limit and caps the scroll view at 122dp; collapsing restores
 * wrap_content. Every setText call returns the view to the collapsed state.
 */
package com.renvazo.community.media.preview.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView

import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.community.R
import com.renvazo.util.visibleOrGone

class PreviewTextView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val mDefaultLines: Int = 2

    init {
        View.inflate(context, R.layout.media_preview_item_text, this)

        findViewById<TextView>(R.id.expand)
                .setOnClickListener {
                    // Passes the inverse of the current selected state; updateExpandUI then sets
                    // that state, so the next line reads the new value when it picks the line
                    // limit.
                    updateExpandUI(!findViewById<TextView>(R.id.expand).isSelected)
                    findViewById<TextView>(R.id.textView).maxLines = if (findViewById<TextView>(R.id.expand).isSelected) Int.MAX_VALUE else mDefaultLines
                }
    }

    fun setText(text: String?) {
        val safeText = text ?: ""
        updateExpandUI(false)
        findViewById<TextView>(R.id.textView).apply {
            setText(safeText)
            maxLines = mDefaultLines

            // Example: a 1080px screen at 3x density loses 90px for 30dp, giving 990 * 2 = 1980px;
            // a single-line text measuring more than that makes the toggle visible.
            val maxWidth = (UIUtils.getScreenWidth() - UIUtils.dp2px(30f)) * mDefaultLines
            val textWidth = paint.measureText(safeText)
            this@PreviewTextView.findViewById<TextView>(R.id.expand).visibility = visibleOrGone(textWidth > maxWidth)
        }
    }

    /**
     * True when the text view holds no characters, which includes text set through setText(null).
     */
    fun emptyContent() = findViewById<TextView>(R.id.textView).text.isEmpty()

    private fun updateExpandUI(selected: Boolean) {
        findViewById<TextView>(R.id.expand).apply {
            isSelected = selected
            text = if (selected) "收起" else "展开"
        }

        val scrollView = findViewById<ScrollView>(R.id.scrollView)
        // When expanded, a fixed 122dp height makes long text scroll inside the ScrollView instead
        // of growing the view; requestLayout is called because changing layoutParams in place does
        // not lay out again by itself.
        scrollView.layoutParams.height = if (selected) UIUtils.dp2px(122f) else ViewGroup.LayoutParams.WRAP_CONTENT
        scrollView.requestLayout()
    }

}
