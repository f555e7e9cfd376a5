/*
 * Shows a two-option address-type switch whose left side stands for type 2 and right side for type
 * 1. Each option is sized from the screen width, and the left option is highlighted at creation. A
 * tap passes the option's type to the callback from setOnSelectCall and logs a click event. A tap
 * does not restyle the switch, so the caller must call setSelectStyle to move the highlight.
 */
package com.renvazo.shopping.checkout.view.checkout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import cn.cyrilin.base.utils.DeviceUtil

import com.common.stat.AppClickAgent
import com.renvazo.shopping.R

import kotlinx.android.synthetic.main.shopping_checkout_switch_address_type_view.view.*

class CheckoutSwitchAddressTypeView : RelativeLayout {

    // Set by setOnSelectCall; a tap before that throws UninitializedPropertyAccessException
    // because the listeners call it directly.
    private lateinit var mSelectCall : (Int) -> Unit

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        View.inflate(context, R.layout.shopping_checkout_switch_address_type_view, this)

        // Left option (type 2) is the initial highlight until a caller picks another.
        setSelectStyle(2)

        // Left option reports type 2, right option type 1
        switch_left_view.setOnClickListener { mSelectCall(2)
            AppClickAgent.onEvent(context, "b-commitorder-shangmen.$"); }
        switch_right_view.setOnClickListener { mSelectCall(1)
            AppClickAgent.onEvent(context, "b-commitorder-daodian.$"); }

        // Each option gets the same fraction of screen width, e.g. 1080 px × 0.5307 ≈ 573 px. The
        // width is written into the inflated params during init, so it applies at the first layout
        // pass.
        switch_left_view.layoutParams.width = (DeviceUtil.getScreenWidth() * 0.53066666666666666666667).toInt()
        switch_right_view.layoutParams.width = (DeviceUtil.getScreenWidth() * 0.53066666666666666666667).toInt()
    }

    // Only 2 highlights the left option; every other value, including 0 or negative, falls to the
    // right-option styling.
    fun setSelectStyle(type: Int) {
        if (type == 2) {
            switch_left_view.setBackgroundResource(R.drawable.bg_switch_address_left)
            switch_right_view.setBackgroundResource(R.drawable.transparent_bg)
            switch_left_text.setTextColor(ContextCompat.getColor(context, R.color.t1a))
            switch_left_text.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            switch_right_text.setTextColor(ContextCompat.getColor(context, R.color.cl_838587))
            switch_right_text.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            // Mask corner drawable sits on the side opposite the selected option (top-right here,
            // top-left in the other branch).
            bottom_mask.setBackgroundResource(R.drawable.bg_order_address_top_right_radius)
        } else {
            switch_right_view.setBackgroundResource(R.drawable.bg_switch_address_right)
            switch_left_view.setBackgroundResource(R.drawable.transparent_bg)
            switch_right_text.setTextColor(ContextCompat.getColor(context, R.color.t1a))
            switch_right_text.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            switch_left_text.setTextColor(ContextCompat.getColor(context, R.color.cl_838587))
            switch_left_text.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            bottom_mask.setBackgroundResource(R.drawable.bg_order_address_top_left_radius)
        }
    }

    fun setOnSelectCall(call : (Int) -> Unit)
    {
        mSelectCall = call
    }
}
