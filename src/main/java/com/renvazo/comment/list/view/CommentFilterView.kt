/*
 * Builds a horizontal row of tag chips inside a scroll view and keeps one selection index.
 * fillData replaces the tags, rebuilds the chips and resets the selection to none without calling
 * the action. A chip tap goes through select, which stores the index, recolours every chip and
 * then calls the action. refreshChips styles chips by their position, so the chip order must match
 * mTags.
 */
package com.renvazo.comment.list.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvazo.comment.domain.CommentTagItem

/**
 * The filter bar above a comment list: one chip per tag, "name count". Tapping a chip selects it
 * and reports the tag; tapping the selected chip again clears the filter and reports null.
 */
class CommentFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        HorizontalScrollView(context, attrs) {

    private val mContainer = LinearLayout(context)
    private var mTags: List<CommentTagItem> = emptyList()
    /**
     * -1 means no chip is selected.
     */
    private var mSelected = -1
    private var mAction: ((CommentTagItem?) -> Unit)? = null

    init {
        isHorizontalScrollBarEnabled = false
        mContainer.orientation = LinearLayout.HORIZONTAL
        addView(mContainer)
    }

    fun fillData(tags: List<CommentTagItem>) {
        mTags = tags
        mSelected = -1
        mContainer.removeAllViews()
        tags.forEachIndexed { index, tag ->
            val chip = TextView(context)
            // A count of zero or less is left out: a tag "Clean" with count 3 reads "Clean 3", but
            // with count 0 it reads just "Clean".
            chip.text = if (tag.count > 0) "${tag.name} ${tag.count}" else tag.name
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            chip.setPadding(dp(12), dp(5), dp(12), dp(5))
            // Each chip captures its own index; tapping the chip that is already selected passes
            // -1 and clears the selection.
            chip.setOnClickListener { select(if (mSelected == index) -1 else index) }
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.rightMargin = dp(8)
            mContainer.addView(chip, lp)
        }
        refreshChips()
    }

    fun setFilterChangeAction(action: (CommentTagItem?) -> Unit) {
        mAction = action
    }

    private fun select(index: Int) {
        mSelected = index
        refreshChips()
        // The action runs only after the colours are updated, and receives the tag at that index
        // or null for no filter.
        mAction?.invoke(if (index >= 0) mTags[index] else null)
    }

    private fun refreshChips() {
        for (i in 0 until mContainer.childCount) {
            val chip = mContainer.getChildAt(i) as TextView
            val selected = i == mSelected
            // Each refresh gives every chip a new drawable, so chips never share background state.
            val bg = GradientDrawable()
            bg.cornerRadius = dp(14).toFloat()
            bg.setColor(if (selected) Color.parseColor("#C3902C") else Color.parseColor("#F5F5F5"))
            chip.background = bg
            chip.setTextColor(if (selected) Color.WHITE else Color.parseColor("#333333"))
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest whole pixel. At density 2.75, dp(12) is 12 ×
     * 2.75 + 0.5 = 33.5, truncated to 33.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
