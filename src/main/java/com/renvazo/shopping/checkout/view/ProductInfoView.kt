/*
 * Renders one checkout line item: image, name with an optional group-buy badge, attributes, price,
 * quantity, service type, tags, quantity stepper, insurance entry and limit tips. fillData pushes
 * a CheckoutProductInfo into the inflated layout. It builds the tag list from the promotion tags
 * plus an optional agent tag. It also gives the stepper a callback that updates the shown quantity
 * and then forwards the new count to refreshCount. getSelectNum reads the current count back from
 * the stepper.
 */
package com.renvazo.shopping.checkout.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils

import com.google.android.material.chip.ChipGroup
import com.renvazo.common.image.HImageLoader
import com.renvazo.shopping.R
import com.renvazo.shopping.checkout.api.model.CheckoutProductInfo
import com.renvazo.shopping.checkout.api.model.ProductTag
import com.renvazo.shopping.checkout.view.checkout.ProductBuyCountView
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.util.visibleOrGone
import com.renvazo.widget.ProductReserveLimitTipView

class ProductInfoView @JvmOverloads constructor(
    context: Context
) : FrameLayout(context) {

    init {
        inflate(context, R.layout.shopping_checkout_product_item, this)
    }

    fun fillData(
        info: CheckoutProductInfo,
        isShowChangeCount: Boolean,
        refreshCount: (buyNum: Int) -> Unit
    ) {
        HImageLoader.load(
            context,
            NetUtils.urlString(info.picUrl),
            findViewById<ImageView>(R.id.productImage)
        )
        findViewById<TextView>(R.id.productName).text = makeProductName(info)
        findViewById<TextView>(R.id.productAttribute).text = info.skuName
        findViewById<TextView>(R.id.productPrice).text =
            "¥ ${info.productShowPrice}"
        findViewById<TextView>(R.id.productAmount).text = "x${info.productNum}"
        // The service type label is bold and shown only when its text is non-null.
        info.getServiceTypeText().let {
            findViewById<TextView>(R.id.serviceType).text = it
            findViewById<TextView>(R.id.serviceType).visibility = visibleOrGone(it != null)
            findViewById<TextView>(R.id.serviceType).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

        // Null and empty promotion strings are dropped, and the rest become type 0 tags, so the !!
        // cannot fail.
        var promotionTags = info.promotionTags
            ?.filter { it?.isNotEmpty() == true }
            ?.map {
                ProductTag(0, it!!)
            }
        val tags = mutableListOf<ProductTag>()

        tags.let {
            if (promotionTags != null) {
                it.addAll(promotionTags)
            }
        }

        if (EmptyUtils.isNotEmpty(info.agentName)) {
            // The agent tag is type 1 and always comes after the promotion tags.
            tags.add(ProductTag(1, info.agentName + "推荐"))
        }
        fillPromotionTagList(tags)

        findViewById<ProductBuyCountView>(R.id.buyCountView).apply {
            visibility = visibleOrGone(isShowChangeCount)
            setBuyCountViewData(
                data = info
            ) {
                // The quantity label is updated before refreshCount runs.
                this@ProductInfoView.findViewById<TextView>(R.id.productAmount).text = "x$it"
                refreshCount(it)
            }
        }
        findViewById<InsuranceView>(R.id.insuranceView).apply {
            visibility = visibleOrGone(info.showInsurance)
        }
        findViewById<ProductReserveLimitTipView>(R.id.reserveLimitView)
            .fillData(info.promotionLimitTips)
    }


    private fun makeProductName(orderProductInfo: CheckoutProductInfo): CharSequence {
        if (!orderProductInfo.isGroupon) {
            return orderProductInfo.productName
        }
        val span = SpanUtils.ShapeSpanBuilder(R.drawable.base_groupon_tag_bg, "拼团")
            .setTextColor(Color.WHITE)
            .setTextSizeInSp(11f)
            .setHorizontalPaddingInDp(2f)
            .setVerticalPaddingInDp(2f)
            .build()
        // The prefix and a space are prepended, and the range 0 to 2 covers just the two prefix
        // characters, which the shape span draws as a white 11sp badge.
        return SpanUtils.Builder("拼团 ${orderProductInfo.productName}", 0, 2)
            .setSpan(span)
            .build()
    }

    private fun fillPromotionTagList(promotionTags: List<ProductTag>) {
        val tagCount = promotionTags.size
        // Children are reused by position. For example, if a previous fill left 3 children and
        // this one has 1 tag, child 0 is reused and made visible, and the loop below hides
        // children 1 and 2.
        promotionTags.forEachIndexed { index, tag ->
            val tagView = findViewById<ChipGroup>(R.id.promotionTagList)
                .getChildAt(index)?.apply { visibility = View.VISIBLE } ?: run {
                // A new tag view is inflated only when the ChipGroup has no child at this index;
                // the layout's root must be a TextView or the cast below throws.
                inflate(
                    context,
                    R.layout.shopping_checkout_product_item_promotion_tag,
                    null
                ).also {
                    findViewById<ChipGroup>(R.id.promotionTagList).addView(it)
                }
            }
            (tagView as TextView).text = tag.tag
            // Type 1 tags get the f1a162 line background and color; every other type gets the
            // promotion background and red text.
            if (tag.type == 1) {
                tagView.setBackgroundResource(R.drawable.bg_line_f1a162_2)
                tagView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.cl_f1a162
                    )
                )
            } else {
                tagView.setBackgroundResource(R.drawable.shopping_cart_product_promotion_bg)
                tagView.setTextColor(Color.parseColor("#FFAF1D1D"))
            }

        }

        // Hide the remaining unused tag views.
        for (i in tagCount until findViewById<ChipGroup>(R.id.promotionTagList).childCount) {
            val tagView = findViewById<ChipGroup>(R.id.promotionTagList).getChildAt(i)
            tagView.visibility = View.GONE
        }
    }

    /**
     * Delegates to the stepper, so the result includes count changes made after fillData.
     */
    fun getSelectNum() = findViewById<ProductBuyCountView>(R.id.buyCountView).getSelectSum()
}
