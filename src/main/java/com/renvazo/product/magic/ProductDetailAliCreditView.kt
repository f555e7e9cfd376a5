/*
 * Shows a product's credit-payment view inside a product detail widget and feeds it a price.
 * setBaseWidgetData passes widget data to the base class first and then to the inner
 * ProductNirvanaAliCreditView. setData makes the widget visible and stores the detail. It then
 * clears the inner view's nirvana data and pushes the price chosen by getProductPrice.
 */
package com.renvazo.product.magic

import android.content.Context
import android.view.View
import com.renvazo.base.model.MagicBaseData
import com.renvazo.base.product.domain.ProductDetail
import com.renvazo.magic.product.ProductDetailBaseMagicWidget
import com.renvazo.magic.product.model.ProductDetailWidgetData
import com.renvazo.product.widget.nirvana.ProductNirvanaAliCreditView

class ProductDetailAliCreditView(context: Context?) : ProductDetailBaseMagicWidget(context) {
    /**
     * Lazy, but the first access happens right away in init, so the view exists before any setter
     * runs.
     */
    private val mView by lazy { ProductNirvanaAliCreditView(context) }

    init {
        addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun setBaseWidgetData(widgetData: ProductDetailWidgetData?, spm: String?) {
        super.setBaseWidgetData(widgetData, spm)
        mView.setBaseWidgetData(widgetData, spm);
    }

    override fun setData(data: MagicBaseData?, widgetSpm: String?) {
        visibility = View.VISIBLE
        // The cast throws for null or for any type other than ProductDetail.
        mProductDetail = data as ProductDetail
        mView.setProductNirvanaDetailData(null);
        mView.setProductPrice(getProductPrice(mProductDetail))
    }

    companion object {
        fun getProductPrice(detail: ProductDetail): Double {

            // A positive after-coupon price wins. For example, 0.0 or a missing coupon falls
            // through to the checks below.
            var price: Double = detail.afterCoupon?.afterCouponPrice ?: 0.0

            if (price > 0) {
                return price
            }

            // Show type 2 on a discount product uses the customer price. Otherwise the minimum of
            // productPrice is used, then the plain price.
            price = if (detail.isDiscountProduct && detail.priceInfo.showType == 2) {
                detail.priceInfo.showCustomerPrice
            } else if(detail.productPrice != null) {
                detail.productPrice.minPrice
            } else {
                detail.price
            }

            return price
        }
    }
}
