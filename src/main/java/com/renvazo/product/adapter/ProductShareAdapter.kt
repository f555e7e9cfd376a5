/*
 * Keeps the product data for the share pager and builds one ProductShareImageView per page from
 * it. setProductInfo replaces all four values and calls notifyDataSetChanged. getCount and
 * instantiateItem both prefer mPnDetail when it is set and fall back to mProductDetail. Pages are
 * the views themselves, compared by identity.
 */
package com.renvazo.product.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

import cn.cyrilin.base.utils.Utils

import com.renvazo.base.product.domain.ProductDetail
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.product.widget.ProductShareImageView

/**
 * Pages of the QR share dialog: one share card (ProductShareImageView) per cover picture of the
 * product, each carrying the product's QR code.
 */
class ProductShareAdapter : PagerAdapter() {
    private var mProductDetail: ProductDetail? = null
    private var mPnDetail: ProductNirvanaDetailData? = null
    private var mSkuData: SkuEntityData? = null
    /**
     * Empty until setProductInfo supplies the QR url.
     */
    private var mQrUrl: String = ""

    fun setProductInfo(productDetail: ProductDetail?, pnDetail: ProductNirvanaDetailData?, skuData: SkuEntityData?, qrUrl: String) {
        mProductDetail = productDetail
        mPnDetail = pnDetail
        mSkuData = skuData
        mQrUrl = qrUrl
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        val pnDetail = mPnDetail
        // Counts the covers of mPnDetail when it is set, else mProductDetail's largePics. With
        // neither set the count is 0.
        if (pnDetail != null) return pnDetail.coverList?.size ?: 0
        return mProductDetail?.largePics?.size ?: 0
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = ProductShareImageView(container.context)
        // 280dp converted to pixels, the picture size passed to each card.
        val picSize = Utils.dip2px(280)
        val pnDetail = mPnDetail
        if (pnDetail != null) {
            view.setProductDetail(pnDetail, mSkuData, mQrUrl, position, picSize, null)
        } else {
            // Reached only when mPnDetail is null, and the count is then the size of
            // mProductDetail's largePics, so a page exists here only when mProductDetail is set.
            view.setProductDetail(mProductDetail!!, mQrUrl, position, picSize, null)
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
