/*
 * Lays out a shop's labels in the search results as a row of small grey text chips inside a
 * ChipGroup. setData rebuilds the chips from a list of strings and calls createTextTag for each
 * non-null entry.
 */
package com.renvazo.search.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils

import com.google.android.material.chip.ChipGroup
import com.renvazo.commons.core.utils.UIUtils

/**
 * 搜索结果页 - 门店信息行
 * 门店标签
 */
class SearchResultShopTagView : ChipGroup {

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0) {
        // Single-line mode is read from a boolean resource, and chips are spaced 6dp apart
        // horizontally.
        setSingleLine(R.bool.search_result_product_tag_single_line)
        chipSpacingHorizontal = UIUtils.dp2px(6f)
    }

    fun setData(labels: List<String?>?) {
        // On this path the old chips are not removed, only hidden along with the group.
        if (EmptyUtils.isEmpty(labels)) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        removeAllViews()
        for (tag in labels!!) {
            // Null entries are skipped, so a list of only nulls leaves the group visible but
            // empty.
            if (tag == null) {
                continue
            }
            addView(createTextTag(tag), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }


    private fun createTextTag(label: String): TextView {
        val bgColor = Utils.parseColor("#F7F7F7")
        // Each tag gets a new drawable, so every view has its own background.
        val bgDrawable = GradientDrawable().apply {
            setColor(bgColor)
        }

        val tagText = TextView(context).apply {
            setTextColor(Utils.parseColor("#666666"))
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_VERTICAL
            text = label
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            val radius = Utils.dip2px(2).toFloat()
            // These are eight values, an x and a y radius for each of the four corners, all 2dp.
            bgDrawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            this.background = bgDrawable
            val paddingHor = Utils.dip2px(2)
            val paddingVer = Utils.dip2px(1)
            setPadding(paddingHor, paddingVer, paddingHor, paddingVer)
        }

        return tagText
    }
}
