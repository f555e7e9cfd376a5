/*
 * Shows the down payment and final payment prices of a staged payment and hides itself unless both
 * are present. It also opens an explanatory dialog from the help icon. fillData is the only entry
 * point, and it does all the binding each time it is called.
 */
package com.renvazo.shopping.checkout.view.checkout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.cyrilin.base.utils.Utils
import com.afollestad.materialdialogs.MaterialDialog
import com.renvazo.base.checkout.PayStageInfo
import com.renvazo.shopping.R

class CheckoutPayStageView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.shopping_checkout_pay_stage_view, this)
    }

    fun fillData(payStageInfo: PayStageInfo?) {
        // The view is visible only when the info and both stages carry a payableFee; for example,
        // a present down payment with a null final fee hides the whole view. The `!!` below relies
        // on these checks.
        if (payStageInfo==null || payStageInfo.downPayment==null || payStageInfo.downPayment?.payableFee==null
            || payStageInfo.finalPayment==null || payStageInfo.finalPayment?.payableFee==null){
            visibility= View.GONE
        }else{
            visibility= View.VISIBLE
            // Both prices use the same autoFormatPrice flags.
            findViewById<TextView>(R.id.prePriceView).text =
                Utils.autoFormatPrice(payStageInfo.downPayment?.payableFee!!, true, true)
            findViewById<TextView>(R.id.endPriceView).text =
                Utils.autoFormatPrice(payStageInfo.finalPayment?.payableFee!!, true, true)

        }
        // The listener is set on every call, even when the view is hidden, and replaces any
        // earlier one.
        findViewById<ImageView>(R.id.imgHelper).setOnClickListener {
            // The dialog is built from this view's context, and its positive button only dismisses
            // it.
            MaterialDialog.Builder(context)
                .title("什么是预约金？")
                .content("预约金是顾客购买服务时，预先支付的款项。顾客支付预约金后，可预约服务时间，到院确认服务项目后，在线支付尾款，顾客未消费，预约金可退还。")
                .positiveText("我知道了")
                .positiveColorRes(R.color.dialog_color)
                .onPositive { dialog, _ ->
                    dialog.dismiss()
                }.show()
        }
    }

}
