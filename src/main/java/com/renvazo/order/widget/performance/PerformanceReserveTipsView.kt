/*
 * Shows a notice about a changed reservation time for an in-progress order, and hides the whole
 * frame when there is no message.
 */
package com.renvazo.order.widget.performance

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import cn.cyrilin.base.utils.EmptyUtils
import com.renvazo.order.R

/**
 * 订单进行中预约时间变更提示
 */
class PerformanceReserveTipsView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.performance_reserve_tips_view, this)
    }


    fun setViewData(message: String?) {
        // A null or empty message returns early, so the text view keeps its previous text while
        // the frame stays hidden.
        if (EmptyUtils.isEmpty(message)) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.reserve_tips_tv).text = message
    }

}
