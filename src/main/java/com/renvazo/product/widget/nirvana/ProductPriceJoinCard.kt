/*
 * Builds a fixed horizontal pill in code: a joint-card label, a currency sign, a bold price and a
 * trailing suffix. Only the price changes after construction. setPrice updates it and hides the
 * whole card when there is no price.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.product.R

class ProductPriceJoinCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Kept as a field because it is the only child updated after init.
     */
    private val priceView: TextView

    init {
        orientation = HORIZONTAL

        // 8dp horizontal and 2dp vertical padding around the row.
        val padding = Utils.dip2px(8)
        val vPadding = Utils.dip2px(2)

        setPadding(padding, vPadding, padding, vPadding)
        setBackgroundResource(R.drawable.bg_252525_656565_radius_12)
        gravity = Gravity.CENTER_VERTICAL

        TextView(context).apply {
            text = "万店联名卡价"
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            setTextColor(Color.parseColor("#EBD7C0"))
            addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }

        TextView(context).apply {
            text = "¥"
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            setTextColor(Color.parseColor("#EBD7C0"))
            addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                // A 6dp gap separates the label from the currency sign.
                marginStart = Utils.dip2px(6)
            })
        }

        priceView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(Color.parseColor("#EBD7C0"))
            typeface = Typeface.DEFAULT_BOLD
            addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }

        TextView(context).apply {
            text = "起"
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            setTextColor(Color.parseColor("#EBD7C0"))
            addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
    }

    fun setPrice(price: String?) {
        // A null or empty price hides the entire card, not just the number, but the text is still
        // assigned.
        visibility = if (EmptyUtils.isEmpty(price)) View.GONE else View.VISIBLE
        priceView.text = price
    }
}
