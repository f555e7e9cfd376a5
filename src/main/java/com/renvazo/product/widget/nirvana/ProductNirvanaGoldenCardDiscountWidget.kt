/*
 * Shows a gold card savings row on a product page and picks which gold card entry to show from the
 * detail data's gold card list. If a SKU is checked, the entry must match that SKU; otherwise the
 * entry with the largest saving is used. setData hides the row, and updateCheckedSkuEntityData
 * decides whether to show it again and fills the views. Tapping the row opens a dialog that gets
 * the chosen entry and a price string from the SKU or product pricing helpers. Tapping the buy
 * button routes to the card purchase page and logs click events.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Utils

import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.model.MagicBaseData
import com.renvazo.base.product.model.GoldenCardSkuItemData
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.ProductSubInfo
import com.renvazo.base.product.model.PromotionItem
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.magic.product.model.MagicViewGoldenCardData
import com.renvazo.product.R
import com.renvazo.product.widget.dialog.ProductDetailGoldenCardDiscountDialog

class ProductNirvanaGoldenCardDiscountWidget : ProductNirvanaBaseLinearLayoutView {
    /**
     * Set after the first updateGoldenCardViewData call, so the exposure check and the "type=2"
     * appear event run at most once per widget instance.
     */
    private var isVipExposure = false

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.product_detail_golden_card, this)
        setBackgroundResource(R.color.cl_white)
        val padding15DP = Utils.dip2px(15)
        // Left and right padding are 15dp, top is 0 and bottom is 8dp; the horizontal value comes
        // from a different dp helper than the vertical ones.
        setPadding(padding15DP, UIUtils.dp2px(0f), padding15DP, UIUtils.dp2px(8f))
        // Uses the same entry choice as updateCheckedSkuEntityData, except the SKU match here does
        // not require a positive goldenCardDiscount. If nothing matches, no dialog opens.
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var goldenCardSkuItemData: GoldenCardSkuItemData? = null
                if (getCheckedSkuEntity() != null) {
                    val skuEntity = getCheckedSkuEntity()!!
                    // Takes the first entry whose non-empty skuId equals the checked SKU's id and
                    // whose goldenCardDiscountPrice is above 0; a null price counts as 0.
                    goldenCardSkuItemData = productNirvanaDetailData?.productSubInfo?.goldCardInfo?.firstOrNull { item ->
                        EmptyUtils.isNotEmpty(item.skuId) && item.skuId.equals(skuEntity.skuId) && (item.goldenCardDiscountPrice ?: 0.0) > 0
                    }
                } else {
                    // With no checked SKU, the dialog gets an entry built from the largest saving.
                    goldenCardSkuItemData = maxGoldenCardSkuItemData()
                }

                if (goldenCardSkuItemData is GoldenCardSkuItemData) {
                    alertGoldenCardDialog(goldenCardSkuItemData)
                }
            }
        })
        val cardGoBuyTv = findViewById<TextView>(R.id.cardGoBuyTv)
        // Does nothing unless the data passed to setData is a MagicViewGoldenCardData.
        cardGoBuyTv.setOnClickListener {
            val data = if (getMagicBaseData() == null) {
                null
            } else {
                getMagicBaseData()!!.data
            }
            if (data == null || data !is MagicViewGoldenCardData) {
                return@setOnClickListener
            }
            val goldenCardData = data

            // An empty openUrl opens the built-in gold card page; otherwise the URL is parsed and
            // opened. Both bundles carry needFinish=true and this widget's spm as spm_pre.
            if (EmptyUtils.isEmpty(goldenCardData?.openUrl)) {
                // 跳转到我的小金卡页面
                val bundle = Bundle()
                bundle.putBoolean("needFinish", true)
                bundle.putString("spm_pre", getSpm())
                HRouter.open(getContext(), Utils.open("app/profile/paidGoldCardVip"), bundle)

            } else {
                val bundle = Bundle()
                bundle.putBoolean("needFinish", true)
                bundle.putString("spm_pre", getSpm())
                JumpUtil.jumpToParseUri(goldenCardData?.openUrl, bundle)
            }

            // Logs the click with type=3 through both analytics channels after the navigation
            // call; a null product id is sent as an empty string in the map.
            AppClickAgent.onEvent(getContext(), "b-xiaojinka.product.unopen.$", "scm=product." + getProductId() + "|type=3")
            HAnalytics.onEvent("b-xiaojinka.product.unopen.$", mapOf("product" to (getProductId()
                    ?: "")))
        }
    }

    /**
     * Returns the entry with the largest goldenCardDiscountPrice among those with a positive
     * goldenCardDiscount, or null if none qualify. Example: (5, 0.9), (12, 0.8), (20, 0) as
     * (price, discount) gives 12 and 0.8, because the third entry is skipped for its zero
     * discount.
     */
    private fun maxGoldenCardSkuItemData(): GoldenCardSkuItemData? {

        var showGoldCard = false

        var maxFee = 0.0
        var maxDiscount = 1.0

        this.productNirvanaDetailData?.productSubInfo?.goldCardInfo?.forEach {
            // The strict > keeps the first entry when two prices tie. Since maxFee starts at 0,
            // entries with a zero or null price never win.
            if ((it.goldenCardDiscountPrice ?: .0) > maxFee && (it.goldenCardDiscount ?: .0) > 0) {
                maxFee = it.goldenCardDiscountPrice!!
                maxDiscount = it.goldenCardDiscount!!
                showGoldCard = true
            }
        }

        // A new item is built from the winning discount and price with an empty string as its
        // third argument, so it is not any of the list entries.
        return if (showGoldCard) GoldenCardSkuItemData(maxDiscount, maxFee, "") else null
    }

    /**
     * Logs the alert event with type=3 before showing the dialog, then passes the chosen entry and
     * the current price string from getPrice.
     */
    private fun alertGoldenCardDialog(goldCardInfo: GoldenCardSkuItemData) {
        if (context == null) {
            return
        }
        AppClickAgent.onEvent(getContext(), "b-xiaojinka.product.alert.$", "scm=product." + getProductId() + "|type=3")
        HAnalytics.onEvent("b-xiaojinka.product.alert.$", mapOf("product" to (getProductId()
                ?: "")))
        val dialog = ProductDetailGoldenCardDiscountDialog(context)
        dialog.setData(goldCardInfo, getPrice())
        dialog.show()
    }

    /**
     * Returns true, meaning nothing to show, when joinCard is set or no entry qualifies. With a
     * SKU, the entry needs a matching non-empty skuId and a positive price and discount. Without
     * one, the first entry with a positive price is enough and the discount is not checked.
     */
    override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?): Boolean {
        if (detailData?.productSubInfo?.joinCard != null) {
            // 加入小金卡的时候不显示提示
            return true
        }
        var goldCardInfo: GoldenCardSkuItemData? = null
        if (skuEntity != null) {
            for (item in detailData?.productSubInfo?.goldCardInfo ?: emptyList()) {
                if (EmptyUtils.isNotEmpty(item.skuId)) {
                    if (skuEntity.skuId == item.skuId && (item.goldenCardDiscountPrice ?: 0.0) > 0 && (item.goldenCardDiscount ?: 0.0) > 0) {
                        goldCardInfo = item
                        break
                    }
                }
            }

        } else {
            for (item in detailData?.productSubInfo?.goldCardInfo ?: emptyList()) {
                if ((item.goldenCardDiscountPrice ?: 0.0) > 0) {
                    goldCardInfo = item
                    break
                }
            }
        }
        return goldCardInfo == null
    }

    /**
     * super runs first so getCheckedSkuEntity and the shared detail data are current before the
     * entry is chosen.
     */
    override fun updateCheckedSkuEntityData(skuEntity: SkuEntityData?) {
        super.updateCheckedSkuEntityData(skuEntity)

        // With no detail data loaded, visibility stays as it was, which is GONE after setData.
        if (productNirvanaDetailData == null) {
            return
        }
        var goldCardInfo: GoldenCardSkuItemData? = null
        if (skuEntity != null) {
            for (item in productNirvanaDetailData?.productSubInfo?.goldCardInfo ?: emptyList()) {
                if (EmptyUtils.isNotEmpty(item.skuId) && skuEntity.skuId == item.skuId && (item.goldenCardDiscountPrice ?: 0.0) > 0 && (item.goldenCardDiscount ?: 0.0) > 0) {
                    goldCardInfo = item
                    break
                }
            }

        } else {
            // No SKU checked: show the "up to" saving from maxGoldenCardSkuItemData.
            goldCardInfo = maxGoldenCardSkuItemData()
        }

        // No qualifying entry hides the whole row; the views keep their last values.
        if (goldCardInfo == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        updateGoldenCardViewData(goldCardInfo)
    }

    /**
     * Gives the dialog the checked SKU's price string, or the product price range when no SKU is
     * checked. The fallback needs productNirvanaDetailData to be set.
     */
    private fun getPrice(): String {
        var price = ""
        if (getCheckedSkuEntity() != null) {
            price = getSkuPrice(getCheckedSkuEntity()!!)
        } else {
            price = getProductMaxPrice(productNirvanaDetailData!!)
        }
        return price
    }

    /**
     * Fills the description, the saving amount and the buy button state from the chosen entry, and
     * checks the user's paid state through a router action that returns a string.
     */
    private fun updateGoldenCardViewData(goldCardInfo: GoldenCardSkuItemData) {
        // 埋点（第一次展示的时候才触发）
        if (!isVipExposure) {
            val vipResult = HRouter.action(Utils.action("action/user/info/vip/item"), "paidUser") as String
            val cardGoBuyTv = findViewById<TextView>(R.id.cardGoBuyTv)
            cardGoBuyTv.visibility = View.VISIBLE

            if (EmptyUtils.isNotEmpty(vipResult)) {
                try {
                    // Boolean.parseBoolean is true only for "true" in any letter case; any other
                    // string counts as not paid.
                    val paidUser = java.lang.Boolean.parseBoolean(vipResult)

                    // Only users who have not paid get the one-time appear event with type=2.
                    if (!paidUser) {
                        AppClickAgent.onEvent(getContext(), "b-xiaojinka.product.unopen.$", "scm=product." + getProductId() + "|type=2")
                        HAnalytics.onAppear("b-xiaojinka.product.unopen.$", mapOf("product" to (getProductId()
                                ?: "")))
                    }
                } catch (EX: Exception) {
                }
            }
            isVipExposure = true
        }

        val discountDescTv = findViewById<TextView>(R.id.discountDescTv)
        // A non-empty skuId means a SKU-specific entry, shown as an estimated saving. The entry
        // built by maxGoldenCardSkuItemData has an empty third field and is shown as a maximum
        // saving.
        if (EmptyUtils.isNotEmpty(goldCardInfo.skuId)) {
            discountDescTv.text = "小金卡会员预计可省"
        } else {
            discountDescTv.text = "小金卡会员最多可省"
        }

        // A null saving is shown as 0.
        val fee = goldCardInfo.goldenCardDiscountPrice ?: .0
        val cardDiscountTv = findViewById<TextView>(R.id.cardDiscountTv)
        cardDiscountTv.text = buildPrice("¥ ", fee)

        // Paid state is read again on every update, unlike the one-time exposure check above, so
        // the button is shown first and then hidden for a paid user.
        val vipResult = HRouter.action(Utils.action("action/user/info/vip/item"), "paidUser") as String
        val cardGoBuyTv = findViewById<TextView>(R.id.cardGoBuyTv)
        cardGoBuyTv.visibility = View.VISIBLE

        if (EmptyUtils.isNotEmpty(vipResult)) {
            try {
                val paidUser = java.lang.Boolean.parseBoolean(vipResult)
                if (paidUser) {
                    // 支付过小金卡会员
                    findViewById<TextView>(R.id.cardGoBuyTv).visibility = View.GONE
                }
            } catch (EX: Exception) {
            }
        }

    }

    /**
     * Formats the price and scales the title to 1.1x and the amount to 1.4x. Example: with title
     * "¥ " (2 chars) and a formatted price "12", the spans cover [0,2) and [2,4).
     */
    private fun buildPrice(title: String, price: Double): CharSequence {
        val priceStr = title + Utils.autoFormatPrice(price, false, false)
        val ssb = SpannableStringBuilder(priceStr)
        ssb.setSpan(RelativeSizeSpan(1.1f), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(RelativeSizeSpan(1.4f), title.length, priceStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }

    /**
     * Every new data set hides the row until updateCheckedSkuEntityData finds a qualifying entry.
     */
    override fun setData(data: MagicBaseData?, widgetSpm: String?) {
        super.setData(data, widgetSpm)
        visibility = View.GONE
    }


    /**
     * Builds the product-level price text as one price or "min-max" from the main promotion. Type
     * 2 has its own handler. With no promotion or a status outside 1..3, the detail data's
     * minPrice and maxPrice are used. Status 1 or 2 scans the SKU list prices, and status 3 scans
     * SKU prices with each SKU's live promotion price.
     */
    private fun getProductMaxPrice(detailData: ProductNirvanaDetailData): String {
        var priceWithUnit = ""
        val productSubInfo: ProductSubInfo? = detailData.productSubInfo

        val promotionItem: PromotionItem? = productSubInfo?.mainPromotion()
        val promotionType = promotionItem?.activityType ?: -1
        val promotionStatus = promotionItem?.activityStatus ?: -1
        // The non-null assertion holds here because promotionType is -1 whenever promotionItem is
        // null.
        if (promotionType == 2) {
            priceWithUnit = updateProductPromotionPriceViewData(promotionItem!!)
            return priceWithUnit
        }
        var saleMaxPrice = 0.0
        var saleMinPrice = 0.0

        if (promotionType == -1 || promotionStatus !in 1..3) {
            // 没有活动或者不支持的活动，显示原价
            saleMinPrice = if (detailData.minPrice == null) 0.0 else detailData.minPrice!!
            saleMaxPrice = if (detailData.maxPrice == null) 0.0 else detailData.maxPrice!!
            // Equal bounds, or a min above the max, show only the min; a null bound counts as 0.
            priceWithUnit = if (saleMinPrice >= saleMaxPrice) {
                fmtPrice(saleMinPrice)
            } else {
                fmtPrice(saleMinPrice) + "-" + fmtPrice(saleMaxPrice)
            }

        } else if (promotionStatus == 1 || promotionStatus == 2) {
            // 活动已经结束，按照商品原价进行展示
            // 预热中，按照商品原价进行展示
            saleMinPrice = 0.0
            saleMaxPrice = 0.0
            // Min and max start at 0 and a 0 value is replaced by the next price. The min only
            // drops to a positive price. Example: prices 0, 30, 20 give 0/0, then 30/30, then min
            // 20, so the text is "20-30". A null or empty SKU list gives the formatted 0.
            detailData.skus?.forEach {
                var skuSoldPrice = it.price
                if (saleMinPrice == 0.0) {
                    saleMinPrice = skuSoldPrice
                }
                if (saleMaxPrice == 0.0) {
                    saleMaxPrice = skuSoldPrice
                }
                if (saleMinPrice > skuSoldPrice && skuSoldPrice > 0) {
                    saleMinPrice = skuSoldPrice
                }
                if (saleMaxPrice < skuSoldPrice) {
                    saleMaxPrice = skuSoldPrice
                }
            }
            // A range only when the max is strictly above the min; otherwise the single min price.
            priceWithUnit = if (saleMaxPrice > saleMinPrice) {
                fmtPrice(saleMinPrice) + "-" + fmtPrice(saleMaxPrice)
            } else {
                fmtPrice(saleMinPrice)
            }

        } else if (promotionStatus == 3) {
            // 活动中，按照活动价进行展示
            saleMinPrice = 0.0
            saleMaxPrice = 0.0
            // Same min/max scan as the status 1 or 2 branch, but with each SKU's own price chosen
            // as the comment below describes.
            detailData.skus?.forEach {
                var skuSoldPrice = it.price
                // A SKU whose promotion is in status 3 uses the promotion price, and a null price
                // counts as 0. A SKU whose promotion has ended or is only in warm-up keeps its
                // list price.
                if (it.promotion?.activityStatus == 3) {
                    skuSoldPrice = it.promotion?.price ?: 0.0
                }

                if (saleMinPrice == 0.0) {
                    saleMinPrice = skuSoldPrice
                }
                if (saleMaxPrice == 0.0) {
                    saleMaxPrice = skuSoldPrice
                }
                if (saleMinPrice > skuSoldPrice && skuSoldPrice > 0) {
                    saleMinPrice = skuSoldPrice
                }
                if (saleMaxPrice < skuSoldPrice) {
                    saleMaxPrice = skuSoldPrice
                }
            }
            priceWithUnit = if (saleMaxPrice > saleMinPrice) {
                fmtPrice(saleMinPrice) + "-" + fmtPrice(saleMaxPrice)
            } else {
                fmtPrice(saleMinPrice)
            }

        }

        return priceWithUnit
    }


    /**
     * Returns "" when no detail data is loaded. A promotion of type 2 goes to
     * updateSkuPromotionPriceViewData; any other or missing promotion shows the promotion price
     * only in status 3 and the SKU's list price otherwise.
     */
    private fun getSkuPrice(skuEntity: SkuEntityData): String {
        if (productNirvanaDetailData == null) {
            return ""
        }
        val promotionItem: PromotionItem? = skuEntity.promotion
        val promotionType = promotionItem?.activityType
        var priceWithUnit: String?
        if (promotionItem == null || promotionType != 2) {
            val promotionStatus = promotionItem?.activityStatus
            var sku_sold_price = 0.0
            // Status 1, 2, null or any other value all show skuEntity.price; only status 3
            // switches to the promotion price, with null read as 0.
            priceWithUnit = if (promotionStatus != null && promotionStatus == 1) {
                // 活动已经结束，按照商品原价进行展示
                sku_sold_price = skuEntity.price
                fmtPrice(sku_sold_price)

            } else if (promotionStatus != null && promotionStatus == 2) {
                // 预热中，按照商品原价进行展示
                sku_sold_price = skuEntity.price
                fmtPrice(sku_sold_price)

            } else if (promotionStatus != null && promotionStatus == 3) {
                // 活动中，按照活动价进行展示
                sku_sold_price = promotionItem?.price ?: 0.0
                fmtPrice(sku_sold_price)

            } else {
                // 活动不在活动中，按照商品原价进行展示
                sku_sold_price = skuEntity.price
                fmtPrice(sku_sold_price)
            }

        } else {
            // For a type 2 promotion, an unknown status gives "" instead of the list price.
            priceWithUnit = updateSkuPromotionPriceViewData(skuEntity, promotionItem)
        }
        // The null case cannot come from either branch, because both produce a String.
        return if (priceWithUnit == null) "" else priceWithUnit
    }


    /**
     * Type 2 product-level pricing: statuses 1 and 2 scan the SKU list prices, and status 3 uses
     * each SKU's promotion price when that SKU's own promotion is in status 3. Any other status
     * returns "". Returns "" when no detail data is loaded.
     */
    private fun updateProductPromotionPriceViewData(item: PromotionItem): String {

        if (productNirvanaDetailData == null) {
            return ""
        }
        val detailData: ProductNirvanaDetailData = productNirvanaDetailData!!

        var priceWithUnit = ""
        var saleMinPrice = 0.0
        var saleMaxPrice = 0.0
        // All three branches run the same min/max scan as getProductMaxPrice and differ only in
        // which price each SKU gives.
        when (item.activityStatus) {
            1 -> { // 已经结束
                detailData.skus?.forEach {
                    var skuSoldPrice = it.price
                    if (saleMinPrice == 0.0) {
                        saleMinPrice = skuSoldPrice
                    }
                    if (saleMaxPrice == 0.0) {
                        saleMaxPrice = skuSoldPrice
                    }
                    if (saleMinPrice > skuSoldPrice && skuSoldPrice > 0) {
                        saleMinPrice = skuSoldPrice
                    }
                    if (saleMaxPrice < skuSoldPrice) {
                        saleMaxPrice = skuSoldPrice
                    }
                }

                if (saleMaxPrice > saleMinPrice) {
                    priceWithUnit = fmtPrice(saleMinPrice) + "-" + fmtPrice(saleMaxPrice)
                } else {
                    priceWithUnit = fmtPrice(saleMinPrice)
                }


            }
            2 -> run {// 预热中
                // 优惠价   预热中，按照原价进行展示

                detailData.skus?.forEach {
                    var skuSoldPrice = it.price
                    if (saleMinPrice == 0.0) {
                        saleMinPrice = skuSoldPrice
                    }
                    if (saleMaxPrice == 0.0) {
                        saleMaxPrice = skuSoldPrice
                    }
                    if (saleMinPrice > skuSoldPrice && skuSoldPrice > 0) {
                        saleMinPrice = skuSoldPrice
                    }
                    if (saleMaxPrice < skuSoldPrice) {
                        saleMaxPrice = skuSoldPrice
                    }
                }

                if (saleMaxPrice > saleMinPrice) {
                    priceWithUnit = fmtPrice(saleMinPrice) + "-" + fmtPrice(saleMaxPrice)
                } else {
                    priceWithUnit = fmtPrice(saleMinPrice)
                }

            }
            3 -> run {// 活动中
                // 优惠价   活动中，按照活动价进行展示

                detailData.skus?.forEach {
                    var skuSoldPrice = it.price
                    // A SKU whose promotion is not in status 3 counts at its list price; a null
                    // promotion price counts as 0.
                    if (it.promotion?.activityStatus == 3) {
                        skuSoldPrice = it.promotion?.price ?: 0.0
                    } else {
                        skuSoldPrice = it.price
                    }


                    if (saleMinPrice == 0.0) {
                        saleMinPrice = skuSoldPrice
                    }
                    if (saleMaxPrice == 0.0) {
                        saleMaxPrice = skuSoldPrice
                    }
                    if (saleMinPrice > skuSoldPrice && skuSoldPrice > 0) {
                        saleMinPrice = skuSoldPrice
                    }
                    if (saleMaxPrice < skuSoldPrice) {
                        saleMaxPrice = skuSoldPrice
                    }
                }

                if (saleMaxPrice > saleMinPrice) {
                    priceWithUnit = fmtPrice(saleMinPrice) + "-" + fmtPrice(saleMaxPrice)
                } else {
                    priceWithUnit = fmtPrice(saleMinPrice)
                }

            }
            else -> {
            }
        }

        return priceWithUnit
    }

    /**
     * Single-SKU version for a type 2 promotion: list price for status 1 or 2, the promotion price
     * for status 3, and "" for a null or other status.
     */
    private fun updateSkuPromotionPriceViewData(skuEntity: SkuEntityData, item: PromotionItem): String {


        var priceWithUnit = ""
        when (item.activityStatus ?: -1) {
            1 -> { // 已经结束
                priceWithUnit = fmtPrice(skuEntity.price)
            }
            2 -> run {// 预热中
                priceWithUnit = fmtPrice(skuEntity.price)
            }
            3 -> {  // 活动中
                // 优惠价   活动中，按照活动价进行展示

                priceWithUnit = fmtPrice(item.price)

            }
            else -> {
            }
        }

        return priceWithUnit
    }

    /**
     * A null price is formatted as 0, passing false as the flag argument.
     */
    private fun fmtPrice(price: Double?): String {
        return Utils.autoFormatPrice(if (price == null) 0.0 else price, false)
    }

}
