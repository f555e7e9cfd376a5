/*
 * Shows a horizontal strip with the deposit and balance of the selected SKU's payment stages.
 * updatePayStageViewData decides the strip's visibility on every call. The question icon opens a
 * dialog that explains the deposit.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.utils.Utils

import com.afollestad.materialdialogs.MaterialDialog
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.product.R

class ProductNirvanaPayStageView : LinearLayout {

    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * All three constructors call this, so the layout is inflated into this view, and the click
     * listener attached, exactly once whichever constructor runs.
     */
    private fun init(context: Context?) {
        inflate(context, R.layout.product_nirvana_widget_pay_stage, this)
        orientation = HORIZONTAL
        setBackgroundResource(R.color.cl_fff7ec)
        gravity = Gravity.CENTER_VERTICAL
        findViewById<ImageView>(R.id.payStageQaIv).setOnClickListener {
            // The dialog builder needs a context, so with a null context a tap does nothing.
            if (context == null) {
                return@setOnClickListener
            }
            MaterialDialog.Builder(context)
                    .title("什么是预约金？")
                    .content("预约金是顾客购买服务时，预先支付的款项。顾客支付预约金后，可预约服务时间，到院确认服务项目后，在线支付尾款，顾客未消费，预约金可退还。")
                    .positiveText("我知道了").positiveColorRes(R.color.dialog_color)
                    .onPositive{dialog,_ ->
                        dialog?.dismiss()
                    }.show()


        }
    }

    /**
     * Hides the strip first so prices from an earlier SKU never stay on screen. Null amounts count
     * as 0. Example: deposit 200 and balance 800 shows both prices; deposit 200 and balance 0, or
     * a null payStage, leaves the strip hidden.
     */
    fun updatePayStageViewData(skuEntityData: SkuEntityData?) {
        visibility = View.GONE
        var payStage = skuEntityData?.payStage ?: return
        val deposit = payStage.deposit ?: 0.0
        val balance = payStage.balance ?: 0.0
        if (!(deposit > 0 && balance > 0)) {
            return
        }
        visibility = View.VISIBLE
        findViewById<TextView>(R.id.prePayPriceTv).text = Utils.autoFormatPrice(deposit, false, true)
        findViewById<TextView>(R.id.endPayPriceTv).text = Utils.autoFormatPrice(balance, false, true)
    }
}
