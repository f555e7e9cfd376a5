/*
 * Holds the home-screen row of service cards, filled from a list of HomePerformanceInfo. fillData
 * hides the row for an empty list. Otherwise it rebuilds the row with one HomePerformanceItemView
 * per record and stops after the first two.
 */
package cn.cyrilin.home.performance

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.cyrilin.base.utils.Utils

class HomePerformanceView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var mList: List<HomePerformanceInfo>? = null

    init {
        orientation = HORIZONTAL
        // The cards are laid out horizontally and packed toward the end edge.
        gravity = Gravity.END
    }

    fun fillData(list: List<HomePerformanceInfo>?) {
        mList = list
        if (list.isNullOrEmpty()) {
            // The row is hidden, but its old cards are not removed.
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            removeAllViews()
            var i = 0
            list.forEach {
                // This return leaves fillData itself, so at most two cards are added. Indexes 0
                // and 1 are shown, and index 2 stops the loop.
                if (i > 1) {
                    return
                }
                val itemView = HomePerformanceItemView(context)
                itemView.fillData(it)
                val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Each card gets a left margin of Utils.dip2px(10), which also spaces the first
                // card away from the one before it.
                layoutParams.setMargins(Utils.dip2px(10), 0, 0, 0)
                addView(itemView, layoutParams)
                i++
            }
        }
    }
}
