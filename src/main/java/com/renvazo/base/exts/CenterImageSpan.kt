/*
 * Draws an image span with a custom vertical offset. Its position comes from the line's top and
 * bottom and the drawable's bounds, plus a fixed Utils.dip2px(2f) shift.
 */
package com.renvazo.base.exts

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import cn.cyrilin.base.utils.Utils

/**
 * Image span that is drawn vertically centered within its line, shifted down by 2dp.
 */
class CenterImageSpan : ImageSpan {
    constructor(d: Drawable?) : super(d)
    constructor(b: Drawable?, verticalAlignment: Int) : super(b, verticalAlignment)

    override fun draw(
        canvas: Canvas?,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint?
    ) {
        canvas?.save()
        // Integer centering: with top 0, bottom 40 and bounds.bottom 20, transY is (40 - 0 - 20) /
        // 2 + 0 = 10, plus the 2dp shift.
        val transY = (bottom - top - drawable.bounds.bottom) / 2 + top + Utils.dip2px(2f)
        canvas?.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas?.restore()
    }
}
