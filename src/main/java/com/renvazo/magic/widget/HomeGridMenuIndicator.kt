/*
 * Draws a light track with a darker bar inside it, each with 2dp rounded corners, on top of an
 * inflated layout. Only the colors are set at construction, and setData must be called to size the
 * track and place the bar.
 */
package com.renvazo.magic.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import cn.cyrilin.base.R
import cn.cyrilin.base.utils.Utils

class HomeGridMenuIndicator : RelativeLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.home_grid_menu_indicator, this)
        val bg= GradientDrawable()
        bg.cornerRadius = Utils.dip2px(2).toFloat()
        bg.setColor(Color.parseColor("#FFF2EFEA"))
        findViewById<LinearLayout>(R.id.backgroundView).background = bg
        val indicatorBg=GradientDrawable()
        indicatorBg.cornerRadius = Utils.dip2px(2).toFloat()
        indicatorBg.setColor(Color.parseColor("#FFE4CAAD"))
        findViewById<View>(R.id.indicatorView).background = indicatorBg
    }

    /**
     * widgetW sets the track width, itemW sets the bar width and paddingLeft sets the bar's left
     * offset within the track; requestLayout is needed so the changed params take effect.
     */
    fun setData(widgetW: Int, itemW: Int, paddingLeft: Int) {
        findViewById<LinearLayout>(R.id.backgroundView).layoutParams.width = widgetW
        findViewById<View>(R.id.indicatorView).layoutParams.width = itemW
        (findViewById<View>(R.id.indicatorView).layoutParams as LinearLayout.LayoutParams?)?.setMargins(paddingLeft, 0, 0, 0)
        findViewById<View>(R.id.indicatorView).requestLayout()
    }
}
