/*
 * Renders the reservation details of an in-progress order card inside a vertical rounded panel.
 * The init block inflates the layout once, then callers invoke setViewData on each bind. That call
 * fills, shows or hides every row from a ReserveInfoData, rebuilds the action buttons through
 * addOperationView and wires the wiki tips click. A button tap either opens the button's own link
 * or hands its event code back through the caller's callback.
 */
package com.renvazo.order.widget.performance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Utils
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.exts.shapes
import com.renvazo.base.order.model.NewOrderListActionButton
import com.renvazo.base.order.model.ReserveInfoData
import com.renvazo.order.R
import com.renvazo.search.data.YimeiWikiParams
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.util.getServiceTypeText

/**
 * 订单进行中的预约信息
 */
class PerformanceReserveInfoView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Runs once per instance, so the child views exist before any setViewData call looks them up
     * by id.
     */
    init {
        View.inflate(context, R.layout.performance_reserve_info_view, this)
        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.drawable.bg_fa_radius_6)
        val padding = Utils.dip2px(10)
        setPadding(padding, padding, padding, padding)
    }

    /**
     * A null data hides the whole view and returns before any child is touched. Otherwise each
     * row's visibility is set in both branches, so a reused view never keeps showing a row from an
     * earlier bind.
     */
    fun setViewData(distance: String?, newOrder: Boolean, data: ReserveInfoData?, clickCall: (Int) -> Unit) {
        if (data == null) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }
        // A missing serviceType falls back to 1 before it is turned into label text.
        findViewById<TextView>(R.id.serviceType).text = getServiceTypeText(data.serviceType
                ?: 1)

        val projectName = data.projectName
        // The project name appears only for new orders; otherwise it is made INVISIBLE rather than
        // GONE, so it still takes up its space.
        if (EmptyUtils.isNotEmpty(projectName) && newOrder) {
            findViewById<TextView>(R.id.projectNameTv).text = projectName
            findViewById<TextView>(R.id.projectNameTv).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.projectNameTv).visibility = View.INVISIBLE
        }

        val status = data.serviceStatus
        if (EmptyUtils.isNotEmpty(status)) {
            findViewById<TextView>(R.id.serviceStatusTv).text = status
            findViewById<TextView>(R.id.serviceStatusTv).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.serviceStatusTv).visibility = View.GONE
        }

        if (EmptyUtils.isNotEmpty(data.reserveTime)) {
            findViewById<TextView>(R.id.reserveTimeTv).text = "服务时间：${data.reserveTime}"
            findViewById<TextView>(R.id.reserveTimeTv).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.reserveTimeTv).visibility = View.GONE
        }

        if (EmptyUtils.isNotEmpty(data.serviceShopName)) {
            findViewById<TextView>(R.id.reserveShopTv).text = "服务店铺：${data.serviceShopName}"
            findViewById<TextView>(R.id.reserveShopTv).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.reserveShopTv).visibility = View.GONE
        }

        if (EmptyUtils.isNotEmpty(data.serviceAddress)) {
            findViewById<TextView>(R.id.reserveAddressTv).text = data.serviceAddress.toString()
            findViewById<LinearLayout>(R.id.reserveAddressLayout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.reserveAddressLayout).visibility = View.GONE
        }

        if (EmptyUtils.isNotEmpty(data.artisanNick)) {
            findViewById<TextView>(R.id.reserveArtisanTv).text = "手艺人：${data.artisanNick}"
            findViewById<TextView>(R.id.reserveArtisanTv).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.reserveArtisanTv).visibility = View.GONE
        }

        if (EmptyUtils.isNotEmpty(data.remark)) {
            findViewById<TextView>(R.id.reserveRemarkTv).text = "服务备注：${data.remark}"
            findViewById<TextView>(R.id.reserveRemarkTv).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.reserveRemarkTv).visibility = View.GONE
        }

        // The color span runs from the end of the label to the end of the string, so the space and
        // the fee share the price color. With extraFee "20" the text is "附加费： 20", which is 7
        // characters long, and the span covers indexes 4 to 7.
        if (EmptyUtils.isNotEmpty(data.extraFee)) {
            val extraFee = "附加费： ${data.extraFee}"
            val builder = SpannableStringBuilder(extraFee)
            builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.cl_price_red)), "附加费：".length, extraFee.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            findViewById<TextView>(R.id.reserveExtraFeeTv).text = builder
            findViewById<TextView>(R.id.reserveExtraFeeTv).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.reserveExtraFeeTv).visibility = View.GONE
        }

        // Buttons are appended on every bind, so clearing first keeps a rebound view from stacking
        // old buttons beside new ones.
        findViewById<LinearLayout>(R.id.reserveOperationLayout).removeAllViews()
        //操作项目
        data.orderBtn?.forEach { actionButton ->
            addOperationView(findViewById<LinearLayout>(R.id.reserveOperationLayout), actionButton) {
                // A button with its own link logs a click keyed by serviceSeq, or by an empty
                // string when that is null, and then navigates. Only buttons without a link reach
                // the caller's callback, which receives the button's event code.
                if (EmptyUtils.isNotEmpty(actionButton.openUrl)) {
                    HAnalytics.onEvent("b-order-list.detail.\$", mapOf("order" to (data.serviceSeq
                            ?: "")))
                    JumpUtil.jumpToParseUri(context, actionButton.openUrl)
                } else {
                    clickCall(it)
                }
            }
        }
        // The child count is checked rather than the size of orderBtn, because addOperationView
        // drops untitled buttons. A list made only of untitled buttons therefore still hides the
        // scroll row.
        if (findViewById<LinearLayout>(R.id.reserveOperationLayout).childCount <= 0) {
            findViewById<HorizontalScrollView>(R.id.reserveOperationScrollLayout).visibility = View.GONE
        } else {
            findViewById<HorizontalScrollView>(R.id.reserveOperationScrollLayout).visibility = View.VISIBLE
        }
        //判断是否有百科提示
        if (EmptyUtils.isNotEmpty(data.wikiTips)) {
            findViewById<RelativeLayout>(R.id.wikiTipsView).visibility = VISIBLE
            findViewById<TextView>(R.id.wikiTips).text = data.wikiTips
            // The listener captures this bind's data, and a tap does nothing when wikiUrl is
            // empty.
            findViewById<RelativeLayout>(R.id.wikiTipsView).setOnClickListener {
                //蒙版的点击跳转到百科
                if (EmptyUtils.isNotEmpty(data.wikiUrl)) {
                    val url = data.wikiUrl!!
                    // A url without "http", such as "/wiki/1", is prefixed with
                    // Config.ROOT_H5_M_URL; a url that already contains "http" is used as given.
                    JumpUtil.jumpToParseUri(if (!url.contains("http")) Config.ROOT_H5_M_URL + data.wikiUrl else url)
                    YimeiWikiParams.biRecordUrl("b-orderlistitemjinxingzhongmecial.check.\$", data.wikiUrl, BiFormatBuilder.clickType())
                }
            }
        } else {
            findViewById<RelativeLayout>(R.id.wikiTipsView).visibility = GONE
        }

        if (EmptyUtils.isNotEmpty(distance)) {
            findViewById<LinearLayout>(R.id.mDistanceView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mDistanceText).text = distance
        } else {
            findViewById<LinearLayout>(R.id.mDistanceView).visibility = View.GONE
        }

        findViewById<LinearLayout>(R.id.mDistanceView).visibility = View.GONE

    }

    /**
     * Builds one text button and appends it to the given row, adding nothing for a null or empty
     * title. A tap passes actionButton.event to clickCall, and in setViewData that callback
     * decides between the link and the outer callback.
     */
    private fun addOperationView(operationView: LinearLayout, actionButton: NewOrderListActionButton, clickCall: (Int) -> Unit) {
        if (EmptyUtils.isEmpty(actionButton.title)) return
        val textView = TextView(context)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)

        textView.text = actionButton.title
        val e6Color = R.color.cl_e6

        //高亮按钮 the button color is different
        if (!actionButton.isHigh) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.cl_t1a))
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.cl_be865d))
        }
        val bg = GradientDrawable()
        bg.shapes(14, e6Color, 0.5, R.color.cl_white)
        textView.background = bg
        textView.setOnClickListener {
            clickCall(actionButton.event)
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.toFloat())
        // Titles of up to four characters get a fixed 76dp width, while longer ones wrap their
        // content with 10dp side padding. The !! is reached only after the empty-title check
        // above.
        if (actionButton.title!!.length <= 4) {
            layoutParams.width = Utils.dip2px(76)
        } else {
            val padding = Utils.dip2px(10)
            textView.setPadding(padding, 0, padding, 0)
        }
        textView.gravity = Gravity.CENTER
        textView.maxLines = 1
        layoutParams.leftMargin = Utils.dip2px(8)
        operationView.addView(textView, layoutParams)
    }

    /**
     * Records the wiki exposure each time the view is attached, whether or not the wiki tips row
     * is visible.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 订单百科组件
        YimeiWikiParams.biRecord("b-orderlistitemjinxingzhongmecial.check.\$", "订单列表百科曝光",
                BiFormatBuilder.exposureType())
    }

}
