/*
 * Shows one category entry as a single text view that fills the layout, with 10dp side margins,
 * vertically centered brown 12dp text, and at most two lines ending in an ellipsis.
 */
package com.renvazo.magic.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.cyrilin.base.utils.Utils

class CategoryListHorizontalSubView(context: Context) : LinearLayout(context) {

    private val textView = TextView(context)

    init {
        textView.setTextColor(Color.parseColor("#ff61543c"))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.maxLines = 2
        textView.gravity = Gravity.CENTER_VERTICAL
        val sub = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        sub.gravity = Gravity.CENTER_VERTICAL
        sub.setMargins(Utils.dip2px(10), 0, Utils.dip2px(10), 0)
        this.addView(textView, sub)
    }

    /**
     * Builds the text from the map's "title" and "subtitle" entries and skips any value that is
     * not a String, so {title=A, subtitle=B} shows "A" above "B", while a subtitle alone shows a
     * blank first line before it.
     */
    fun setData(data: Map<*, *>) {
        var tempText = ""
        val title = data["title"]
        if (title is String) {
            tempText = tempText.plus(title)
        }
        val subtitle = data["subtitle"]
        if (subtitle is String) {
            tempText = "$tempText\n$subtitle"
        }
        textView.text = tempText
    }
}
