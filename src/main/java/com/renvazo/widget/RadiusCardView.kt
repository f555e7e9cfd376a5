/*
 * Clips a FrameLayout's children to a rounded rectangle in which each of the four corners can have
 * its own radius. setRadius stores the radii and requests a redraw. On each child-drawing pass,
 * dispatchDraw rebuilds the one reused Path from the view's current drawing rect and clips the
 * canvas before the children are drawn.
 */
package com.renvazo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.widget.FrameLayout

open class RadiusCardView : FrameLayout {
    private var tlRadiu = 0f
    private var trRadiu = 0f
    private var blRadiu = 0f
    private var brRadiu = 0f
    private val path = Path()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun dispatchDraw(canvas: Canvas?) {
        path.reset()
        val rectF = rectF
        // Path.addRoundRect reads x/y radius pairs clockwise from top-left, so bottom-right comes
        // before bottom-left here. Each corner is circular because its x and y radii are the same
        // value.
        val array = floatArrayOf(tlRadiu, tlRadiu, trRadiu, trRadiu, brRadiu, brRadiu, blRadiu, blRadiu)
        path.addRoundRect(rectF, array, Path.Direction.CW)
        canvas?.clipPath(path, Region.Op.INTERSECT)
        super.dispatchDraw(canvas)
    }

    private val rectF: RectF
        get() {
            val rect = Rect()
            getDrawingRect(rect)
            return RectF(rect)
        }

    fun setRadius(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float) {
        tlRadiu = topLeft
        trRadiu = topRight
        blRadiu = bottomLeft
        brRadiu = bottomRight
        invalidate()
    }
}
