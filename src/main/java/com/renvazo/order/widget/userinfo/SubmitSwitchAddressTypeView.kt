/*
 * Draws a two-part switch whose left half reports type 2 and whose right half reports type 1, and
 * sizes both halves from the screen width. Taps go only to the callback set by setOnSelectCall.
 * Moving the highlight takes a separate call to setSelectStyle.
 */
package com.renvazo.order.widget.userinfo

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import cn.cyrilin.base.utils.DeviceUtil

import com.common.stat.AppClickAgent
import com.renvazo.order.R

import kotlinx.android.synthetic.main.order_submit_switch_address_type_view.view.*

/**
 * 切换地址类型的视图
 *
 */
class SubmitSwitchAddressTypeView : RelativeLayout {

    // Late-initialised, so a tap before setOnSelectCall throws because Kotlin checks lateinit
    // reads.
    private lateinit var mSelectCall: (Int) -> Unit

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.order_submit_switch_address_type_view, this)
        // Starts with the left half highlighted, which matches type 2.
        setSelectStyle(2)
        switch_left_view.setOnClickListener {
            // The tap only reports the type; the highlight moves only if the callback calls
            // setSelectStyle.
            mSelectCall.invoke(2)
            AppClickAgent.onEvent(context, "b-commitorder-shangmen.$")
        }
        switch_right_view.setOnClickListener {
            mSelectCall.invoke(1)
            AppClickAgent.onEvent(context, "b-commitorder-daodian.$")

        }
        // Each half is a fixed fraction of the screen width, so a 1000 px screen gives 530 px
        // after toInt; the widths are set on the layout params that exist after inflation.
        val itemWidth = (DeviceUtil.getScreenWidth() * 0.5306666666666666).toInt()
        switch_left_view.layoutParams.width = itemWidth
        switch_right_view.layoutParams.width = itemWidth
    }


    // Any type other than 2 highlights the right half, so 1 and unexpected values look the same.
    fun setSelectStyle(type: Int) {
        if (type == 2){//上门
            switch_left_view.setBackgroundResource(R.drawable.bg_switch_address_left)
            switch_right_view.setBackgroundResource(R.drawable.transparent_bg)
            switch_left_text.setTextColor(ContextCompat.getColor(context, R.color.t1a))
            switch_left_text.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            switch_right_text.setTextColor(ContextCompat.getColor(context, R.color.cl_838587))
            switch_right_text.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            bottom_mask.setBackgroundResource(R.drawable.bg_order_address_top_right_radius)
        }else{
            switch_right_view.setBackgroundResource(R.drawable.bg_switch_address_right)
            switch_left_view.setBackgroundResource(R.drawable.transparent_bg)
            switch_right_text.setTextColor(ContextCompat.getColor(context, R.color.t1a))
            switch_right_text.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            switch_left_text.setTextColor(ContextCompat.getColor(context, R.color.cl_838587))
            switch_left_text.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            bottom_mask.setBackgroundResource(R.drawable.bg_order_address_top_left_radius)
        }
    }

    // Returns this so the setter can be chained.
    fun setOnSelectCall(call: (type: Int) -> Unit): SubmitSwitchAddressTypeView {
        mSelectCall = call
        return this
    }
}
