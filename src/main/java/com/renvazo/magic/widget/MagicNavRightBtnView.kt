/*
 * Renders a navigation bar's right-hand button from MagicNavRightBtnData. It appears either as a
 * text label or as an image sized to the view's height, and the view hides itself for any other or
 * empty data. Every setData call clears the previous children before building new ones. A click
 * reports a click event when the base view's spm is set, then opens the entry's link, passing that
 * spm as spm_pre.
 */
package com.renvazo.magic.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.views.BaseLinearLayoutView

import com.common.stat.AppClickAgent
import com.renvazo.bi.home.HomeBiWidgetData
import com.renvazo.common.image.HImageLoader
import com.renvazo.widget.model.HomeWidgetBaseCellData
import com.renvazo.widget.model.MagicNavRightBtnData

class MagicNavRightBtnView : BaseLinearLayoutView {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    override fun initView() {
        super.initView()
        gravity = Gravity.CENTER_VERTICAL
        orientation = LinearLayout.VERTICAL
    }

    override fun setData(data: HomeWidgetBaseCellData?, widgetSpm: String?) {
        super.setData(data, widgetSpm)
        // Clearing first keeps repeated setData calls from stacking old labels or images beside
        // the new one.
        removeAllViews()
        if (data is com.renvazo.widget.model.MagicNavRightBtnData && data.isNotEmpty()) {
            this.visibility = View.VISIBLE
            val bean = data
            val imageUrl = bean.widgetImage
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // With no image URL, the title is shown as 14dp black text, padded 10dp on the left
            // and 15dp on the right, in a view that fills the parent's height.
            if (EmptyUtils.isEmpty(imageUrl)) {
                val textView = TextView(context)
                textView.text = bean.title
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                textView.setTextColor(ContextCompat.getColor(context, R.color.black))
                textView.gravity = Gravity.CENTER_VERTICAL
                textView.setPadding(Utils.dip2px(10), 0, Utils.dip2px(15), 0)
                addView(textView, params)
            } else {
                val imageView = ImageView(context)
                // Posting defers the work until after layout, so height is the measured value. The
                // image height is the view height minus 5dp above and below, and the width keeps
                // the data's aspect ratio using integer arithmetic. Example: a height of 100px,
                // with 5dp as 10px, gives 80px; 300 by 100 data then gives a width of 240px.
                post {
                    params.height = height - Utils.dip2px(5) * 2
                    if (bean.width > 0 && bean.height > 0) {
                        params.width = params.height * bean.width / bean.height
                    } else {
                        // A missing or non-positive size is written back into the data as 1 by 1,
                        // so the image is drawn square, and later binds of the same data see that
                        // size.
                        bean.width = 1
                        bean.height = 1
                        params.width = params.height * bean.width / bean.height
                    }
                    imageView.layoutParams = params
                    addView(imageView)
                    HImageLoader.load(context, NetUtils.url(imageUrl), true, imageView)
                }
            }

            // The listener reads mSpm and biPreMap when the click happens, not when setData ran.
            setOnClickListener {
                val map = mutableMapOf<String, String>()
                if (EmptyUtils.isNotEmpty(mSpm)) {
                    AppClickAgent.onEvent(context, mSpm, biPreMap)
                    map["spm_pre"] = mSpm
                }
                JumpUtil.jumpToParseUri(bean.link, map)
            }

        } else {
            visibility = View.GONE
        }
    }


    /**
     * Returns null, so this view supplies no HomeBiWidgetData for visibility reporting.
     */
    override fun checkCellVisible(): HomeBiWidgetData? {
        return null
    }

}
