/*
 * Shows a dismissible strip of add-on purchase offers, one PlusBuyItemView per product. The
 * constructor styles the header badge and colors part of the promo line. Each setData call clears
 * and rebuilds the list and wires the close button. Tapping an item flips its select flag and
 * swaps its button image. It then reports the sku and the new state through the callback set by
 * setSelectCall and logs a click event.
 */
package com.renvazo.shopping.checkout.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.Utils

import com.google.gson.Gson
import com.renvazo.base.checkout.PlusBuyProductItem
import com.renvazo.base.exts.DrawableKit
import com.renvazo.base.exts.shapes
import com.renvazo.shopping.R
import com.renvazo.stat.BiFormatBuilder

import kotlin.collections.mapOf

class PlusBuyView : LinearLayout {

    /**
     * Receives the sku id, or an empty string when it is null, and whether the item is now
     * selected.
     */
    private var selectCall: ((String, Boolean) -> Unit)? = null

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.shopping_plus_buy_view, this)
        findViewById<TextView>(R.id.text1).background = DrawableKit.gradientDrawable(
            "#F3C79B", "#F1A162"
        ).apply {
            shapes(2)
        }
        // The span colors the characters at indices 4 to 7 of the promo text.
        findViewById<TextView>(R.id.text2).text = SpannableString("限时专享低价换购，仅此一次，火速去抢~").apply {
            setSpan(
                ForegroundColorSpan(Utils.parseColor("#F1A162")),
                4,
                8,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    fun setSelectCall(call: ((String, Boolean) -> Unit)?) {
        selectCall = call
    }

    fun setData(
        data: List<PlusBuyProductItem>,
        scmMap: Map<String, String>
    ) {
        // Clearing first keeps repeated calls from stacking duplicate items.
        findViewById<LinearLayout>(R.id.listView).removeAllViews()
        findViewById<ImageView>(R.id.close).setOnClickListener {
            BiFormatBuilder.biRecordClick(
                "b-order-submit.popup-Swap-close.$",
                Gson().toJson(scmMap)
            )
            // Only hides this view; the list and the callback stay as they are.
            visibility = GONE
        }
        for ((index, item) in data.withIndex()) {
            if (item != null) {
                PlusBuyItemView(context).apply itemView@{
                    setData(item)
                    // With one item, left 15dp + (screen − 30dp) + right 15dp fills the screen
                    // width exactly. With more items each card is screen − 65dp wide, so the first
                    // takes screen − 35dp including its margins.
                    val lWidth = if (data.size == 1) {
                        DeviceUtil.getScreenWidth() - Utils.dip2px(30)
                    } else {
                        DeviceUtil.getScreenWidth() - Utils.dip2px(65)
                    }
                    LinearLayout.LayoutParams(lWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        val left = if (index == 0) {
                            Utils.dip2px(15)
                        } else {
                            0
                        }
                        // Inside the LayoutParams apply block, setOnClickListener, select and
                        // findViewById resolve to the item view, because LayoutParams has none of
                        // them.
                        setOnClickListener {
                            select = !select
                            if (select) {
                                findViewById<ImageView>(R.id.selectButton)
                                    .setBackgroundResource(R.drawable.ic_submit_plus_buy_select)
                            } else {
                                findViewById<ImageView>(R.id.selectButton)
                                    .setBackgroundResource(R.drawable.shopping_plus_buy_item_unselect)
                            }
                            selectCall?.invoke(item.skuId.orEmpty(), select)
                            BiFormatBuilder.biRecordClick(
                                "b-order-submit.popup-Swap-check.$",
                                Gson().toJson(mapOf("skuId" to item.skuId))
                            )
                        }
                        // Only the first item gets a left margin; every item gets a 15dp right
                        // margin.
                        setMargins(left, 0, Utils.dip2px(15), 0)
                        this@PlusBuyView.findViewById<LinearLayout>(R.id.listView).addView(this@itemView, this)
                    }
                }
            }
        }

    }

}
