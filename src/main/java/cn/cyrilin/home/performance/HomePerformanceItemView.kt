/*
 * Shows one home-screen card for a service record and routes taps on it to a follow-up page. The
 * constructor inflates the layout, gives the root layout a translucent rounded background and
 * installs one click listener. fillData stores the record in mInfo and fills the title,
 * description and round avatar. The listener reads mInfo at tap time, so it always acts on the
 * last record passed in. While the status is 50, the description is replaced by the time elapsed
 * since startTime.
 */
package cn.cyrilin.home.performance

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.cyrilin.R
import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.TimeUtils
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.base.utils.WebViewURLUtil
import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.exts.shapes
import com.renvazo.common.image.HImageLoader

class HomePerformanceItemView(context: Context) : FrameLayout(context) {

    /**
     * Null until fillData runs, so taps before then, or after fillData(null), do nothing.
     */
    private var mInfo: HomePerformanceInfo? = null

    init {
        inflate(context, R.layout.view_home_performance_item, this)
        val bg = GradientDrawable()
        bg.setColor(Color.parseColor("#99000000"))
        bg.shapes(20)
        // The background goes on the inner rootLayout from the inflated layout, not on this
        // FrameLayout.
        findViewById<LinearLayout>(R.id.rootLayout).background = bg
        setOnClickListener {
            mInfo?.let {
                // The tap is reported to both analytics services before navigating, with the
                // record's status attached to the second.
                AppClickAgent.onEvent(context, "b-clientapp-index.bottomservice.$")
                HAnalytics.onEvent("b-clientapp-index.bottomservice.$", mapOf(Pair("performStatus", it.performStatus)))
                // Without an openUrl, status 70 opens the comment-posting action and every other
                // status opens the fulfillment web page for performanceSeq.
                if (it.openUrl == null) {
                    if (it.performStatus == 70) {
                        val map = HashMap<String, Any>().apply {
                            put("context", context)
                            put("orderSeq", it.orderSeq)
                            put("serviceSeq", it.commentBusinessNo)
                            // productId may be null, so an empty string is sent in its place; the
                            // two type fields are sent as strings.
                            put("productId", it.productId ?: "")
                            put("artisanId", it.artisanId)
                            put("projectType", it.projectType.toString())
                            put("productType", it.productType.toString())
                        }
                        HRouter.action(Utils.action("action/comment/post"), map)
                    } else {
                        val bundle = Bundle()
                        bundle.putBoolean("is_share", false)
                        bundle.putString("url", WebViewURLUtil.encodeUrl(Config.ROOT_H5_M_URL + "fulfill.html?performanceSeq=" + it.performanceSeq, false))
                        HRouter.open(context, Utils.open("app/activity/webView"), bundle)
                    }
                } else {
                    // Debugging builds ignore openUrl and open the same fulfillment page as the
                    // null-openUrl branch; other builds hand openUrl to JumpUtil.
                    if (Utils.isDebugging()) {
                        val bundle = Bundle()
                        bundle.putBoolean("is_share", false)
                        bundle.putString("url", WebViewURLUtil.encodeUrl(Config.ROOT_H5_M_URL + "fulfill.html?performanceSeq=" + it.performanceSeq, false))
                        HRouter.open(context, Utils.open("app/activity/webView"), bundle)
                    } else {
                        JumpUtil.jumpToParseUri(it.openUrl)
                    }
                }
            }
        }
    }

    fun fillData(info: HomePerformanceInfo?) {
        // mInfo is replaced even when info is null, but the views then keep the previous record's
        // text and image.
        mInfo = info
        info?.let {
            findViewById<TextView>(R.id.performanceTitle).text = it.performStatusUserDesc ?: ""
            findViewById<TextView>(R.id.performanceDesc).text = it.performStatusDetailDesc ?: ""
            // The avatar URL is resolved against the target ImageView, and the default head
            // drawable is used while loading or on failure.
            val logoUrl = NetUtils.url(it.artisanHeaderUrl, findViewById<ImageView>(R.id.performanceLogo))
            HImageLoader.loadRound(context, logoUrl, cn.cyrilin.home.R.drawable.img_head_default, 0, findViewById<ImageView>(R.id.performanceLogo))
            if (it.performStatus == 50) {//服务中
                if (!it.startTime.isNullOrBlank()) {
                    try {
                        val startTime = TimeUtils._yyyy_mm_dd_hh_mm.parse(it.startTime).time
                        // Elapsed time in seconds as a Double. For example, 3725 seconds gives
                        // h=1, m=2 and s=5, shown as 01:02:05.
                        val time = (System.currentTimeMillis() - startTime) * 0.001
                        // Hours are not wrapped at 24, so a long service shows a larger hour
                        // count.
                        val h = (time / 3600).toInt()
                        val m = (time / 60 % 60).toInt()
                        val s = (time % 60).toInt()
                        var hour = h.toString()
                        var minute = m.toString()
                        var second = s.toString()
                        // Each part is zero-padded to two digits only when it is below 10.
                        if (h < 10) {
                            hour = "0$h"
                        }
                        if (m < 10) {
                            minute = "0$m"
                        }
                        if (s < 10) {
                            second = "0$s"
                        }
                        // The elapsed time is computed once per fillData call and does not tick on
                        // screen.
                        findViewById<TextView>(R.id.performanceDesc).text = "已服务$hour:$minute:$second"
                    } catch (e: Exception) {
                        LogUtils.e(e)
                    }
                }
            }
        }
    }
}
