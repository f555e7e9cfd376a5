/*
 * Shows an installment-payment (Huabei) banner on the product page and opens an AliCreditDialog
 * with a price when the banner is tapped. Each constructor inflates the same layout and installs
 * the same click handler. If a price was set through setProductPrice, the handler uses it
 * directly; otherwise the companion's four-argument showDialog derives the price from the checked
 * SKU or the detail data. Both companion overloads return early when the credit data or its fqData
 * is missing, so a tap can record analytics without showing anything. The widget data stored by
 * the base class is cast to ProductDetailAliCreditData to supply the banner title and the
 * installment data.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.common.stat.AppClickAgent
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.magic.product.model.ProductDetailAliCreditData
import com.renvazo.product.R
import com.renvazo.product.alicredit.AliCreditDialog

/**
 * 商品详情页花呗信息
 *
 */
class ProductNirvanaAliCreditView : ProductNirvanaBaseLinearLayoutView {

    /**
     * Explicit price from setProductPrice; while it is null, the click handler computes the price
     * from the SKU or detail data. Nothing in this class resets it.
     */
    private var mPrice: Double? = null

    constructor(context: Context?) : super(context) {
        inflate(getContext(), R.layout.product_nirvana_widget_ali_credit_view, this)

        // The ?: branch runs only when mPrice is null, because the let block returns Unit, which
        // is non-null.
        setOnClickListener {
            mPrice?.let {
                showDialog(getContext(), it, getBaseWidgetData() as ProductDetailAliCreditData?)
            } ?: showDialog(getContext(), getBaseWidgetData() as ProductDetailAliCreditData?, getProductNirvanaDetailData(), getCheckedSkuEntity())

            // The click is reported to both analytics sinks under the same event name, whether or
            // not a dialog was shown.
            AppClickAgent.onEvent(getContext(), "b-product.huabei.\$")
            HAnalytics.onEvent("b-product.huabei.\$")
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.product_nirvana_widget_ali_credit_view, this)

        setOnClickListener {
            mPrice?.let {
                showDialog(getContext(), it, getBaseWidgetData() as ProductDetailAliCreditData?)
            } ?: showDialog(getContext(), getBaseWidgetData() as ProductDetailAliCreditData?, getProductNirvanaDetailData(), getCheckedSkuEntity())

            AppClickAgent.onEvent(getContext(), "b-product.huabei.\$")
            HAnalytics.onEvent("b-product.huabei.\$")
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.product_nirvana_widget_ali_credit_view, this)

        setOnClickListener {
            mPrice?.let {
                showDialog(getContext(), it, getBaseWidgetData() as ProductDetailAliCreditData?)
            } ?: showDialog(getContext(), getBaseWidgetData() as ProductDetailAliCreditData?, getProductNirvanaDetailData(), getCheckedSkuEntity())

            AppClickAgent.onEvent(getContext(), "b-product.huabei.\$")
            HAnalytics.onEvent("b-product.huabei.\$")
        }
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)

        // The view is made visible on every call; the title falls back to the default text when
        // the widget data or its bannerTitle is null.
        visibility = View.VISIBLE
        val data = getBaseWidgetData() as ProductDetailAliCreditData?
        val title = findViewById<TextView>(R.id.title)
        title.text = data?.bannerTitle ?: "支持花呗分期"
    }

    fun setProductPrice(price: Double) {
        mPrice = price
    }

    /**
     * Only missing detail data counts as empty; the SKU and widget data are not checked.
     */
    override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?): Boolean {
        return detailData == null
    }

    companion object {
        fun showDialog(context: Context, creditData: ProductDetailAliCreditData?, detailData: ProductNirvanaDetailData?, sku: SkuEntityData?) {
            // Detail data is required even when a SKU is given, although only the branch without a
            // SKU reads it.
            if (detailData == null) return
            if (creditData == null || creditData.fqData == null) return
            // Price order for a SKU is: the after-coupon price if positive, else the promotion
            // price when activityStatus is 3, else the SKU price. For example, with
            // skuAfterCouponPrice 0.0, activityStatus 3 and a promotion price of 89.0, the dialog
            // shows 89.0.
            if (sku != null) {
                val skuAfterCouponPrice = sku.skuAfterCouponPrice
                if (skuAfterCouponPrice > 0) {
                    showDialog(context, skuAfterCouponPrice, creditData)
                } else {
                    val activityStatus = sku.promotion?.activityStatus
                    if (activityStatus != null && activityStatus == 3) {
                        showDialog(
                            context,
                            sku.promotion?.price ?: 0.0,
                            creditData
                        )
                    } else {
                        showDialog(context, sku.price, creditData)
                    }
                }
            } else {
                // Without a SKU, the detail after-coupon price is used if positive; otherwise
                // minPrice is used, or 0.0 when it is null.
                detailData.let {
                    val price = it.afterCouponPrice
                    if (price > 0) {
                        showDialog(context, price, creditData)
                    } else {
                        showDialog(context, it.minPrice ?: 0.0, creditData)
                    }
                }
            }
        }

        fun showDialog(context: Context, productPrice: Double, creditData: ProductDetailAliCreditData?) {
            // The checks are repeated because the click handler calls this overload directly when
            // mPrice is set.
            if (creditData == null || creditData.fqData == null) {
                return
            }
            AliCreditDialog(context, productPrice, creditData.fqData!!).show()
        }
    }
}
