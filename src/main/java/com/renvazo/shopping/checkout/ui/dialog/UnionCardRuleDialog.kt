/*
 * Builds a fixed dialog in code: a centred title, three numbered rule lines and a button that only
 * dismisses it. It takes no data and returns nothing, so showing it needs only a context.
 */
package com.renvazo.shopping.checkout.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The rules of the union (joint) card, opened from the "?" beside it on the checkout summary;
 * "我知道了" closes it.
 */
class UnionCardRuleDialog(context: Context) : Dialog(context) {

    init {
        val pad = dp(20f)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        // The bottom padding is half of the other sides because the rules text adds a full pad
        // below itself.
        root.setPadding(pad, pad, pad, pad / 2)
        val title = TextView(context)
        title.text = "联名卡使用规则"
        title.textSize = 17f
        title.gravity = Gravity.CENTER
        root.addView(title)
        val rules = TextView(context)
        // The rules form one string with line breaks, so they show as three lines in a single
        // view.
        rules.text = "1. 联名卡可在参与联名的店铺下单时抵扣；\n" +
                "2. 联名卡与店铺卡不可同时使用；\n" +
                "3. 使用联名卡的订单退款时，抵扣金额退回联名卡。"
        rules.textSize = 14f
        rules.setTextColor(Color.parseColor("#666666"))
        rules.setPadding(0, pad / 2, 0, pad)
        root.addView(rules)
        val ok = TextView(context)
        ok.text = "我知道了"
        ok.textSize = 15f
        ok.gravity = Gravity.CENTER
        ok.setTextColor(Color.parseColor("#be865d"))
        root.addView(ok, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44f)))
        setContentView(root)
        ok.setOnClickListener { dismiss() }
    }

    /**
     * Rounds to the nearest pixel: 44dp at density 2 is 88.5 before truncation, so 88.
     */
    private fun dp(value: Float): Int = (value * context.resources.displayMetrics.density + 0.5f).toInt()
}
