package com.renvazo.shopping.checkout.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.renvazo.shopping.checkout.api.model.CheckoutShopCard
import com.renvazo.shopping.checkout.api.model.PreSubmitData
import com.renvazo.shopping.checkout.view.ShopCardChooseItemView

/**
 * Chooses which shop cards (one a shop of the checkout) pay for the order. A tap on a usable card
 * switches it on or off; "确定" hands the chosen cards to the ok action, which prices the order
 * again (the checkout's source values it is given are the caller's; the new price is asked for
 * by the ok action).
 */
class ShopCardChooseDialog(context: Context) : Dialog(context) {

    private val listLayout = LinearLayout(context)
    private var cards: List<CheckoutShopCard> = emptyList()
    private val chosen = LinkedHashSet<CheckoutShopCard>()
    private var okAction: ((list: List<CheckoutShopCard>) -> Unit)? = null

    init {
        val pad = dp(15f)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        val title = TextView(context)
        title.text = "选择店铺卡"
        title.textSize = 16f
        title.gravity = Gravity.CENTER
        title.setPadding(pad, pad, pad, pad)
        root.addView(title)
        listLayout.orientation = LinearLayout.VERTICAL
        val scroll = ScrollView(context)
        scroll.addView(listLayout)
        root.addView(scroll, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        val ok = TextView(context)
        ok.text = "确定"
        ok.textSize = 16f
        ok.gravity = Gravity.CENTER
        ok.setTextColor(Color.WHITE)
        ok.setBackgroundColor(Color.parseColor("#be865d"))
        root.addView(ok, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48f)))
        setContentView(root)
        ok.setOnClickListener {
            dismiss()
            cards.filter { it.enableUse }.forEach { it.selected = chosen.contains(it) }
            okAction?.invoke(cards.filter { chosen.contains(it) })
        }
    }

    fun fillData(preInfo: PreSubmitData, invokeSubFrom: String, placeOrderSource: Int, selectDiscountType: Int?) {
        cards = preInfo.shopCards ?: emptyList()
        chosen.clear()
        // A card counts as chosen when the last price used it or the server marked it selected.
        cards.filter { it.enableUse && (it.selected || (it.paidFee?.toDoubleOrNull() ?: 0.0) > 0) }.forEach { chosen.add(it) }
        listLayout.removeAllViews()
        cards.forEach { card ->
            val item = ShopCardChooseItemView(context)
            item.fillData(card)
            item.isSelected = chosen.contains(card)
            item.alpha = if (card.enableUse) 1f else 0.3f
            item.setOnClickListener {
                if (!card.enableUse) {
                    return@setOnClickListener
                }
                if (!chosen.remove(card)) {
                    chosen.add(card)
                }
                item.isSelected = chosen.contains(card)
            }
            listLayout.addView(item)
        }
    }

    fun setOkAction(action: (list: List<CheckoutShopCard>) -> Unit) {
        okAction = action
    }

    private fun dp(value: Float): Int = (value * context.resources.displayMetrics.density + 0.5f).toInt()
}
