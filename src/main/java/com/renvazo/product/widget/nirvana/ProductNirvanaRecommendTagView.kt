/*
 * Shows up to six recommendation tags as small grey chips with rounded corners inside a
 * CommonTagLayout. Each data update removes the earlier children and builds a fresh tag layout, so
 * repeated calls never pile up tags. The view hides itself when the tag list is empty or when no
 * entry produces a chip. `isEmptyContent` checks only whether the tag collection is empty, so a
 * list made only of empty strings passes that check, and the setter then sets the view to GONE.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.product.R

/**
 * 展示推荐标签控件
 */
class ProductNirvanaRecommendTagView : ProductNirvanaBaseLinearLayoutView {
    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context?) {
        val grid15 = Utils.dip2px(15f)
        // The padding is 15 on the sides and 5 at the bottom, with no top padding; the chips' own
        // margins add the spacing between them.
        setPadding(grid15, 0, grid15, Utils.dip2px(5f))
        orientation = VERTICAL
        setBackgroundResource(R.color.cl_white)
    }

    override fun isEmptyContent(
        detailData: ProductNirvanaDetailData?,
        skuEntity: SkuEntityData?,
        data: Any?
    ): Boolean {
        return EmptyUtils.isEmpty(detailData?.tags)
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)
        val tags = detailData?.tags
        if (EmptyUtils.isEmpty(tags)) {
            // This returns before `removeAllViews`, so chips from an earlier call stay in place
            // but are hidden.
            visibility = View.GONE
            return
        }
        // The old tag layout is dropped and replaced on every call with tags.
        removeAllViews()
        val tagLayout = CommonTagLayout(context)
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.bottomMargin = Utils.dip2px(5f)
        layoutParams.topMargin = Utils.dip2px(0f)
        addView(tagLayout, layoutParams)
        //防止tag不展示
        tagLayout.setMaxLines(Int.MAX_VALUE)

        // `count` counts only non-empty tags, so empty entries use no slot. For example, `["",
        // "A", "B"]` leaves `count` at 2 and adds two chips.
        var count = 0
        tags?.forEach {
            if (EmptyUtils.isNotEmpty(it)) {
                // The check happens before the increment, so at most six non-empty tags are added.
                // The seventh and any later ones are skipped.
                if (count > 5) {
                    // `return@forEach` only skips the current element; the loop still visits the
                    // rest of the list but adds nothing more.
                    return@forEach
                }
                count++
                addRecommendTag(tagLayout, it)
            }
        }

        // The view stays hidden if every entry was empty and no chip was added.
        visibility = if (tagLayout.childCount == 0) View.GONE else View.VISIBLE

    }

    /**
     * 添加tag
     */
    private fun addRecommendTag(tagLayout: CommonTagLayout?, content: String?) {
        // Each chip gets its own drawable. The eight radii are an x and y value for each of the
        // four corners, all set to 2.
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.cornerRadii = floatArrayOf(
            Utils.dip2px(2f).toFloat(),
            Utils.dip2px(2f).toFloat(),
            Utils.dip2px(2f).toFloat(),
            Utils.dip2px(2f).toFloat(),
            Utils.dip2px(2f).toFloat(),
            Utils.dip2px(2f).toFloat(),
            Utils.dip2px(2f).toFloat(),
            Utils.dip2px(2f).toFloat()
        )
        gradientDrawable.setColor(ContextCompat.getColor(context, R.color.cl_f7f7f7))

        val textView = TextView(context)
        // The text size uses DIP units, not SP, so the chip text does not scale with the system
        // font size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        textView.setTextColor(ContextCompat.getColor(context, R.color.cl_999))
        textView.text = content
        textView.background = gradientDrawable
        val paddingHorizontal = Utils.dip2px(4f)
        val paddingVertical = Utils.dip2px(1f)
        textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)

        // MarginLayoutParams lets the right and bottom margins space the chips apart inside the
        // tag layout.
        val layoutParams = MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.rightMargin = Utils.dip2px(5f)
        layoutParams.bottomMargin = Utils.dip2px(5f)
        // If `tagLayout` is null, the chip is built but never added.
        tagLayout?.addView(textView, layoutParams)
    }
}
