/*
 * Rebuilds its children from the detail data on each call: a title with the product count, then at
 * most two report lines. It counts as empty whenever the report list is null or empty.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.widget.TextView

import cn.cyrilin.base.utils.Utils

import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData

/**
 * Users' experience reports of a physical product (widget "ProExperienceReport"): the count and
 * the first reports (nick, SKU, text).
 */
class ProductNirvanaExperienceReportView(context: Context) : ProductNirvanaBaseLinearLayoutView(context) {
    init {
        orientation = VERTICAL
    }

    override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?): Boolean {
        // Empty when the report list is null or empty, whatever productCount says.
        return detailData?.productSubInfo?.experienceReport?.reports.isNullOrEmpty()
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)
        // Clearing first keeps repeated calls from stacking titles and reports.
        removeAllViews()
        // Without report data the view stays cleared.
        val report = detailData?.productSubInfo?.experienceReport ?: return
        val pad = Utils.dip2px(15)
        val title = TextView(context)
        title.text = "体验报告(${report.productCount})"
        title.setPadding(pad, pad, pad, 0)
        addView(title)
        // At most the first two reports are shown; any further ones are left out.
        report.reports?.take(2)?.forEach {
            val item = TextView(context)
            // Missing nick, SKU or text become blanks, with the text on its own line.
            item.text = "${it.nick ?: ""} ${it.skuName ?: ""}\n${it.productDescribe ?: ""}"
            item.setPadding(pad, pad / 2, pad, pad / 2)
            addView(item)
        }
    }
}
