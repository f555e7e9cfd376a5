/*
 * Arranges children left to right and starts a new row whenever the next one would pass the parent
 * width, up to a cap on rows. onMeasure and onLayout run the same wrap test on size plus
 * horizontal margins, with sizes from getDrawItemWidth/Height, so both passes break rows at the
 * same children. onMeasure also stores in overMaxLine whether the cap was hit, which
 * isOverMaxCount reports.
 */
package com.renvazo.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import cn.cyrilin.base.utils.Utils

class FlowTagGridLayout : ViewGroup {
    //最多显示行数
    private var mMaxLineCount = 100
    /**
     * Set during measure once a child would start a row past the cap; cleared at the start of each measure.
     */
    private var overMaxLine = false
    /**
     * When above zero, this is passed through Utils.dip2px and used as every child's width instead
     * of its measured width; mLimitHeight works the same for height.
     */
    private var mLimitWidth = 0
    private var mLimitHeight = 0

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Only stores the cap; nothing here requests a new layout, so it applies from the next measure
     * pass.
     */
    fun setMaxDisplay(max: Int) {
        this.mMaxLineCount = max
    }

    fun isOverMaxCount(): Boolean {
        return overMaxLine
    }

    fun setTagSize(width: Int, height: Int) {
        mLimitWidth = width
        mLimitHeight = height
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)


        var line_width = 0
        //当前行的最大高度
        var line_height = 0
        var calculate_height = 0
        var calculate_width = 0

        val cCount = childCount
        var line = 1
        overMaxLine = false

        for (i in 0 until cCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) {
                // A gone last child still has to close the open row, because continue skips the
                // closing step at the end of the loop body.
                if (i == cCount - 1) {
                    calculate_width = Math.max(calculate_width, line_width)
                    calculate_height += line_height
                }
                continue
            }

            measureChild(child, widthMeasureSpec, heightMeasureSpec)

            val lp = child.layoutParams as MarginLayoutParams
            val child_width = getDrawItemWidth(child) + lp.leftMargin + lp.rightMargin
            val child_height = getDrawItemHeight(child) + lp.topMargin + lp.bottomMargin

            //换行
            if (line_width + child_width > width) {
                calculate_width = Math.max(calculate_width, line_width)
                line++
                //然后记录当前行的最大高度，总高度 度
                calculate_height += line_height

                //新行的宽度
                line_width = child_width
                //新行的高度
                line_height = child_height
            } else {
                line_width += child_width
                line_height = Math.max(line_height, child_height)
            }

            // Checked after the row switch, so a row that starts past the cap is never added to
            // calculate_height.
            if (line > mMaxLineCount) {
                overMaxLine = true
                break
            }

            if (i == cCount - 1) {
                calculate_width = Math.max(calculate_width, line_width)
                calculate_height += line_height
            }
        }

        // EXACTLY keeps the parent's size; any other mode takes the computed row bounds.
        setMeasuredDimension(
            if (widthMode == MeasureSpec.EXACTLY) width else calculate_width,
            if (heightMode == MeasureSpec.EXACTLY) height else calculate_height
        )
    }

    /**
     * Rebuilds the rows, then places them from top 0; each child sits inside its margins, and top
     * advances by the row's tallest child plus vertical margins.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val allViews = ArrayList<List<View>>()//保存所有的子控件
        val rowHeight = ArrayList<Int>()//保存每一行的最大高度
        val width = width
        var lineWidth = 0
        var lineHeight = 0
        var lineViews = ArrayList<View>()

        val cCount = childCount
        for (i in 0 until cCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) {
                continue
            }
            val lp = child.layoutParams as MarginLayoutParams
            val drawWidth = getDrawItemWidth(child)
            val drawHeight = getDrawItemHeight(child)

            //如果需要换行
            if (drawWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {
                rowHeight.add(lineHeight)
                allViews.add(lineViews)

                lineWidth = 0//换行的时候重置我们的行宽
                // The child that forced the break opens the new row, so its height seeds
                // lineHeight before the max below.
                lineHeight = drawHeight + lp.topMargin + lp.bottomMargin

                lineViews = ArrayList()
            }

            lineWidth += drawWidth + lp.leftMargin + lp.rightMargin
            lineHeight = Math.max(lineHeight, drawHeight + lp.topMargin + lp.bottomMargin)

            lineViews.add(child)
        }
        // Stores the row still open after the loop; with no visible children this adds one empty
        // row of height 0.
        rowHeight.add(lineHeight)
        allViews.add(lineViews)

        //单独处理行数超出最大行的情况
        val lCount = allViews.size
        val count = Math.min(mMaxLineCount, lCount)

        //设置子控件的位置
        var top = 0

        for (i in 0 until count) {
            val rowViews = allViews[i]
            lineHeight = rowHeight[i]

            val size = rowViews.size
            var left = 0
            for (j in 0 until size) {
                val child = rowViews[j]

                // Gone children are left out of the rows in the wrap pass above; their placement
                // is skipped here as well.
                if (child.visibility == View.GONE) {
                    continue
                }

                val lp = child.layoutParams as MarginLayoutParams

                val lc = left + lp.leftMargin
                val tc = top + lp.topMargin
                val rc = lc + getDrawItemWidth(child)
                val bc = tc + getDrawItemHeight(child)

                child.layout(lc, tc, rc, bc)

                left += getDrawItemWidth(child) + lp.leftMargin + lp.rightMargin
            }
            top += lineHeight
        }

    }

    /**
     * Children inflated from XML get MarginLayoutParams, which the casts in onMeasure and onLayout
     * expect.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams? {
        return MarginLayoutParams(context, attrs)
    }

    private fun getDrawItemWidth(view: View): Int {
        return if (mLimitWidth > 0) Utils.dip2px(mLimitWidth) else view.measuredWidth
    }

    private fun getDrawItemHeight(view: View): Int {
        return if (mLimitHeight > 0) Utils.dip2px(mLimitHeight) else view.measuredHeight
    }
}
