package com.renvazo.product.widget.nirvana

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class MaxHeightScrollView : NestedScrollView {
    /**
     * Zero or negative means no cap; the parent's height spec passes through unchanged.
     */
    var maxHeight: Int = 0

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Cap the measured height at maxHeight when a positive limit is set
        val targetHeightMeasureSpec = if (maxHeight > 0 &&
            (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ||
                MeasureSpec.getSize(heightMeasureSpec) > maxHeight))
            // AT_MOST lets content shorter than maxHeight stay shorter; only a parent offering
            // more than maxHeight, or no limit at all, is capped, e.g. parent 800, maxHeight 500 gives at most 500.
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, targetHeightMeasureSpec)
    }
}
