/*
 * Renders one row of a horizontal category list, with a head view holding a title and subtitle
 * followed by three sub views. The init block inflates the layout and sizes the head and sub views
 * from the screen width. setData fills them from a list of maps and sets click listeners that log
 * an analytics event and open the entry's openUrl. It then picks backgrounds from the row
 * position. setData depends on init having added the sub views to rootLayout before it runs.
 */
package com.renvazo.magic.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.cyrilin.base.R
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Utils
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.exts.shapes

class CategoryListHorizontalView(context: Context) : LinearLayout(context) {

    @SuppressLint("SetTextI18n")
    fun setData(position: Int, data: Any?, widgetSpm: String?) {
        // Element 0 feeds the head view and elements 1..3 feed the three sub views; sub views
        // without a matching entry are skipped below.
        if (data is List<*>) {
            // An empty list, or a first element that is not a map, returns before anything is
            // changed, so earlier text, listeners and backgrounds stay as they were.
            if (data.isEmpty()) return
            val mainData = data[0]
            if (mainData !is Map<*, *>) {
                return
            }
            val openUrl = mainData["openUrl"]
            var url = ""
            if (openUrl is String) {
                url = openUrl
            }
            val title = mainData["title"]
            // A value that is not a String clears the text rather than leaving what an earlier
            // call set.
            val headTitleTV = findViewById<TextView>(R.id.headTitle)
            if (title is String) {
                headTitleTV.text = title
            } else {
                headTitleTV.text = ""
            }
            val subtitle = mainData["subtitle"]
            val subTitleTV = findViewById<TextView>(R.id.subTitle)
            if (subtitle is String) {
                subTitleTV.text = subtitle
            } else {
                subTitleTV.text = ""
            }

            findViewById<RelativeLayout>(R.id.headView).setOnClickListener {
                // The "$" in widgetSpm is replaced by the position and column, so "a.b.$" at
                // position 4 gives "a.b.4_0" for the head and "a.b.4_2" for the second sub view; a
                // null widgetSpm passes a null spm to onEvent.
                val spm =widgetSpm?.replace("\$", "${position}_0")
                val data01=HashMap<String,Any?>()
                data01["title"]= title
                data01["subtitle"]=subtitle
                HAnalytics.onEvent(spm,data01)
                JumpUtil.jumpToParseUri(url)
            }

            // children 1..3 of rootLayout are the sub views added in init
            for (i in 1..3) {
                val mapData = data.getOrNull(i)
                if (mapData is Map<*, *>) {
                    val subView = findViewById<LinearLayout>(R.id.rootLayout).getChildAt(i) as CategoryListHorizontalSubView
                    subView.setData(mapData)
                    val tempUrl = mapData["openUrl"]
                    // The url and titles are read into locals on each pass, so each sub view's
                    // listener keeps its own values.
                    val finalUrl = if (tempUrl is String) tempUrl else ""
                    val subTitle = mapData["title"] as? String ?: ""
                    val subSubTitle = mapData["subtitle"] as? String ?: ""
                    subView.setOnClickListener(object:OnClickListener{
                        override fun onClick(v: View?) {
                            // A sub view without a String openUrl still gets a listener, but
                            // clicking it neither logs an event nor navigates.
                            if (EmptyUtils.isNotEmpty(finalUrl)) {
                                val spm = widgetSpm?.replace("\$", "${position}_$i")
                                val data01=HashMap<String,Any?>()
                                data01["title"]= subTitle
                                data01["subtitle"]=subSubTitle
                                HAnalytics.onEvent(spm,data01)
                                JumpUtil.jumpToParseUri(finalUrl)
                            }
                        }
                    })
                }
            }
            setBackgroundOnPosition(position)
        }
    }

    init {
        View.inflate(context, R.layout.category_list_horizontal_view, this)
        val screenWidth = DeviceUtil.getScreenWidth()
        // The head takes 30.4% of the screen width, and what remains after 15dp on each side and
        // three 2dp gaps is split three ways; for example, on a 1080px screen where dip2px(15)=45
        // and dip2px(2)=6, the head is 328 and each sub view is (1080-328-90-18)/3 ≈ 214.67,
        // truncated to 214 below.
        val headViewWidth = (screenWidth * 0.304).toInt()
        val heightView=findViewById<RelativeLayout>(R.id.headView)
        (heightView.layoutParams).width = headViewWidth
        (heightView.layoutParams).height = Utils.dip2px(50)
        val subViewWidth = (screenWidth - headViewWidth - Utils.dip2px(15) * 2 - Utils.dip2px(2) * 3) / 3.0
        for (i in 0..2) {
            val subView = CategoryListHorizontalSubView(context)
            val sub = LayoutParams(subViewWidth.toInt(), Utils.dip2px(50))
            // Each sub view's 2dp left margin supplies one of the three gaps subtracted in the
            // width calculation.
            sub.setMargins(Utils.dip2px(2), 0, 0, 0)
            findViewById<LinearLayout>(R.id.rootLayout).addView(subView, sub)
        }
    }

    private fun setBackgroundOnPosition(position: Int) {
        // Three styles repeat by position, so rows 0, 3 and 6 share the first style and row 4 uses
        // the second; the else branches are reached only for negative positions, where Kotlin's %
        // gives a negative remainder.
        val backgroundId: Int = when (position % 3) {
            0 -> {
                R.drawable.bg_home_category_headview_1
            }
            1 -> {
                R.drawable.bg_home_category_headview_2
            }
            2 -> {
                R.drawable.bg_home_category_headview_3
            }
            else -> {
                R.drawable.bg_home_category_headview_1
            }
        }
        findViewById<RelativeLayout>(R.id.headView).setBackgroundResource(backgroundId)
        val subViewBackgroundId: Int = when (position % 3) {
            0 -> {
                R.drawable.bg_home_category_subview_1
            }
            1 -> {
                R.drawable.bg_home_category_subview_2
            }
            2 -> {
                R.drawable.bg_home_category_subview_3
            }
            else -> {
                R.drawable.bg_home_category_subview_1
            }
        }
        val bgColor: String = when (position % 3) {
            0 -> {
                "#ECE2CB"
            }
            1 -> {
                "#EFDFCC"
            }
            2 -> {
                "#EEDCCE"
            }
            else -> {
                "#ECE2CB"
            }
        }
        // The subtitle gets a drawable in the same tint as the row's style, passed through the
        // shapes extension.
        val bg=GradientDrawable()
        bg.setColor(Color.parseColor(bgColor))
        bg.shapes(8)
        findViewById<TextView>(R.id.subTitle).background = bg
        // Sub views that setData skipped for lack of data still get the row's background.
        for (i in 1..3) {
            findViewById<LinearLayout>(R.id.rootLayout).getChildAt(i).setBackgroundResource(subViewBackgroundId)
        }
    }
}
