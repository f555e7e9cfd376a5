/*
 * Shows a tax row on the product detail page. Each constructor inflates the shared address row
 * layout, puts a fixed label in the name view, and makes a tap on the title view call clickEvent
 * and then an optional callback. isEmptyContent decides whether the row has content.
 * setProductNirvanaDetailData shows the row and fills the title with the store's duties
 * description. setOnClickAction stores the callback that the title click invokes.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.product.R

class ProductNirvanaEntityTaxView : ProductNirvanaBaseLinearLayoutView {
    /**
     * Callback run after clickEvent when the title view is tapped; it stays null until
     * setOnClickAction is called, and until then a tap only runs clickEvent.
     */
    private var mVisitHomeAction: (() -> Unit)? = null

    constructor(context: Context?) : super(context) {
        LinearLayout.inflate(context, R.layout.product_nirvana_widget_entity_address, this)
        // R.id.mName and R.id.title come from the address layout inflated above, so the lookups
        // need that inflate to run first.
        val tvTaxName = findViewById<TextView>(R.id.mName)
        tvTaxName.text = "税费"
        findViewById<TextView>(R.id.title).setOnClickListener {
            clickEvent()
            mVisitHomeAction?.invoke()
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LinearLayout.inflate(context, R.layout.product_nirvana_widget_entity_address, this)
        val tvTaxName = findViewById<TextView>(R.id.mName)
        tvTaxName.text = "税费"
        findViewById<TextView>(R.id.title).setOnClickListener {
            clickEvent()
            mVisitHomeAction?.invoke()
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LinearLayout.inflate(context, R.layout.product_nirvana_widget_entity_address, this)
        val tvTaxName = findViewById<TextView>(R.id.mName)
        tvTaxName.text = "税费"
        findViewById<TextView>(R.id.title).setOnClickListener {
            clickEvent()
            mVisitHomeAction?.invoke()
        }
    }

    // Only physical products from a global-shopping store show the tax row.
    override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?): Boolean {
        // With detailData null, isShiWu() == true is false, so the negation returns true, meaning
        // empty; a null globalStore or globalShopping also counts as empty.
        return !(detailData?.isShiWu() == true && detailData.productSubInfo?.globalStore?.globalShopping == true)
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)
        // This method makes the row visible without checking isEmptyContent; a missing dutiesDesc
        // leaves the title blank rather than keeping the layout's text.
        visibility = View.VISIBLE
        val tv = findViewById<TextView>(R.id.title)
        tv.text = detailData?.productSubInfo?.globalStore?.dutiesDesc ?: ""
    }

    fun setOnClickAction(switchAddress: () -> Unit) {
        this.mVisitHomeAction = switchAddress
    }
}
