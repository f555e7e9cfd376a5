/*
 * Binds one nearby-service shop result into a list row: the shop name with optional select and
 * hot-list tags, a district and distance line, a text or star score, shop labels, coupons, up to
 * three products and a category line. The constructor sizes the three product slots once, and
 * setData fills the views on each bind. The name width is worked out only after the tags are shown
 * or hidden, because it subtracts their measured widths. The spm stored by setData is what a click
 * logs and what getBiData reports, so setData must run before either.
 */
package com.renvazo.magic.recommend

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import cn.cyrilin.base.R
import cn.cyrilin.base.adapter.viewholder.BaseQuickViewHolder
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Utils
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.bi.home.HomeBiWidgetData
import com.renvazo.magic.MagicDataCallback
import com.renvazo.search.data.SearchResultShop
import com.renvazo.search.view.SearchResultTagView
import com.renvazo.util.goneOrVisible
import com.renvazo.util.visibleOrGone
import com.renvazo.widget.tag.TagStyleManager

/**
 * description:附近服务
 */
class NearbyServiceViewHolder(itemView: View) : BaseQuickViewHolder(itemView), MagicDataCallback {

    private val shopName = itemView.findViewById<TextView>(R.id.shopName)
    private val selectShopTag = itemView.findViewById<TextView>(R.id.selectShopTag)
    private val mHotListTagView = itemView.findViewById<LinearLayout>(R.id.mHotListTagView)
    private val mHotListTagLeft = itemView.findViewById<TextView>(R.id.mHotListTagLeft)
    private val mHotListTagRight = itemView.findViewById<TextView>(R.id.mHotListTagRight)
    private val mShopTextScore = itemView.findViewById<TextView>(R.id.mShopTextScore)
    private val mShopStarScoreView = itemView.findViewById<LinearLayout>(R.id.mShopStarScoreView)
    private val mShopScoreProgress = itemView.findViewById<ProgressBar>(R.id.mShopScoreProgress)
    private val mShopStarScoreText = itemView.findViewById<TextView>(R.id.mShopStarScoreText)
    private val categoryTagText = itemView.findViewById<TextView>(R.id.categoryTagText)
    private val mShopTagView = itemView.findViewById<SearchResultTagView>(R.id.mShopTagView)
    private val couponTag = itemView.findViewById<SearchResultTagView>(R.id.couponTag)
    private val productView = itemView.findViewById<CardView>(R.id.productView)
    private val leftProduct = itemView.findViewById<NearbyServiceProductView>(R.id.leftProduct)
    private val midProduct = itemView.findViewById<NearbyServiceProductView>(R.id.midProduct)
    private val rightProduct = itemView.findViewById<NearbyServiceProductView>(R.id.rightProduct)
    private val mBusinessCircle: TextView = itemView.findViewById(R.id.mBusinessCircle)

    init {
        // Splits the screen width, less 46dp, evenly across the three product slots, e.g. a 1080px
        // screen at density 3 gives (1080 - 138) / 3 = 314px each.
        val width = (DeviceUtil.getScreenWidth() - Utils.dip2px(46)) / 3
        leftProduct.layoutParams.width = width
        midProduct.layoutParams.width = width
        rightProduct.layoutParams.width = width
    }

    fun setData(data: SearchResultShop?, widgetSpm: String?) {
        // A null shop returns at once, so the row keeps whatever the previous bind put there.
        data ?: return
        spm = widgetSpm
        // The listener captures this bind's data and replaces the one set by any earlier bind; an
        // empty openUrl makes the click do nothing and log no event.
        itemView.setOnClickListener {
            if (data.openUrl.isNullOrEmpty()) {
                return@setOnClickListener
            }
            HAnalytics.onEvent(spm, mutableMapOf("url" to data.openUrl))
            JumpUtil.jumpToParseUri(data.openUrl)
        }

        shopName.text = data.shopName

        // Hidden first so a tag from a previously bound shop is cleared; it reappears only when
        // this shop's label text is non-empty.
        selectShopTag.visibility = View.GONE
        if (data.shopLabel != null) {
            if (EmptyUtils.isNotEmpty(data.shopLabel!!.label)) {
                selectShopTag.text = data.shopLabel!!.label
                TagStyleManager.apply(selectShopTag, data.shopLabel?.style)
                selectShopTag.visibility = View.VISIBLE
            }
        }

        if (data.isBoardEmpty()) {
            mHotListTagView.visibility = View.GONE
        } else {
            mHotListTagView.visibility = View.VISIBLE
            // Relies on isBoardEmpty being false only when board has a non-null first entry, since
            // the double-bang throws otherwise; the second entry is read only when
            // isBoardRankEmpty is false.
            mHotListTagLeft.text = data.board!![0]!!.label
            if (data.isBoardRankEmpty()) {
                mHotListTagRight.visibility = View.GONE
            } else {
                mHotListTagRight.visibility = View.VISIBLE
                mHotListTagRight.text = data.board!![1]!!.label
            }
        }

        // The select tag takes its measured text width plus a fixed 14dp, or nothing when hidden.
        val selectTagWidth: Float = if (selectShopTag.visibility == View.VISIBLE) {
            selectShopTag.paint.measureText(selectShopTag.text.toString()) + Utils.dip2px(14)
        } else 0f

        // Each visible hot-list text adds its width plus 6dp, and the container adds another 6dp,
        // e.g. a 40px left text with the right one hidden at density 3 gives 40 + 18 + 18 = 76px.
        val hotListWidth: Float = if (mHotListTagView.visibility == View.VISIBLE) {
            (if (mHotListTagLeft.visibility == View.VISIBLE) {
                mHotListTagLeft.paint.measureText(mHotListTagLeft.text.toString()) + Utils.dip2px(6)
            } else 0f) + (if (mHotListTagRight.visibility == View.VISIBLE) {
                mHotListTagRight.paint.measureText(mHotListTagRight.text.toString()) + Utils.dip2px(6)
            } else {
                0f
            }) + Utils.dip2px(6)
        } else {
            0f
        }

        val shopNameWidth: Float = shopName.paint.measureText(shopName.text.toString())
        // The name may use the screen less 30dp and both tag widths, e.g. 1080 - 90 - 0 - 76 =
        // 914px; a name measuring 1000px is clipped to 914, while a shorter one wraps its content.
        val screenWidth = (DeviceUtil.getScreenWidth() - Utils.dip2px(30) - selectTagWidth - hotListWidth)
        if (shopNameWidth > screenWidth) {
            shopName.layoutParams.width = screenWidth.toInt()
        } else {
            shopName.layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
        }

        // The dot appears only when district and distance are both present, e.g. "A" and "1km"
        // give "A·1km"; a lone value shows alone, and the line is hidden when both are empty.
        val separator = if (!data.shopDistrict.isNullOrEmpty() && !data.dist.isNullOrEmpty()) "·" else ""
        mBusinessCircle.text = (data.shopDistrict ?: "") + separator + (data.dist ?: "")
        mBusinessCircle.visibility = if (EmptyUtils.isEmpty(data.shopDistrict) && EmptyUtils.isEmpty(data.dist)) View.GONE else View.VISIBLE

        val shopScoreInfo = data.shopScoreInfo
        // Types are compared ignoring case; a null score info or any other type hides both score
        // views.
        when {
            "studio".equals(shopScoreInfo?.type, true) -> {
                if (EmptyUtils.isNotEmpty(shopScoreInfo?.shopInfo)) {
                    mShopTextScore.visibility = View.VISIBLE
                    mShopTextScore.text = shopScoreInfo!!.shopInfo
                    mShopStarScoreView.visibility = View.GONE
                } else {
                    mShopTextScore.visibility = View.GONE
                    mShopStarScoreView.visibility = View.GONE
                }
            }
            "shop".equals(shopScoreInfo?.type, true) -> {
                if (shopScoreInfo!!.shopScore > 0) {
                    mShopTextScore.visibility = View.GONE
                    mShopStarScoreView.visibility = View.VISIBLE
                    // Progress is the score times ten, e.g. 4.5 gives 45; a score of zero or below
                    // hides the star view.
                    mShopScoreProgress.progress = (shopScoreInfo.shopScore * 10).toInt()
                    mShopStarScoreText.text = "${shopScoreInfo.shopScore}分"
                } else {
                    mShopTextScore.visibility = View.GONE
                    mShopStarScoreView.visibility = View.GONE
                }
            }
            else -> {
                mShopTextScore.visibility = View.GONE
                mShopStarScoreView.visibility = View.GONE
            }
        }

        mShopTagView.setData(data.labels, data.shopUserLevels, data.shopMarks)

        // The product card is always shown; each slot is hidden when no product exists at its
        // index, but still receives setData with the null.
        productView.visibility = View.VISIBLE
        var product = data.products?.getOrNull(0)
        val product1 = data.products?.getOrNull(1)
        val product2 = data.products?.getOrNull(2)
        leftProduct.visibility = (product != null).visibleOrGone()
        midProduct.visibility = (product1 != null).visibleOrGone()
        rightProduct.visibility = (product2 != null).visibleOrGone()

        leftProduct.setData(product, 0)
        midProduct.setData(product1, 1)
        rightProduct.setData(product2, 2)
        couponTag.setData(data.coupons)

        // A null category list yields false here, the same as a non-empty list, so only an empty
        // list changes the visibility.
        var isEmpty = data.category?.isEmpty() ?: false
        categoryTagText.visibility = isEmpty.goneOrVisible()
        var text = ""
        for (item in data.category ?: emptyList<String>()) {
            if (!item.isNullOrEmpty()) {
                // Each non-empty item is appended as "| item ", e.g. ["Nails", null, "Spa"] gives
                // "| Nails | Spa ".
                text = text + "| $item" + " "
            }
        }
        categoryTagText.text = text

    }

    /**
     * Reports the spm saved by the most recent setData.
     */
    override fun getBiData(): HomeBiWidgetData {
        return HomeBiWidgetData().apply {
            spm = this@NearbyServiceViewHolder.spm
        }
    }

}
