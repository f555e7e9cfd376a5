/*
 * Shows a ranking-list entry on the product detail page and opens the ranking web page when it is
 * tapped. setProductNirvanaDetailData reads productRank from the detail data. When rankDesc is
 * present, it shows the view, fills in the rank text, sends an exposure event to AppClickAgent and
 * HAnalytics, and installs the click listener; otherwise it hides the view. On tap, goRankPage
 * builds the ranking URL, routes to the web view activity, and reports the click to the same two
 * channels with the same product, boardName and board values.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.H5URL
import cn.cyrilin.base.utils.Utils

import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.RankInfo
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.product.R
import com.renvazo.stat.BiFormatBuilder

import java.util.LinkedHashMap

class ProductNirvanaHotListView : ProductNirvanaBaseLinearLayoutView {

    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * All three constructors go through here, so each instance gets the same layout and white
     * background.
     */
    private fun init(context: Context?) {
        LinearLayout.inflate(context, R.layout.product_nirvana_widget_hot_list_view, this)
        setBackgroundResource(R.color.cl_white)
    }

    override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?): Boolean {
        // Only null checks apply here, while setProductNirvanaDetailData also runs
        // EmptyUtils.isEmpty on rankDesc and may hide a view this method treated as having
        // content.
        return (detailData?.productSubInfo?.productRank == null || detailData.productSubInfo?.productRank?.rankDesc == null)
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)
        val rank = detailData?.productSubInfo?.productRank
        if (rank != null && !EmptyUtils.isEmpty(rank.rankDesc)) {
            visibility = View.VISIBLE
            // Example: rankDesc A and rankId 7 give the label |boardName.A|board.7, which is
            // placed after product.<productId> and before the exposure-type suffix.
            val eventLabel = "|boardName.${rank.rankDesc}|board.${rank.rankId}"
            AppClickAgent.onEvent(context, "b-product.product-ranking-list.\$", "product.${detailData?.productId}${eventLabel}${BiFormatBuilder.exposureType()}")
            var params = LinkedHashMap<String, String>()
            // Prefixing with an empty string turns a null productId into the text null instead of
            // putting a null value in the map.
            params.put("product", "" + detailData?.productId)
            params.put("boardName", "" + rank.rankDesc)
            params.put("board", "" + rank.rankId)
            HAnalytics.onAppear("b-product.product-ranking-list.\$", params)
            findViewById<TextView>(R.id.mRankDesc).text = rank.rankDesc
            // The listener captures this rank and detailData; each later call replaces it, so a
            // tap uses the most recently set data.
            setOnClickListener {
                goRankPage(rank, detailData?.productId, detailData?.getCategoryCode())
            }
        } else {
            visibility = View.GONE
        }
    }

    private fun goRankPage(rankInfo: RankInfo, productId: String?, productCategoryCode: String?) {
        // The product's own category code and the rank's category code are both passed, alongside
        // rankType, boardPeriod and rankId.
        val h5Url = H5URL.hotListUrl(productCategoryCode, rankInfo.rankType, rankInfo.boardPeriod, rankInfo.rankId, rankInfo.categoryCode)
        val bundle = Bundle()
        bundle.putString("url", h5Url)
        bundle.putInt("webviewtype", 1)
        // The URL travels in the bundle under the key url together with webviewtype 1, and
        // Utils.open resolves the route path.
        HRouter.open(context, Utils.open("app/activity/webView"), bundle)

        // This uses the same label format and event id as the exposure above, but with the
        // click-type suffix instead.
        val eventLabel = "|boardName.${rankInfo.rankDesc}|board.${rankInfo.rankId}"
        AppClickAgent.onEvent(context, "b-product.product-ranking-list.\$", "product.${productId}$eventLabel${BiFormatBuilder.clickType()}")
        var params = LinkedHashMap<String, String>()
        params.put("product", "" + productId)
        params.put("boardName", "" + rankInfo.rankDesc)
        params.put("board", "" + rankInfo.rankId)
        HAnalytics.onEvent("b-product.product-ranking-list.\$", params)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }
}
