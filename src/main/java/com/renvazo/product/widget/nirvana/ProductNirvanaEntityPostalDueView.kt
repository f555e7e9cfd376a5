/*
 * Shows the product's postage text in a single title row. Each data update makes the view visible
 * and writes postalDue into the title. When the detail data or postalDue is null, the title gets a
 * fixed default text.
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

class ProductNirvanaEntityPostalDueView : ProductNirvanaBaseLinearLayoutView {

    constructor(context: Context?) : super(context) {
        LinearLayout.inflate(this.context, R.layout.product_nirvana_widget_entity_postal_due, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LinearLayout.inflate(this.context, R.layout.product_nirvana_widget_entity_postal_due, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LinearLayout.inflate(this.context, R.layout.product_nirvana_widget_entity_postal_due, this)
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)
        visibility = View.VISIBLE
        // The elvis covers only null, so an empty postalDue string leaves the title blank instead
        // of showing the default.
        findViewById<TextView>(R.id.title).text = detailData?.postalDue ?: "包邮"
    }

    /**
     * Reported empty only for null detail data, even though the title would then still get the
     * default text.
     */
    override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?): Boolean {
        return detailData == null
    }
}
