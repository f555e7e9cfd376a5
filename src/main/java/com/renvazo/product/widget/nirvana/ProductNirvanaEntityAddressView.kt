/*
 * Shows the delivery address line on a product detail page and forwards taps on it. Each data
 * update makes the view visible and then looks for an address. A saved JSON address, parsed with
 * Gson, takes priority; otherwise a router action is asked for one. Only a result that is an
 * Address changes the title, so when no address is found the title keeps whatever text it already
 * had.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.ExpandSettings
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter
import com.google.gson.Gson
import com.renvazo.base.address.model.Address
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.product.R

class ProductNirvanaEntityAddressView : ProductNirvanaBaseLinearLayoutView {

    /**
     * Set through setOnClickAction. A tap on the title reports clickEvent first and then runs this
     * action if one is set.
     */
    private var mVisitHomeAction: (() -> Unit)? = null

    /**
     * Every constructor inflates the same layout and attaches the same title listener.
     */
    constructor(context: Context?) : super(context) {
        LinearLayout.inflate(this.context, R.layout.product_nirvana_widget_entity_address, this)
        findViewById<TextView>(R.id.title).setOnClickListener {
            clickEvent()
            mVisitHomeAction?.invoke()
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LinearLayout.inflate(this.context, R.layout.product_nirvana_widget_entity_address, this)
        findViewById<TextView>(R.id.title).setOnClickListener {
            clickEvent()
            mVisitHomeAction?.invoke()
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LinearLayout.inflate(this.context, R.layout.product_nirvana_widget_entity_address, this)
        findViewById<TextView>(R.id.title).setOnClickListener {
            clickEvent()
            mVisitHomeAction?.invoke()
        }
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)
        visibility = View.VISIBLE
        val address: Any?
        val json1 = ExpandSettings.getProductDetailAddress()
        // The stored JSON wins; the router is asked only when nothing non-empty is stored.
        address = if (EmptyUtils.isNotEmpty(json1)) {
            Gson().fromJson(json1, Address::class.java)
        } else {
            HRouter.action(Utils.action("action/address/getReserveAddress/display"))
        }

        // The result is typed Any?, so this is-check both rejects other router results and
        // smart-casts for the field access.
        if (address != null &&
                        address is Address) {
            // A null AOI address falls back to the fixed prompt text.
            findViewById<TextView>(R.id.title).text = address.displayAoiAddress ?: "请选择配送地址"
        }
    }

    fun setOnClickAction(switchAddress: () -> Unit) {
        mVisitHomeAction = switchAddress
    }

    /**
     * Empty only when there is no detail data at all. The address comes from storage or the
     * router, so the product content is not checked.
     */
    override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?): Boolean {
        return detailData == null
    }
}
