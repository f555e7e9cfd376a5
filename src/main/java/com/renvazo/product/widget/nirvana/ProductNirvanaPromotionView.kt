/*
 * Shows up to three active promotions that have an explanation, using prebuilt row views in the
 * layout. Tapping opens PromotionListDialog with the full detail data. `isEmptyContent` uses the
 * same filter as the setter, so it reports empty exactly when no row would be shown. An exposure
 * event fires on every attach to a window.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.product.R
import com.renvazo.product.fragment.PromotionListDialog

/**
 * 展示活动信息控件
 */
class ProductNirvanaPromotionView : ProductNirvanaBaseLinearLayoutView {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        inflate(context, R.layout.product_nirvana_widget_promotion_view, this)
        orientation = VERTICAL
        // The listener reads the `productNirvanaDetailData` property when tapped, so a tap before
        // any data is set does nothing.
        setOnClickListener {
            val productNirvanaDetailData = productNirvanaDetailData
            if (productNirvanaDetailData != null) {
                PromotionListDialog(context, productNirvanaDetailData, null).show()
            }
        }
    }

    override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?): Boolean {
        // This filter must stay identical to the one in `setProductNirvanaDetailData`, or the
        // empty check and the visible rows will disagree.
        val activeList = detailData?.productSubInfo?.promotions?.filter {
            it.isActive() && !it.explainDesc.isNullOrEmpty()
        }
        // A null chain gives size 0, which counts as empty.
        return (activeList?.size ?: 0) <= 0
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)
        var activeList = detailData?.productSubInfo?.promotions?.filter {
            it.isActive() && !it.explainDesc.isNullOrEmpty()
        } ?: emptyList()
        // For example, five matching promotions give `maxCount` 3 and fill children 0 to 2, one
        // gives 1, and none gives 0, which hides every row.
        val maxCount = Math.min(3, activeList.size)
        val promotionLimitLayout = findViewById<LinearLayout>(R.id.promotionLimitLayout)
        for (i in 0 until maxCount) {
            // The layout must hold at least three children, each a
            // ProductNirvanaPromotionLimitView; otherwise this cast throws.
            val promotionLimitView = promotionLimitLayout.getChildAt(i) as ProductNirvanaPromotionLimitView
            promotionLimitView.fillData(activeList[i])
            promotionLimitView.visibility = View.VISIBLE
        }

        // This hides rows left filled by an earlier call that had more promotions.
        for (i in maxCount until promotionLimitLayout.childCount) {
            promotionLimitLayout.getChildAt(i).visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The event fires again each time the view is re-attached.
        exposureEvent()
    }
}
