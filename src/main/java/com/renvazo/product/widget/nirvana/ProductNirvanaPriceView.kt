/*
 * Shows a product's price block in one of three layouts: group-buy price, big-sale promotion
 * price, or normal price with a market or preview price. setProductNirvanaDetailData picks the
 * layout from the product data and fills in min-max ranges taken over all skus.
 * updateCheckedSkuEntityData later overwrites the same text views with the prices of one sku. Both
 * paths then refresh the two after-coupon labels and the promotion/coupon area. The normal and
 * promotion paths also write isRangePrice back into the shared productNirvanaDetailData, and
 * background images are applied asynchronously, only once a bitmap arrives.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.TimeUtils
import cn.cyrilin.base.utils.Utils
import com.renvazo.base.product.model.ProductJoinCardInfo
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.PromotionItem
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.common.image.HImageLoader
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.magic.product.model.ProductDetailActivityData
import com.renvazo.product.R
import com.renvazo.product.fragment.PromotionListDialog
import com.renvazo.util.visibleOrGone
import java.util.Calendar

/**
 * productNirvanaDetailData is not declared here. It is the value handed to
 * super.setProductNirvanaDetailData, and every method below reads it from there.
 */
class ProductNirvanaPriceView : ProductNirvanaBaseLinearLayoutView {

    constructor(context: Context?) : super(context) {
        inflate(
            getContext(),
            R.layout.product_nirvana_widget_price_view, this
        )
        // All three price layouts start hidden, so nothing shows until setProductNirvanaDetailData
        // picks one.
        findViewById<LinearLayout>(R.id.mNormalPriceLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.mPromotionPriceLayout).visibility = View.GONE
        findViewById<FrameLayout>(R.id.grouponLayout).visibility = View.GONE
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(
            getContext(),
            R.layout.product_nirvana_widget_price_view, this
        )
        // Same start-up hiding as the single-argument constructor, so inflation from XML shows no
        // price either.
        findViewById<LinearLayout>(R.id.mNormalPriceLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.mPromotionPriceLayout).visibility = View.GONE
        findViewById<FrameLayout>(R.id.grouponLayout).visibility = View.GONE
    }

    /**
     * Shows "券后¥price" under a price text view, and hides the label for a null, zero or negative
     * price. The paired actPriceTv is read at call time, so callers must write the price text
     * first. If that text holds a "-" (a range such as "89-129"), the label gets "起", for example
     * "券后¥79起". A click opens PromotionListDialog for the current product data, when present, and
     * then calls clickEvent.
     */
    private fun updateAfterCouponPrice(
        view: TextView,
        afterCouponPrice: Double?,
        actPriceTv: TextView?
    ) {
        if (afterCouponPrice == null || afterCouponPrice <= 0) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            var hasRange = if (actPriceTv != null) {
                actPriceTv.text.contains("-")
            } else {
                false
            }
            view.setOnClickListener {
                if (productNirvanaDetailData != null) {
                    PromotionListDialog(context, productNirvanaDetailData!!, null).show()
                }
                clickEvent()
            }
            view.text =
                "券后¥${Utils.getNoneZeroFormatOnlyPrice(afterCouponPrice)}${if (hasRange) "起" else ""}"
        }
    }

    /**
     * A null product hides the whole view. Otherwise exactly one of the group-buy, promotion or
     * normal layouts is made visible below.
     */
    override fun setProductNirvanaDetailData(productNirvanaDetailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(productNirvanaDetailData)
        if (productNirvanaDetailData == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // Resets all three layouts first, because this view can be refilled with different data
        // and an earlier layout must not stay visible.
        findViewById<LinearLayout>(R.id.mNormalPriceLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.mPromotionPriceLayout).visibility = View.GONE
        findViewById<FrameLayout>(R.id.grouponLayout).visibility = View.GONE

        if (productNirvanaDetailData.isGroupon()) {
            findViewById<FrameLayout>(R.id.grouponLayout).visibility = View.VISIBLE
            // The lowest group-buy price over all skus is shown. When skus is null the price falls
            // back to 0.0.
            val doubleValue = productNirvanaDetailData.skus?.map {
                it.grouponPrice()
            }?.min() ?: 0.0

            val formattedPrice = Utils.getNoneZeroFormatOnlyPrice(doubleValue)
            // "起" marks a "from" price and is left off only when there is exactly one sku. For
            // example, two skus at 59 and 69 give "¥59起".
            val priceString = "¥${formattedPrice}${
                if ((productNirvanaDetailData.skus?.size
                        ?: 0) == 1
                ) "" else "起"
            }"
            // The span runs from index 1 to formattedPrice.length + 1, so it covers only the
            // number after "¥" and enlarges it to 20dip. With "¥59起" that is indices 1..3, and "起"
            // keeps the default size.
            findViewById<TextView>(R.id.grouponPrice).text =
                SpanUtils
                    .Builder(priceString, 1, formattedPrice.length + 1)
                    .setSizeDip(20)
                    .build()
            // The single-buy line uses the lowest plain sku price. Offset 3 passed to the builder
            // equals the length of the 单买价 label.
            val priceString2 = "单买价￥${Utils.getNoneZeroFormatOnlyPrice(productNirvanaDetailData.skus?.map { it.price }?.min() ?: 0.0)}${
                if ((productNirvanaDetailData.skus?.size
                        ?: 0) == 1
                ) "" else "起"
            }"
            findViewById<TextView>(R.id.grouponOriginPrice).text =
                SpanUtils.Builder(priceString2, 3).withDeleteLine().build()

            // The group-buy background comes from the page-level activity data rather than the
            // product. If that data or its image is missing, the layout keeps its current
            // background.
            var product: ProductDetailActivityData? =
                (getMagicBaseData()?.data as ProductDetailActivityData?)
            HImageLoader.loadBitmap(context, NetUtils.url(product?.backgroundImg?.url)) { bitmap ->
                if (bitmap != null) {
                    findViewById<FrameLayout>(R.id.grouponLayout).background =
                        BitmapDrawable(context.resources, bitmap)
                }
            }
        } else {
            // Only a big-sale main promotion that is upcoming (2) or running (3) gets the
            // promotion layout. Any other big-sale status, and any product without a big sale,
            // falls back to the normal layout.
            val mainPromotion = productNirvanaDetailData.productSubInfo?.mainPromotion()
            if (mainPromotion != null && mainPromotion.isBigSale()) {
                if (mainPromotion.activityStatus == 2
                    || mainPromotion.activityStatus == 3
                ) {
                    //活动即将开始/活动进行中
                    findViewById<LinearLayout>(R.id.mPromotionPriceLayout).visibility =
                        View.VISIBLE
                    updateProductPromotionPriceViewData(mainPromotion)
                } else {
                    //已排期，其他商品没有优惠价格
                    findViewById<LinearLayout>(R.id.mNormalPriceLayout).visibility =
                        View.VISIBLE
                    updateNormalPriceView()
                }
            } else {
                //未排期
                findViewById<LinearLayout>(R.id.mNormalPriceLayout).visibility = View.VISIBLE
                updateNormalPriceView()
            }

            // This runs after the price text is written, so hasRange sees the final text. Both
            // after-coupon labels are filled although only one layout is visible, which keeps
            // either one correct if the layout switches later.
            updateAfterCouponPrice(
                findViewById(R.id.mAfterCouponPromotionPriceTv),
                productNirvanaDetailData.afterCouponPrice,
                findViewById(R.id.mActPrice)
            )

            updateAfterCouponPrice(
                findViewById(R.id.mAfterCouponNormalPriceTv),
                productNirvanaDetailData.afterCouponPrice,
                findViewById(R.id.mProductPriceTv)
            )
        }
        // This also runs in the group-buy case, so the promotion/coupon area is refreshed for
        // every non-null product.
        updatePromotionAndCouponView(
            productNirvanaDetailData,
            productNirvanaDetailData.productSubInfo?.joinCard
        )
        // Join-card tags are rebuilt from the product's own skuId, which is separate from any sku
        // the user later selects.
        updateJoinCardTag()
    }

    /**
     * Fills exactly one of the two promotion/coupon areas, picked by whether the main promotion is
     * a big sale, and hides the other. This method never sets the filled area visible.
     */
    private fun updatePromotionAndCouponView(
        productNirvanaDetailData: ProductNirvanaDetailData,
        joinCard: ProductJoinCardInfo?
    ) {
        var isBigSale =
            productNirvanaDetailData.productSubInfo?.mainPromotion()?.isBigSale() ?: false
        if (isBigSale) {
            findViewById<ProductPromotionAndCouponView>(R.id.promotionAreaPromotionAndCoupon)
                .fillData(productNirvanaDetailData, joinCard)
            findViewById<ProductPromotionAndCouponView>(R.id.normalAreaPromotionAndCoupon).visibility =
                View.GONE
        } else {
            findViewById<ProductPromotionAndCouponView>(R.id.normalAreaPromotionAndCoupon)
                .fillData(productNirvanaDetailData, joinCard)
            findViewById<ProductPromotionAndCouponView>(R.id.promotionAreaPromotionAndCoupon).visibility =
                View.GONE
        }
    }

    /**
     * Called when the user picks a sku. It does nothing until product data has been set.
     */
    override fun updateCheckedSkuEntityData(skuEntityData: SkuEntityData?) {
        super.updateCheckedSkuEntityData(skuEntityData)
        if (productNirvanaDetailData == null) {
            return
        }
        // Deselecting a sku restores the product-level after-coupon labels and coupon area, but
        // the price texts keep the last sku's values.
        if (skuEntityData == null) {
            updateAfterCouponPrice(
                findViewById(R.id.mAfterCouponPromotionPriceTv),
                productNirvanaDetailData!!.afterCouponPrice,
                findViewById(R.id.mActPrice)
            )

            updateAfterCouponPrice(
                findViewById(R.id.mAfterCouponNormalPriceTv),
                productNirvanaDetailData!!.afterCouponPrice,
                findViewById(R.id.mProductPriceTv)
            )
            updatePromotionAndCouponView(
                productNirvanaDetailData!!,
                productNirvanaDetailData!!.productSubInfo?.joinCard
            )
            return
        }
        // Join-card tags follow the selected sku: setPrice hides them for a null or empty price,
        // and an endPrice of "0" counts as no price, as in updateJoinCardTag.
        findViewById<ProductPriceJoinCard>(R.id.mProductPriceJoinCard)
            .setPrice(skuEntityData.joinCardDiscount?.endPrice?.takeIf { it != "0" })
        findViewById<ProductPriceJoinCard>(R.id.mActProductPriceJoinCard)
            .setPrice(skuEntityData.joinCardDiscount?.endPrice?.takeIf { it != "0" })

        // For group buy, one sku's price is shown without "起". The builder gets only the start
        // index here, unlike the product-level call above.
        if (productNirvanaDetailData?.isGroupon() == true) {
            val priceString = "¥${Utils.getNoneZeroFormatOnlyPrice(skuEntityData.grouponPrice())}"
            findViewById<TextView>(R.id.grouponPrice).text =
                SpanUtils
                    .Builder(priceString, 1)
                    .setSizeDip(20)
                    .build()
            val priceString2 = "单买价￥${Utils.getNoneZeroFormatOnlyPrice(skuEntityData.price)}"
            findViewById<TextView>(R.id.grouponOriginPrice).text =
                SpanUtils.Builder(priceString2, 3).withDeleteLine().build()
        } else {
            var promotionPriceStr: Double
            var marketPriceStr: Double
            var prePriceStr: Double

            val promotionList = skuEntityData.promotion

            // Here a big sale means activityType == 2 on the sku's own promotion. This can differ
            // from mainPromotion().isBigSale(), which picked the visible layout.
            val isBigSale = promotionList?.activityType == 2

            // The !! holds because isBigSale is only true when promotionList is non-null.
            if (isBigSale) {
                updateSkuPromotionPriceViewData(skuEntityData, promotionList!!)
            } else if (promotionList?.activityStatus == 1 || promotionList?.activityStatus == 2) {
                promotionPriceStr = skuEntityData.price
                prePriceStr = promotionList?.price ?: 0.0
                updateProductNormalPriceViewData(fmtPrice(promotionPriceStr), "", fmtPrice(prePriceStr))
            } else if (promotionList?.activityStatus == 3) {
                promotionPriceStr = promotionList?.price ?: 0.0
                marketPriceStr = skuEntityData.price
                updateProductNormalPriceViewData(fmtPrice(promotionPriceStr), fmtPrice(marketPriceStr), "")
            } else {
                // With no promotion, or any other status, the sku's marketPrice is the struck
                // price, using 0.0 when it is null.
                marketPriceStr = skuEntityData.marketPrice ?: 0.0
                promotionPriceStr = skuEntityData.price
                updateProductNormalPriceViewData(fmtPrice(promotionPriceStr), fmtPrice(marketPriceStr), "")
            }

            // Sku-level after-coupon price. It runs after the price text above so that the "起"
            // check reads the sku's single price.
            updateAfterCouponPrice(
                findViewById(R.id.mAfterCouponPromotionPriceTv),
                skuEntityData.skuAfterCouponPrice,
                findViewById(R.id.mActPrice)
            )

            updateAfterCouponPrice(
                findViewById(R.id.mAfterCouponNormalPriceTv),
                skuEntityData.skuAfterCouponPrice,
                findViewById(R.id.mProductPriceTv)
            )
            // Passes the sku's joinCardDiscount where the product path passes
            // productSubInfo.joinCard.
            updatePromotionAndCouponView(productNirvanaDetailData!!, skuEntityData.joinCardDiscount)
        }
    }

    /**
     * Writes single-sku prices into the promotion layout. Statuses other than 2 and 3 leave both
     * texts unchanged.
     */
    private fun updateSkuPromotionPriceViewData(
        skuEntityData: SkuEntityData,
        promotionList: PromotionItem
    ) {
        when (promotionList.activityStatus) {
            2 -> {
                findViewById<TextView>(R.id.mActPrice).text =
                    fmtPrice(skuEntityData.price)
                // 活动预告价
                findViewById<TextView>(R.id.mPrePriceTv).text =
                    "预告价¥%s".format(fmtPrice(promotionList.price))
            }
            // Running promotion: the promotion price becomes the main price, and the sku price,
            // prefixed with "¥", becomes the struck original price.
            3 -> {
                //进行中
                findViewById<TextView>(R.id.mActPrice).text =
                    fmtPrice(promotionList.price)
                // skuPrice is origin price
                val originPrice =
                    "¥" + fmtPrice(skuEntityData.price)
                findViewById<TextView>(R.id.mPrePriceTv).text =
                    SpanUtils.Builder(originPrice, 0).withDeleteLine().build()
            }
        }
    }

    /**
     * Fills the normal layout with min-max ranges over all skus. Its activityStatus is -1 when
     * there is no main promotion, which lands in the first branch.
     */
    private fun updateNormalPriceView() {
        productNirvanaDetailData?.apply {
            val activityStatus =
                productSubInfo?.mainPromotion()?.activityStatus ?: -1
            var priceStr = ""
            var marketPriceStr = ""
            var prePriceStr = ""

            var skuList = skus?.map { it.price }
            var skuMinPrice: Double = skuList?.min() ?: 0.0
            var skuMaxPrice: Double = skuList?.max() ?: 0.0
            // A sku without a promotion counts at its own price.
            var skuPromotionPriceList = skus?.map { it.promotion?.price ?: it.price }
            // For example, sku prices 100 and 120, with only the first sku promoted at 90, give
            // the promotion list [90, 120], so the range is "90-120".
            var skuPromotionMinPrice: Double = skuPromotionPriceList?.min() ?: 0.0
            var skuPromotionMaxPrice: Double = skuPromotionPriceList?.max() ?: 0.0

            // Statuses outside 1..3, including the -1 default, show the sku range with the
            // product's market range struck through. A null market min or max is treated as 0.0.
            if (1 > activityStatus || 3 < activityStatus) {
                // no product show market price
                priceStr = formatPriceRange(skuMinPrice, skuMaxPrice)
                marketPriceStr = formatPriceRange(marketMinPrice ?: 0.0, marketMaxPrice ?: 0.0)
            } else if (activityStatus == 1 || activityStatus == 2) {
                // 即将开始，或者抢购中，展示预告价格
                priceStr = formatPriceRange(skuMinPrice, skuMaxPrice)
                prePriceStr = formatPriceRange(skuPromotionMinPrice, skuPromotionMaxPrice)
            } else {
                //清货展示 skuprice
                priceStr = formatPriceRange(skuPromotionMinPrice, skuPromotionMaxPrice)
                marketPriceStr = formatPriceRange(skuMinPrice, skuMaxPrice)
            }

            // Empty strings here make the preview and market views hidden.
            updateProductNormalPriceViewData(priceStr, marketPriceStr, prePriceStr)
        }
    }

    /**
     * Fills the promotion layout with ranges over all skus for the main promotion. Only statuses 2
     * and 3 change the texts, but the images and isRangePrice are updated for any status.
     */
    private fun updateProductPromotionPriceViewData(item: PromotionItem) {
        if (productNirvanaDetailData == null) {
            return
        }
        // This local non-null copy shadows the field. The null check that follows it reads
        // this.productNirvanaDetailData explicitly.
        var productNirvanaDetailData = productNirvanaDetailData!!
        var status = item.activityStatus

        var skuList = productNirvanaDetailData.skus?.map { it.price }
        // A sku without a promotion counts at its own price.
        var promotionPriceList = productNirvanaDetailData.skus?.map {
            it.promotion?.price ?: it.price
        }
        val skuMinPrice = skuList?.min() ?: 0.0
        val skuMaxPrice = skuList?.max() ?: 0.0
        val promotionMinPrice = promotionPriceList?.min() ?: 0.0
        val promotionMaxPrice = promotionPriceList?.max() ?: 0.0

        if (status == 2) {
            findViewById<TextView>(R.id.mActPrice).text =
                formatPriceRange(skuMinPrice, skuMaxPrice)
            findViewById<TextView>(R.id.mPrePriceTv).text =
                "预告价¥${formatPriceRange(promotionMinPrice, promotionMaxPrice)}"
            // In the upcoming state, the start time is shown followed by "开抢". In the running
            // state it becomes a "start-end" window.
            findViewById<TextView>(R.id.promotionTime).text =
                "${formatPromotionTime(item.activityStartTime)}开抢"
        } else if (status == 3) {
            //活动进行中
            findViewById<TextView>(R.id.mActPrice).text =
                formatPriceRange(promotionMinPrice, promotionMaxPrice)
            // skuPrice is origin price
            val originPrice =
                "¥" + formatPriceRange(skuMinPrice, skuMaxPrice)
            findViewById<TextView>(R.id.mPrePriceTv).text =
                SpanUtils.Builder(originPrice, 0).withDeleteLine().build()
            findViewById<TextView>(R.id.promotionTime).text =
                formatPromotionTime(item.activityStartTime) + "-" + formatPromotionTime(item.activityEndTime)
        }

        // The theme background loads asynchronously and replaces the layout background only when a
        // bitmap is returned.
        HImageLoader.loadBitmap(context, NetUtils.url(item.themeBackground)) { bitmap ->
            if (bitmap != null) {
                findViewById<LinearLayout>(R.id.mPromotionPriceLayout).background =
                    BitmapDrawable(context.resources, bitmap)
            }
        }

        HImageLoader.load(
            context,
            NetUtils.url(item.topicImg),
            findViewById<ImageView>(R.id.promotionLogo)
        )
        // The logo is hidden when topicImg is null or empty, even though the load above is still
        // attempted.
        findViewById<ImageView>(R.id.promotionLogo)
            .visibility = visibleOrGone(!item.topicImg.isNullOrEmpty())
        // A "-" in the shown main price marks it as a range. Other code can read this flag from
        // the shared product data.
        productNirvanaDetailData.isRangePrice =
            findViewById<TextView>(R.id.mActPrice).text.contains("-") && this.productNirvanaDetailData != null
    }

    /**
     * Equal bounds give a single value. Otherwise the result is "min-max", for example 89 and 129
     * give "89-129". Several checks in this class detect a range by looking for that "-".
     */
    private fun formatPriceRange(min: Double, max: Double): String {
        return if (min == max) {
            "${Utils.getNoneZeroFormatOnlyPrice(min)}"
        } else {
            "${Utils.getNoneZeroFormatOnlyPrice(min)}-${Utils.getNoneZeroFormatOnlyPrice(max)}"
        }
    }

    /**
     * A null price is formatted as 0.
     */
    private fun fmtPrice(value: Double?): String {
        return "${Utils.getNoneZeroFormatOnlyPrice(value ?: 0.0)}"
    }

    /**
     * Requires productNirvanaDetailData to be set, because of the !!. Both callers ensure this:
     * one runs inside apply on the field, the other returns early when the field is null.
     */
    private fun updateProductNormalPriceViewData(
        priceStr: String,
        marketPriceStr: String,
        prePriceStr: String
    ) {
        productNirvanaDetailData!!.isRangePrice =
            priceStr.contains("-") && productNirvanaDetailData != null
        findViewById<TextView>(R.id.mProductPriceTv).text =
            priceStr
        // The preview line is hidden when prePriceStr is empty, so its "预告价¥" prefix never appears
        // alone.
        findViewById<TextView>(R.id.mProductPrePriceTv).text = "预告价¥${prePriceStr}"
        findViewById<TextView>(R.id.mProductPrePriceTv).visibility =
            visibleOrGone(prePriceStr.isNotEmpty())

        // The whole market string, "¥" included, is struck through. It is hidden when
        // marketPriceStr is empty.
        findViewById<TextView>(R.id.mMarketPriceTv).text =
            SpanUtils
                .Builder("¥${marketPriceStr}", 0)
                .setSpan(StrikethroughSpan())
                .build()
        findViewById<TextView>(R.id.mMarketPriceTv).visibility =
            visibleOrGone(marketPriceStr.isNotEmpty())
    }

    /**
     * Both join-card tags start hidden. They are shown only for the sku whose skuId matches the
     * product's skuId and whose endPrice is not null, "0" or "". For example, an endPrice of "0"
     * keeps them hidden. If several skus match, the last one's price is the one kept.
     */
    private fun updateJoinCardTag() {
        var productNirvanaDetailData = productNirvanaDetailData
        findViewById<ProductPriceJoinCard>(R.id.mProductPriceJoinCard).visibility =
            visibleOrGone(false)
        findViewById<ProductPriceJoinCard>(R.id.mActProductPriceJoinCard).visibility =
            visibleOrGone(false)
        // A null product skuId becomes "" and still takes part in the comparison.
        val skuId = productNirvanaDetailData?.skuId ?: ""
        var visibility = false
        productNirvanaDetailData?.skus?.forEach { skuEntityData ->
            if (skuId == skuEntityData.skuId) {
                if (skuEntityData.joinCardDiscount?.endPrice != null) {
                    if (skuEntityData.joinCardDiscount?.endPrice != "0") {
                        if (skuEntityData.joinCardDiscount?.endPrice != "") {
                            visibility = true
                            findViewById<ProductPriceJoinCard>(R.id.mProductPriceJoinCard).visibility =
                                visibleOrGone(visibility)
                            findViewById<ProductPriceJoinCard>(R.id.mActProductPriceJoinCard).visibility =
                                visibleOrGone(visibility)
                            findViewById<ProductPriceJoinCard>(R.id.mProductPriceJoinCard)
                                .setPrice(skuEntityData.joinCardDiscount?.endPrice)
                            findViewById<ProductPriceJoinCard>(R.id.mActProductPriceJoinCard)
                                .setPrice(skuEntityData.joinCardDiscount?.endPrice)
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns a timestamp into "M.d HH:mm". One is added to Calendar.MONTH because it counts from
     * zero, so month index 2 prints as "3". Any parse failure, null input included, is swallowed
     * and the original string is returned unchanged.
     */
    private fun formatPromotionTime(original: String?): String? {
        try {
            val date = TimeUtils._yyyy_mm_dd_hh_mm_ss.parse(original)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = date.time
            return String.format(
                "%d.%d %02d:%02d",
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE)
            )
        } catch (e: Exception) {
        }
        return original
    }

    /**
     * Counts as empty only when there is no product data. The sku and extra data are ignored.
     */
    override fun isEmptyContent(
        productNirvanaDetailData: ProductNirvanaDetailData?,
        skuEntityData: SkuEntityData?,
        data: Any?
    ): Boolean {
        return productNirvanaDetailData == null
    }
}
