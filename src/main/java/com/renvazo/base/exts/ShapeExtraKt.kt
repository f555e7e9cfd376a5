/*
 * Sets corner radii, stroke and fill on a GradientDrawable. Sizes are given in dp and converted
 * through Utils.dip2px, and colors are resource ids. The ids are resolved through the application
 * instance from BaseApplication, not through a view's context.
 */
@file:JvmName("ShapeExtraKt")

package com.renvazo.base.exts

import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.utils.Utils

/**
 *
 * radiusDp：圆角
 */
fun GradientDrawable.shapes(radiusDp: Number) {
    val radius = Utils.dip2px(radiusDp).toFloat()
    // The eight values are x/y radius pairs for the four corners, all equal here, so every corner
    // gets the same rounding.
    cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
}

/**
 *
 * radiusDp：圆角
 * strokeColorId：边线颜色资源id
 * strokeWidthDp：边线宽度
 * bgColorRid：背景色资源id
 */
fun GradientDrawable.shapes(
    radiusDp: Number,
    strokeColorId: Int,
    strokeWidthDp: Number,
    bgColorRid: Int
) {
    val radius = Utils.dip2px(radiusDp).toFloat()
    cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
    val appContext = BaseApplication.getInstance()
    // The stroke is only set when the width is above zero. A zero or negative width leaves any
    // existing stroke as it was.
    if (strokeWidthDp.toFloat() > 0f) setStroke(
        Utils.dip2px(strokeWidthDp), ContextCompat.getColor(appContext, strokeColorId)
    )
    // The fill color is set on every call, whatever the stroke width.
    setColor(ContextCompat.getColor(appContext, bgColorRid))
}

/**
 * radiusDp：圆圈半径
 * strokeColorId：边线颜色资源id
 * strokeWidth：边线宽度
 * bgColorRid：背景色资源id
 */
fun GradientDrawable.circle(radiusDp: Number, strokeColorId: Int, strokeWidth: Number, bgColorRid: Int) {
    val appContext = BaseApplication.getInstance()
    // The dp value passes through Utils.dip2px before it is stored as gradientRadius.
    gradientRadius = Utils.dip2px(radiusDp).toFloat()
    // Switches the drawable to an oval. The stroke and fill below apply the same way as in shapes.
    shape = GradientDrawable.OVAL
    if (strokeWidth.toFloat() > 0f) setStroke(
        Utils.dip2px(strokeWidth), ContextCompat.getColor(appContext, strokeColorId)
    )
    setColor(ContextCompat.getColor(appContext, bgColorRid))
}
