package com.renvazo.product.widget.nirvana

import android.content.Context
import android.widget.TextView

import cn.cyrilin.base.utils.Utils

import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.base.product.model.SkuInfoData

/**
 * The product's project groups (widget "SkuGroups"), one row each with its name and lowest price;
 * a tap on a row hands that group to the SKU panel (as a group buy for group-buy products).
 */
class ProductNirvanaSkuGroupsView(context: Context) : ProductNirvanaBaseLinearLayoutView(context) {
    private var mSkuGroupBuyCall: ((SkuInfoData, Int, Boolean) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    fun addSkuGroupBuyCall(call: (SkuInfoData, Int, Boolean) -> Unit) {
        mSkuGroupBuyCall = call
    }

    override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?): Boolean {
        return detailData?.projectGroups.isNullOrEmpty()
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)
        removeAllViews()
        val pad = Utils.dip2px(15)
        detailData?.projectGroups?.forEachIndexed { index, group ->
            val row = TextView(context)
            row.text = "${group.projectGroupName ?: ""}  ¥${group.minPrice ?: ""}起"
            row.setPadding(pad, pad / 2, pad, pad / 2)
            row.setOnClickListener {
                clickEvent()
                mSkuGroupBuyCall?.invoke(group, index, detailData.isGroupon())
            }
            addView(row)
        }
    }
}
