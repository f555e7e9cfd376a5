/*
 * Shows the price breakdown for an order paid in two stages: a down payment, then a final payment,
 * plus the total order fee. A help icon opens a dialog that explains the down payment.
 * setPriceInfoData can be called again for new data: it rebuilds the extra detail rows and
 * overwrites the price texts for whichever parts are present.
 */
package com.renvazo.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.utils.Utils

import com.afollestad.materialdialogs.MaterialDialog
import com.renvazo.order.R
import com.renvazo.order.data.protocol.SubmitOrderPriceInfo

class OrderPricePayStagesView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.submit_order_price_desc_pay_stages, this)
        orientation = VERTICAL
        setBackgroundResource(R.color.cl_white)
        findViewById<ImageView>(R.id.payStageQaIv).setOnClickListener {
            // The dialog builder needs a non-null Context, so a tap is ignored when the view was
            // built without one.
            if (context == null) return@setOnClickListener
            MaterialDialog.Builder(context)
                .title("什么是预约金？")
                .content("预约金是顾客购买服务时，预先支付的款项。顾客支付预约金后，可预约服务时间，到院确认服务项目后，在线支付尾款，顾客未消费，预约金可退还。")
                .positiveText("我知道了")
                .positiveColorRes(R.color.dialog_color)
                .onPositive { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    fun setPriceInfoData(priceInfo: SubmitOrderPriceInfo) {
        // Clears rows added by an earlier call so that repeated updates do not stack duplicate
        // entries.
        findViewById<LinearLayout>(R.id.extra_price_layout).removeAllViews()

        priceInfo.downPayment?.let {
            // Missing fees count as zero, so the text becomes the formatted zero price rather than
            // being left unset.
            val price = it.payableFee?: .0
            findViewById<TextView>(R.id.prePayPriceTv).text = price.formatPrice()
            val shopCardFee = it.shopCardFee ?: .0
            // The total and card-discount rows appear only for a positive VIP card fee. The
            // discount is shown with a leading minus; for example, 20.0 becomes "-" followed by
            // the formatted 20.0.
            if (shopCardFee > 0) {
                addExtraPriceItem("预约金总额", (it.totalFee ?: .0).formatPrice(), 0)
                addExtraPriceItem("店铺VIP卡", "-${shopCardFee.formatPrice()}", Utils.dip2px(6))
            }
        }
        // When finalPayment or downPayment is null, the matching text view keeps whatever it
        // showed before.
        priceInfo.finalPayment?.let {
            val price = it.payableFee ?: .0
            findViewById<TextView>(R.id.endPayPriceTv).text = price.formatPrice()
        }
        val orderFee = priceInfo.orderFee ?: .0
        // A zero or missing order fee leaves the previous order price text in place.
        if (orderFee > 0.0) {
            findViewById<TextView>(R.id.orderPriceTv).text = orderFee.formatPrice()
        }
    }

    private fun Double.formatPrice() : String{
        return Utils.autoFormatPrice(this, true, true)
    }

    private fun addExtraPriceItem(title: String, content: String, topMargin: Int) {
        // The row is inflated without a parent, so its size and top margin come only from the
        // params given in addView.
        val titleView = LayoutInflater.from(context).inflate(R.layout.submit_order_price_desc_pay_stages_item, null)
        titleView.findViewById<TextView>(R.id.priceTitleTv).text = title
        titleView.findViewById<TextView>(R.id.priceTv).text = content
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            this.topMargin = topMargin
        }
        findViewById<LinearLayout>(R.id.extra_price_layout).addView(titleView, params)
    }
}
