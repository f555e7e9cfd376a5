/*
 * Lists each Huabei instalment plan of the price as the amount due per period, fee included, plus
 * the fee per period, with one dialog line per plan.
 */
package com.renvazo.product.alicredit

import android.content.Context

import cn.cyrilin.base.utils.Utils

import com.renvazo.magic.product.model.ProductDetailAliCreditData
import com.renvazo.product.widget.dialog.ProductTextListDialog

/** Huabei instalment plans for the price: per plan the amount a period, with its fee. */
class AliCreditDialog(context: Context, productPrice: Double, fqData: List<ProductDetailAliCreditData.InstallmentItem>) :
        ProductTextListDialog(context, "花呗分期") {
    init {
        fqData.forEach {
            val num = Utils.safeDouble(it.fqNum)
            // A plan whose period count is not above zero gets no line, which also keeps both
            // divisions off zero. For example, price 1200, 12 periods and rateDouble() 0.06 give a
            // fee of 6 and 106 per period.
            if (num > 0) {
                val fee = productPrice * it.rateDouble() / num
                val each = productPrice / num + fee
                addLine("¥${Utils.autoFormatPrice(each, false, false)} × ${it.fqNum}期（含手续费¥${Utils.autoFormatPrice(fee, false, false)}/期）")
            }
        }
    }
}
