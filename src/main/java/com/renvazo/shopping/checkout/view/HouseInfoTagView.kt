/*
 * Styles a text view as a pill-shaped tag that callers switch between looks. The constructor fixes
 * padding and text size and applies the unselected look. After that, setBackgroundStyle toggles
 * between selected and unselected, and setMultiStyle applies a third outlined look. Each style
 * call builds a new GradientDrawable and sets the text color to match it.
 */
package com.renvazo.shopping.checkout.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

import cn.cyrilin.base.utils.Utils

import com.renvazo.base.exts.shapes
import com.renvazo.shopping.R

class HouseInfoTagView(context: Context?) : AppCompatTextView(context!!) {

    init {
        val padding = Utils.dip2px(14)
        val paddingVer = Utils.dip2px(8)
        setPadding(padding, paddingVer, padding, paddingVer)
        setTextColor(Color.parseColor("#333333"))
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        setBackgroundStyle(false)
    }

    fun setTagText(tagText: String?) {
        text = tagText
    }

    /**
     * Selected tags get a solid fill from shapes(28) with the set color and white text; unselected
     * tags get a transparent fill with a 1dp grey stroke at radius 28dp and dark text.
     */
    fun setBackgroundStyle(isSelectedTag: Boolean) {
        background = if (isSelectedTag) {
            GradientDrawable().apply {
                shapes(28)
                setColor(Color.parseColor("#CFB290"))
            }
        } else {
            GradientDrawable().apply {
                shapes(
                    radiusDp = 28, strokeColorId = R.color.color_grey_eaeaea, strokeWidthDp = 1,
                    bgColorRid = R.color.transparent
                )
            }
        }
        setTextColor(if (isSelectedTag) Color.WHITE else Color.parseColor("#333333"))
    }

    fun setMultiStyle(){
        background = GradientDrawable().apply {
            shapes(28)
            shapes(
                radiusDp = 28, strokeColorId = R.color.color_694F30, strokeWidthDp = 1,
                bgColorRid = R.color.transparent
            )

        }
        setTextColor(Color.parseColor("#694F30"))
    }
}
