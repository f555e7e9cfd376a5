/*
 * Describes one tag style and turns its color strings into ARGB ints.
 */
package com.renvazo.widget.tag

import android.graphics.Color

data class TagStyleModel(
        val widgetName: String?,
        val leftColor: String?,
        val rightColor: String?,
        val borderColor: String?,
        val borderWidth: Float?,
        val color: String?,
        val cornerRadius: Float,
        val fontSize: Float) {
    /**
     * Left then right color, in GradientDrawable stop order.
     */
    fun backgroundColorArray(): IntArray = intArrayOf(safeColor(this.leftColor), safeColor(this.rightColor))

    /**
     * Null or unparseable strings give 0, fully transparent, instead of throwing.
     */
    fun safeColor(color: String?): Int {
        if (color == null) {
            return 0
        }
        return try {
            Color.parseColor(color)
        } catch (e: Exception) {
            0
        }
    }
}
