/*
 * Shows a join-card offer on the product detail page and opens a dialog listing join cards when it
 * is tapped. Each constructor inflates the layout in vertical orientation and gives the buy button
 * a rounded fill in a fixed color. It also sets a whole-view click listener that logs to
 * AppClickAgent and HAnalytics and then shows the dialog. setProductNirvanaDetailData shows or
 * hides the view based on productSubInfo.joinCard and restyles the button according to
 * isBaoJieStyle. updateCheckedSkuEntityData rewrites the offer title from the selected SKU's
 * joinCardDiscount.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.common.stat.AppClickAgent
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.exts.shapes
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.product.R
import com.renvazo.product.card.ui.JoinCardListDialog

class ProductNirvanaJoinCardView : ProductNirvanaBaseLinearLayoutView {
    constructor(context: Context?) : super(context) {
        LinearLayout.inflate(context, R.layout.product_nirvana_widget_joincard_view, this)
        orientation = LinearLayout.VERTICAL

        val gradientDrawable = GradientDrawable().apply {
            setColor(Color.parseColor("#CFB290"))
            shapes(11)
        }
        // This default fill stands until setProductNirvanaDetailData replaces it with a drawable
        // chosen by isBaoJieStyle.
        findViewById<TextView>(R.id.buyButton).background = gradientDrawable
        // The listener sits on the whole view, not just the button, so a tap anywhere in the row
        // logs the event and opens the dialog.
        setOnClickListener {
            AppClickAgent.onEvent(context, "b-product.joinCard.list.\$")
            HAnalytics.onEvent("b-product.joinCard.list.\$")
            showBuyJoinCardDialog()
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LinearLayout.inflate(context, R.layout.product_nirvana_widget_joincard_view, this)
        orientation = LinearLayout.VERTICAL

        val gradientDrawable = GradientDrawable().apply {
            setColor(Color.parseColor("#CFB290"))
            shapes(11)
        }
        findViewById<TextView>(R.id.buyButton).background = gradientDrawable
        setOnClickListener {
            AppClickAgent.onEvent(context, "b-product.joinCard.list.\$")
            HAnalytics.onEvent("b-product.joinCard.list.\$")
            showBuyJoinCardDialog()
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LinearLayout.inflate(context, R.layout.product_nirvana_widget_joincard_view, this)
        orientation = LinearLayout.VERTICAL

        val gradientDrawable = GradientDrawable().apply {
            setColor(Color.parseColor("#CFB290"))
            shapes(11)
        }
        findViewById<TextView>(R.id.buyButton).background = gradientDrawable
        setOnClickListener {
            AppClickAgent.onEvent(context, "b-product.joinCard.list.\$")
            HAnalytics.onEvent("b-product.joinCard.list.\$")
            showBuyJoinCardDialog()
        }
    }

    override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?): Boolean {
        // This matches the visibility test in setProductNirvanaDetailData, where a null detailData
        // also leads to GONE; the safe calls here make that case count as empty.
        return (detailData?.productSubInfo?.joinCard == null)
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)
        val joinCard = detailData?.productSubInfo?.joinCard
        if (detailData != null && joinCard != null) {
            visibility = VISIBLE
            // The title drops joinCard.discount and joinCard.extraPrice into a fixed template; for
            // example, discount 9.5 and extraPrice 20 put 9.5 and 20 into the text as they are.
            findViewById<TextView>(R.id.joinCardTitle).text = "最高享${joinCard.discount}折，省${joinCard.extraPrice}元"

            // A new drawable is built on each call, so switching detail data switches the fill
            // between two fixed colors based on isBaoJieStyle; the text color below follows the
            // same test.
            val gradientDrawable = GradientDrawable().apply {
                setColor(if (detailData.isBaoJieStyle()) Color.parseColor("#FFDB00") else Color.parseColor("#CFB290"))
                shapes(11)
            }
            findViewById<TextView>(R.id.buyButton).background = gradientDrawable

            findViewById<TextView>(R.id.buyButton).setTextColor(if (detailData.isBaoJieStyle()) Color.parseColor("#333333") else Color.WHITE)
        } else {
            visibility = GONE
        }
    }

    override fun updateCheckedSkuEntityData(skuEntity: SkuEntityData?) {
        super.updateCheckedSkuEntityData(skuEntity)
        // If the SKU has no joinCardDiscount, the title keeps its previous text, whether that came
        // from detail data or from an earlier SKU.
        val joinCard = skuEntity?.joinCardDiscount ?: return
        findViewById<TextView>(R.id.joinCardTitle).text = "最高享${joinCard.discount}折，省${joinCard.extraPrice}元"
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // exposureEvent runs on every attach, so detaching and reattaching the view calls it
        // again.
        exposureEvent()
    }

    private fun showBuyJoinCardDialog() {
        // This returns quietly when there is no productNirvanaDetailData or productId, so a tap
        // before data arrives only sends the two click events.
        val productId = productNirvanaDetailData?.productId ?: return
        JoinCardListDialog(context, productId).show()
    }
}
