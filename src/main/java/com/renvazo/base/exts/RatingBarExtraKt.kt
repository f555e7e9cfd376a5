/*
 * Sets a RatingBar to a read-only five-star display with 0.1 steps.
 */
@file:JvmName("RatingBarExtraKt")

package com.renvazo.base.exts

import android.widget.RatingBar

/**
 * 评分控件标准评分样子
 */
fun RatingBar.bPavilion() {
    max = 5
    numStars = 5
    stepSize = 0.1f
    setIsIndicator(true)
    isClickable = false
}
