package com.renvazo.order.widget

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.renvazo.order.R

/**
 * Asks before leaving the order list to pay a package (combo) order: the package is paid on its
 * own page, so the list only goes on (confirm) when the user agrees.
 */
object ComboPayAlertDialog {

    @JvmStatic
    fun show(context: Context, orderSeq: String?, confirm: () -> Unit) {
        MaterialDialog.Builder(context)
                .title("套餐支付")
                .content("订单${orderSeq.orEmpty()}为套餐订单，需前往套餐页完成支付")
                .positiveText("去支付")
                .positiveColorRes(R.color.dialog_color)
                .negativeText(android.R.string.cancel)
                .onPositive { _, _ -> confirm() }
                .show()
    }
}
