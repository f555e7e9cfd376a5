/*
 * Every entry point turns its lists into (label, colour) pairs and hands them to show. show clears
 * the row and rebuilds one TextView per non-empty label. Repeated binding, as in a recycled list
 * row, therefore replaces the tags rather than adding to them.
 */
package com.renvazo.search.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.search.data.SearchLabel
import com.renvazo.search.data.ShopTagInfo

/**
 * 搜索结果标签行: one small tag per label, in the label's colour (grey when it has none), in a
 * single row; hidden when there is no label.
 */
class SearchResultTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setData(labels: List<SearchLabel>?) {
        show(labels?.map { Pair(it.label, it.color) })
    }

    /** Labels without the gold-card ones (type 2). */
    fun setNoGoldCardData(labels: List<SearchLabel>?) {
        show(labels?.filter { it.type != 2 }?.map { Pair(it.label, it.color) })
    }

    /** A shop's row: its user levels, its labels, then its marks. */
    fun setData(labels: List<SearchLabel>?, userLevels: List<SearchLabel>?, marks: List<ShopTagInfo>?) {
        val all = ArrayList<Pair<String?, String?>>()
        userLevels?.forEach { all.add(Pair(it.label, it.color)) }
        labels?.forEach { all.add(Pair(it.label, it.color)) }
        // Marks carry no colour, so they are drawn grey.
        marks?.forEach { all.add(Pair(it.label, null)) }
        show(all)
    }

    private fun show(tags: List<Pair<String?, String?>>?) {
        removeAllViews()
        // Null or empty labels are dropped before the emptiness check. For example, [("VIP",
        // null), ("", "#FF0000")] leaves one grey VIP tag.
        val shown = tags?.filter { EmptyUtils.isNotEmpty(it.first) }
        if (shown == null || shown.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        for ((label, color) in shown) {
            // The #999999 fallback applies only to an empty colour; a non-empty colour is passed
            // to Utils.parseColor as given.
            val textColor = Utils.parseColor(if (EmptyUtils.isEmpty(color)) "#999999" else color)
            val tag = TextView(context).apply {
                text = label
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                setTextColor(textColor)
                // The size is in dp, so the tag does not grow with the system font scale.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                background = GradientDrawable().apply {
                    // The outline takes the text colour too, so each tag is a coloured frame
                    // around coloured text.
                    setStroke(Utils.dip2px(0.5f), textColor)
                    cornerRadius = Utils.dip2px(2).toFloat()
                }
                setPadding(Utils.dip2px(3), 0, Utils.dip2px(3), 0)
            }
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // Every tag, the last one included, gets a 4 dp gap on its right.
            lp.rightMargin = Utils.dip2px(4)
            addView(tag, lp)
        }
    }
}
