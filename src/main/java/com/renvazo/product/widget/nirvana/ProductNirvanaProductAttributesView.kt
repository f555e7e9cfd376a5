/*
 * Shows the product's attribute names on one line and, when tapped, opens an AttributeDialog with
 * the full list. Data arrives through the setProductNirvanaDetailData override of the base layout
 * view. isEmptyContent decides emptiness only from whether detail data is present.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.utils.EmptyUtils

import com.renvazo.base.product.model.AttributeItem
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.product.R
import com.renvazo.product.widget.dialog.AttributeDialog

class ProductNirvanaProductAttributesView : ProductNirvanaBaseLinearLayoutView {

    constructor(context: Context?) : super(context) {
        inflate(getContext(), R.layout.product_nirvana_widget_product_attributes, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.product_nirvana_widget_product_attributes, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.product_nirvana_widget_product_attributes, this)
    }


    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)
        // The view becomes visible whenever this is called, even with no attributes. With an empty
        // list, the title and click listener are not touched, so any earlier values stay.
        visibility = View.VISIBLE
        val attributeList = detailData?.productSubInfo?.attribute ?: ArrayList()
        if (EmptyUtils.isNotEmpty(attributeList)) {
            // 拼装商品属性信息
            val params = attributeList.joinToString(" ") { it.name }
            findViewById<TextView>(R.id.title).text = params
            setOnClickListener {
                showDialog(context, attributeList)
            }
        }
    }

    /**
     * A null list shows nothing.
     */
    private fun showDialog(context: Context, attributes: List<AttributeItem>?) {
        if (attributes != null) {
            AttributeDialog(context, attributes).show()
        }
    }

    /**
     * Only missing detail data counts as empty, so detail data with no attributes still counts as
     * content.
     */
    override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?): Boolean {
        return detailData == null
    }

}
