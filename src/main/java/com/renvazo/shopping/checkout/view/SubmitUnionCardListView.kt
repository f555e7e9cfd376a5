/*
 * A horizontal card picker for checkout: setData copies the CheckoutJoinCard's recommended cards
 * into dataList, refreshes the adapter and fills the header from the first selected card. Each
 * bound row's click goes to selectCard, which either shows the card's message or toggles the
 * tapped card, clears every other card, refreshes the list and reports the new state to the
 * callback stored by setSelectCall. updatePromotionText switches the header between the
 * advertised-saving form and a deduction/saving form with two red amounts. Callers can ask
 * haveSelect whether any card is currently selected.
 */
package com.renvazo.shopping.checkout.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.utils.Utils

import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.exts.DrawableKit
import com.renvazo.base.toast.ToastUtil
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.shopping.R
import com.renvazo.shopping.checkout.api.model.CheckoutJoinCard
import com.renvazo.shopping.checkout.api.model.RecommendJoinCard
import com.renvazo.widget.adapter.RecyclerAdapter
import com.renvazo.widget.adapter.RecyclerHolder

import java.util.ArrayList

import kotlinx.android.synthetic.main.submit_union_card_list_view.view.*

class SubmitUnionCardListView : LinearLayout {
    // Stays null until setData runs; selectCard treats a null value as a card that cannot be used.
    private var cardData: CheckoutJoinCard? = null
    private var mSelectCall: ((Boolean) -> Unit)? = null
    private val adapter = Adapter()
    // Entries may be null; binding, selection clearing and haveSelect all skip null entries.
    private val dataList = ArrayList<RecommendJoinCard?>()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.submit_union_card_list_view, this)

        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter

        recyclerView.addItemDecoration(ItemDecoration())

        // Paints the root with a horizontal warm gradient in code rather than from the layout.
        mRootLayout.background = DrawableKit.gradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, "#FFFFF9F2", "#FFF8EBD8")

    }

    fun setData(card: CheckoutJoinCard) {
        this.cardData = card
        redTitle.text = "购卡立享优惠，本单最高可省"
        // Shows "0" after the currency sign when advertisDiscountFee is null.
        sumTitle.text = "￥${card.advertisDiscountFee ?: "0"}"
        rightTitle.text = ""
        bottomTitle.text = "（万店联名卡不与活动优惠同享，商品恢复原价购买)"
        // The bottom note stays hidden until selectCard selects a card whose promotionDiscount is
        // false.
        bottomTitle.visibility = View.GONE

        dataList.clear()
        dataList.addAll(card.recommendCards)
        adapter.notifyDataSetChanged()
        //已选中的
        var selectItem: RecommendJoinCard? = null
        // Only the first selected card counts; with none selected, updatePromotionText(null)
        // writes the same default header that was just set.
        for (item in card.recommendCards) {
            if (item != null && item.selected) {
                selectItem = item
                break
            }
        }

        updatePromotionText(selectItem)
    }

    internal inner class Adapter : RecyclerAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
            return RecyclerHolder(SubmitUnionCardListItemView(parent.context))
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
            // A null entry still gets a holder, but it is left without data and without a click
            // listener.
            if (position < dataList.size && dataList[position] != null) {
                val item = holder.itemView as SubmitUnionCardListItemView
                val data = dataList[position]!!
                // Passes this view's bottomTitle to the row, so the row can reach the shared note.
                item.setData(data, findViewById(R.id.bottomTitle))
                item.setOnClickListener {
                    selectCard(data)
                }
            }
        }
    }

    internal fun selectCard(item: RecommendJoinCard) {
        // 卡不可用且有余额时只提示，不切换选中状态
        if ((cardData == null || !cardData!!.enableUse) && Utils.safeDouble(cardData?.balanceFee) != 0.0) {
            if (!cardData?.message.isNullOrBlank()) {
                ToastUtil.show(cardData?.message ?: "")
            }
        } else {
            // Tapping the selected card again deselects it and leaves no card selected.
            item.selected = !item.selected //选一个
            for (card in dataList) {
                if (card != null && card != item) {
                    card.selected = false
                }
            }
            // Refreshes every row, because other cards may just have been cleared.
            adapter.notifyDataSetChanged()
            // The callback receives the tapped card's new state, not the state of the whole list.
            mSelectCall?.invoke(item.selected)
            if (item.selected) {
                if (!item.promotionDiscount) {
                    bottomTitle.visibility = View.VISIBLE
                }
            } else
                bottomTitle.visibility = View.GONE
        }

        // This runs after both branches, so the event also fires when the blocked branch leaves an
        // already selected card selected.
        if (item.selected) {
            HAnalytics.onEvent("b-order-submit.joincard-recommend-list.$")
        }

    }

    private class ItemDecoration : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: androidx.recyclerview.widget.RecyclerView, state: androidx.recyclerview.widget.RecyclerView.State) {
            parent.getChildViewHolder(view)

            // Adds a 15dp gap before every item, including the first, and no gap after any item.
            outRect.left = UIUtils.dp2px(15f)
            outRect.right = UIUtils.dp2px(0f)
        }
    }

    private fun updatePromotionText(item: RecommendJoinCard?) {
        if (item != null) {
            redTitle.text = "购卡立享优惠"
            sumTitle.text = ""
            var text = "本单已抵扣"
            val discount = "￥${item.orderDeductedPrice ?: "0"}"
            text += discount
            val jieSheng = "，实付节省"
            text += jieSheng
            text += "￥${item.paymentDiscountPrice ?: "0"}"

            val spanText = SpannableString(text)
            // Both spans are measured from the fixed prefixes. For example, with
            // orderDeductedPrice "12.5" the prefix has length 5 and discount "￥12.5" has length 5,
            // so the first span covers characters 5–10. The second span starts at 15 and runs to
            // the end.
            spanText.setSpan(ForegroundColorSpan(Utils.parseColor("#FFAF1D1D")),
                    "本单已抵扣".length,
                    "本单已抵扣".length + discount.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            spanText.setSpan(ForegroundColorSpan(Utils.parseColor("#FFAF1D1D")),
                    "本单已抵扣".length + discount.length + "，实付节省".length,
                    text.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            rightTitle.text = spanText
        } else {
            // Restores the same default header that setData writes.
            redTitle.text = "购卡立享优惠，本单最高可省"
            sumTitle.text = "￥${cardData?.advertisDiscountFee ?: "0"}"
            rightTitle.text = ""
        }
    }

    /**
     * 是否有选中的卡片
     */
    fun haveSelect(): Boolean {
        if (dataList.isEmpty())
            return false
        for (item in dataList) {
            if (item != null && item.selected) {
                return true
            }
        }
        return false
    }

    // Keeps only one callback, and each call replaces the previous one.
    fun setSelectCall(call: ((Boolean) -> Unit)) {
        mSelectCall = call
    }

}
