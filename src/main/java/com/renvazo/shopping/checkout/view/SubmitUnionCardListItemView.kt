/*
 * Draws one recharge card option: a "充￥price" line and a "得￥receivePrice" line, each with a small
 * prefix and a large bold amount, plus a discount label. setData fills the texts and may reveal
 * the caller's bottomTitle, then updateSelect swaps the background, text colour and check icon for
 * the selected state.
 */
package com.renvazo.shopping.checkout.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.renvazo.shopping.R
import com.renvazo.shopping.checkout.api.model.RecommendJoinCard

import kotlinx.android.synthetic.main.submit_union_card_list_item_view.view.*

class SubmitUnionCardListItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Mirrors the last state passed to updateSelect.
    private var checked = false

    init {
        View.inflate(context, R.layout.submit_union_card_list_item_view, this)
    }

    fun setData(card: RecommendJoinCard, bottomTitle: TextView) {
        // bottomTitle is only ever made visible here, never hidden.
        if(card.selected && !card.promotionDiscount){
            bottomTitle.visibility = View.VISIBLE
        }
        // Example: price "30" gives "充￥30"; span 0..2 makes "充￥" 10dp, and span 2..4 makes "30"
        // 19dp and bold. A null price shows "0".
        var spanStr = "充￥" + (card.price?: "0")
        var topSpannableString = SpannableString(spanStr)
        topSpannableString.setSpan(AbsoluteSizeSpan(10, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        topSpannableString.setSpan(AbsoluteSizeSpan(19, true), 2, spanStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        topSpannableString.setSpan(StyleSpan(Typeface.BOLD),2, spanStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        topText.text = topSpannableString

        // The same layout is used for the received amount, with null shown as "0".
        spanStr = "得￥" + (card.receivePrice?:"0")
        topSpannableString = SpannableString(spanStr)
        topSpannableString.setSpan(AbsoluteSizeSpan(10, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        topSpannableString.setSpan(AbsoluteSizeSpan(19, true), 2, spanStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        topSpannableString.setSpan(StyleSpan(Typeface.BOLD),2, spanStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        bottomText.text = topSpannableString

        // Example: discount "8.5" gives "享8.5折".
        discountText.text = "享" + (card.discount?:"0") + "折"

        updateSelect(card.selected)
    }

    private fun updateSelect(b: Boolean) {
        checked = b
        var bg = R.drawable.bg_submit_union_card_select
        if (!b) {
            bg = R.drawable.bg_submit_union_card_unselect
        }
        rootLayout?.background = resources.getDrawable(bg, null)
        // One colour is applied to all three texts, chosen by the selected state.
        val textColor = if (b) R.color.cl_ebd7c0 else R.color.cl_999
        topText.setTextColor(ContextCompat.getColor(context, textColor))
        bottomText.setTextColor(ContextCompat.getColor(context, textColor))
        discountText.setTextColor(ContextCompat.getColor(context, textColor))

        var img = R.drawable.icon_submit_union_card_select
        if (!b) {
            img = R.drawable.icon_submit_union_card_unselect
        }
        selectButton.setImageResource(img)
    }
}
