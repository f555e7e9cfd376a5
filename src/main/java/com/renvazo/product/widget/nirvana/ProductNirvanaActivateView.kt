/*
 * Shows the product's promotion description as a single red 12dp TextView inside a white vertical
 * layout, and hides itself when there is no description. The text comes from the checked SKU's
 * promotion when a SKU is given, and otherwise from the detail data's main promotion. Both paths
 * end in updatePromotionViewData, which clears the layout and rebuilds its only child each time.
 * When an open URL exists, the text is underlined, and a tap records a click event and then jumps
 * to that URL. An exposure event is sent every time the view is attached to a window.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Utils
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.product.R

/**
 * 商品详情页活动
 */

class ProductNirvanaActivateView : ProductNirvanaBaseLinearLayoutView {

    constructor(context: Context?) : super(context) {
        init(context)
    }


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context?) {
        setBackgroundResource(R.color.cl_white)
        orientation = LinearLayout.VERTICAL
    }

    override fun isEmptyContent(
        detailData: ProductNirvanaDetailData?,
        skuEntity: SkuEntityData?,
        data: Any?
    ): Boolean {
        // The SKU takes precedence: when a SKU is given, the detail data is not consulted, so an
        // empty SKU promotion reports empty even if the detail data has one.
        if (skuEntity != null) {
            return EmptyUtils.isEmpty(skuEntity.promotion?.desc)
        } else if (detailData != null) {
            detailData.productSubInfo?.let {
                return EmptyUtils.isEmpty(it.mainPromotion()?.desc)
            }
        }
        // Reached when both arguments are null or the detail data has no productSubInfo; the cast
        // yields null, so the result is the emptiness check applied to a null string.
        return EmptyUtils.isEmpty(null as? String)
    }

    override fun updateCheckedSkuEntityData(skuEntity: SkuEntityData?) {
        super.updateCheckedSkuEntityData(skuEntity)

        if (skuEntity == null) {
            return
        }

        // The view is hidden and cleared first, so a SKU without a description leaves no stale
        // promotion from an earlier SKU or from the detail data.
        visibility = View.GONE
        removeAllViews()
        val url = skuEntity.promotion?.openUrl
        val announce = skuEntity.promotion?.desc
        if (EmptyUtils.isNotEmpty(announce)) {
            updatePromotionViewData(announce, url)
        }
    }

    private fun updatePromotionViewData(promotionDesc: String?, openUrl: String?) {
        visibility = View.VISIBLE
        removeAllViews()
        val view = TextView(context)
        val padding = Utils.dip2px(15)
        view.setPadding(padding, 0, padding, Utils.dip2px(6))
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        view.setTextColor(ContextCompat.getColor(context, R.color.cl_f23030))
        // Without a URL, plain text is shown; with one, the whole text is underlined.
        if (openUrl.isNullOrEmpty()) {
            view.text = promotionDesc
        } else {
            val builder = SpannableStringBuilder(promotionDesc)
            val underlineSpan = UnderlineSpan()
            // promotionDesc!! relies on the caller passing a non-empty description; both callers
            // check this before calling.
            builder.setSpan(underlineSpan, 0, promotionDesc!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.text = builder
        }
        addView(view)

        view.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // The listener is always set, but a tap does nothing without a URL; the URL is
                // also passed as the scm argument, so it is appended to the scm string and stored
                // under "value" in the map.
                if (EmptyUtils.isNotEmpty(openUrl)) {
                    clickEvent("b-product.ActSubtitle.\$", openUrl)
                    JumpUtil.jumpToParseUri(openUrl)
                }
            }
        })
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)
        // Without detail data or productSubInfo, the promotion is null, so the empty check below
        // hides the view.
        val promotionItem = if (detailData == null || detailData.productSubInfo == null) {
            null
        } else {
            detailData.productSubInfo!!.mainPromotion()
        }

        val announce = promotionItem?.desc
        val url = promotionItem?.openUrl
        if (EmptyUtils.isEmpty(announce)) {
            visibility = View.GONE
            return
        }

        updatePromotionViewData(announce, url)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This fires on every attach, so a view that is detached and attached again reports
        // exposure again.
        exposureEvent("b-product.ActSubtitle.\$")
    }


}
