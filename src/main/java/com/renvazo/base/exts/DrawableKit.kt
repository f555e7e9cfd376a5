/*
 * Builds two- or three-color GradientDrawables from color ints or color strings. Every overload
 * funnels into one of the two orientation-plus-int versions. String overloads parse each color
 * through Utils.parseColor, passing Color.WHITE along. Overloads without an orientation use
 * LEFT_RIGHT. Each call returns a new drawable, so callers can change one without touching
 * another.
 */
package com.renvazo.base.exts

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import cn.cyrilin.base.utils.Utils

/**
 * The class only hosts the companion functions, so Kotlin and Java callers use them through the
 * class name.
 */
class DrawableKit {
    companion object {
        /**
         * Routes to the orientation overload with LEFT_RIGHT, and that overload parses both
         * strings.
         */
        fun gradientDrawable(startColor: String, endColor: String): GradientDrawable {
            return gradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, startColor, endColor
            )
        }

        fun gradientDrawable(
            orientation: GradientDrawable.Orientation,
            startColor: String, endColor: String
        ): GradientDrawable {
            // Each string is parsed separately, with Color.WHITE handed to Utils.parseColor,
            // before the int overload builds the drawable.
            return gradientDrawable(
                orientation,
                Utils.parseColor(startColor, Color.WHITE),
                Utils.parseColor(endColor, Color.WHITE)
            )
        }

        fun gradientDrawable(startColor: Int, endColor: Int): GradientDrawable {
            return gradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, startColor, endColor)
        }

        fun gradientDrawable(
            orientation: GradientDrawable.Orientation,
            startColor: Int, endColor: Int
        ): GradientDrawable {
            // Colors are laid out in array order along the orientation, so startColor sits at the
            // orientation's start edge.
            return GradientDrawable(orientation, intArrayOf(startColor, endColor))
        }

        fun gradientDrawable(startColor: String, midColor: String, endColor: String)
                : GradientDrawable {
            return gradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, startColor, midColor, endColor
            )
        }

        fun gradientDrawable(
            orientation: GradientDrawable.Orientation,
            startColor: String, midColor: String, endColor: String
        ): GradientDrawable {
            return gradientDrawable(
                orientation,
                Utils.parseColor(startColor, Color.WHITE),
                Utils.parseColor(midColor, Color.WHITE),
                Utils.parseColor(endColor, Color.WHITE)
            )
        }

        fun gradientDrawable(startColor: Int, midColor: Int, endColor: Int): GradientDrawable {
            return gradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, startColor, midColor, endColor
            )
        }

        fun gradientDrawable(
            orientation: GradientDrawable.Orientation,
            startColor: Int, midColor: Int, endColor: Int
        ): GradientDrawable {
            // Same as the two-color version, with midColor placed between the other two along the
            // orientation.
            val gradientDrawable =
                GradientDrawable(orientation, intArrayOf(startColor, midColor, endColor))
            return gradientDrawable
        }
    }
}
