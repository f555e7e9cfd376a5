/*
 * Shows a one-line service promise title and, when tapped, opens a detail dialog. The title comes
 * from the detail data, with a fixed fallback text. The dialog URL is read from the base class's
 * magic data at tap time, not when the data is set, and the global or regular URL is chosen
 * depending on the store type. The base class setter runs first, and each call replaces the click
 * listener.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.utils.EmptyUtils

import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.magic.product.model.ProductPromiseDetailData
import com.renvazo.product.R
import com.renvazo.product.widget.dialog.PromiseDetailDialog

/**
 * 服务承诺
 */
class ProductNirvanaPromiseDetailView : ProductNirvanaBaseLinearLayoutView {
    /**
     * Each of the three constructors inflates the same layout into this view, so `R.id.title` can
     * be found whichever constructor ran.
     */
    constructor(context: Context?) : super(context) {
        LinearLayout.inflate(getContext(), R.layout.product_nirvana_widget_promise_detail, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LinearLayout.inflate(getContext(), R.layout.product_nirvana_widget_promise_detail, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LinearLayout.inflate(getContext(), R.layout.product_nirvana_widget_promise_detail, this)
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)

        // This is set visible on every call, even when `detailData` is null, because the title
        // then falls back to the default text.
        visibility = View.VISIBLE

        val title = findViewById<TextView>(R.id.title)
        // A null `detailData` or a null `promiseDetail` gives the fallback text; an empty string
        // is kept, because the elvis operator only replaces null.
        val promiseDetail = detailData?.promiseDetail ?: "七天无理由退换"
        title.text = promiseDetail

        setOnClickListener {
            // The data is read when the user taps, so it reflects whatever the base class holds at
            // that moment; missing data or any other type makes the tap do nothing.
            val any = getMagicBaseData()?.data

            if (any is ProductPromiseDetailData) {
                val openUrl = if (detailData?.isGlobalStore() == true) {
                    any.globalOpenUrl
                } else {
                    any.openUrl
                }

                if (EmptyUtils.isNotEmpty(openUrl)) {
                    val titleTxt = findViewById<TextView>(R.id.title)
                    // The dialog title is read back from the TextView, so it matches what is
                    // currently displayed.
                    showDialog(context, titleTxt.text.toString(), openUrl)
                }
            }
        }
    }

    override fun isEmptyContent(
        detailData: ProductNirvanaDetailData?,
        skuEntity: SkuEntityData?,
        data: Any?
    ): Boolean {
        // Any non-null `detailData` counts as content, even with a null `promiseDetail`, since the
        // fallback text is still shown.
        return detailData == null
    }

    private fun showDialog(context: Context, title: String, locationUrl: String?) {
        // A null URL opens nothing; the caller has already skipped empty URLs.
        locationUrl?.let {
            PromiseDetailDialog(context, title, it).show()
        }
    }

}
