/*
 * Shows comment text limited to mDefaultLines lines, with an expand label shown only when the text
 * looks too long. Tapping the view removes the limit and hides the label. Both setters only change
 * fields that setText reads, so call them before setText.
 */
package com.renvazo.comment.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import cn.cyrilin.base.utils.Utils

import com.renvazo.comment.R
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.util.visibleOrGone

class CommentContentTextView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var mDefaultLines = 5
    private var mMarginHorizontal = UIUtils.dp2px(12f)

    fun setMaxLines(maxLines: Int) {
        mDefaultLines = maxLines
    }

    fun setViewMarginHorizontal(margin: Int) {
        mMarginHorizontal = margin
    }

    init {
        View.inflate(context, R.layout.comment_list_item_content_text, this)

        // Clicking anywhere on the frame expands the text. It stays expanded until the next
        // setText resets maxLines.
        setOnClickListener {
            // 展开
            findViewById<TextView>(R.id.text).maxLines = Integer.MAX_VALUE
            findViewById<TextView>(R.id.expand).visibility = View.GONE
        }
    }

    fun setTextStyle(color: Int, size: Int) {
        findViewById<TextView>(R.id.text).setTextColor(color)
        findViewById<TextView>(R.id.expand).setTextColor(color)

        findViewById<TextView>(R.id.text).textSize = size.toFloat()

        var r = R.drawable.comment_expand_icon
        var drawable = Utils.tintDrawable(context, r, color)
        findViewById<TextView>(R.id.expand)
                .setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    fun setText(content: CharSequence?) {
        findViewById<TextView>(R.id.text).text = content
        findViewById<TextView>(R.id.text).maxLines = mDefaultLines

        var text = findViewById<TextView>(R.id.text).text.toString().trim()

        // Overflow is assumed when the trimmed text has at least mDefaultLines newlines; otherwise
        // the code falls back to a width estimate.
        var more = text.count { '\n' == it } >= mDefaultLines
        if (!more) {
            // This is the total width of all allowed lines. For example, a 1080 px screen, a 36 px
            // margin and 5 lines give (1080 - 72) * 5 = 5040 px, which is compared with the whole
            // text's single-line width.
            val width = (UIUtils.getScreenWidth() - mMarginHorizontal * 2) * mDefaultLines
            val measureText = findViewById<TextView>(R.id.text).paint.measureText(text)
            more = measureText > width
        }

        findViewById<TextView>(R.id.expand).visibility = more.visibleOrGone()
    }

}
