/*
 * Renders one top-list product row as a RelativeLayout. The constructors chain to the
 * three-argument one, which inflates the item layout into this view. setData then fills the name,
 * the formatted price, the indicator text and the rounded image, and picks a rank badge from the
 * row index.
 */
package com.renvazo.magic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.common.image.HImageLoader
import com.renvazo.widget.model.TopListProduct

import kotlinx.android.synthetic.main.top_list_product_item_content.view.*

class ProductTopListItemView : RelativeLayout {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    // Only this constructor inflates, and the shorter ones delegate here, so each instance
    // inflates exactly once.
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
            attrs,
            defStyleAttr) {
        View.inflate(context, R.layout.top_list_product_item_content, this)
    }

    fun setData(data: TopListProduct, index: Int) {
        mProductNameTv.text = data.productName

        // A null or unparseable price string becomes 0.0, so "12.50" gives 12.5 and "abc" gives
        // 0.0.
        val priceValue: Double = (data.price ?: "0").toDoubleOrNull() ?: 0.toDouble()
        mProductPriceTv.text = Utils.getNoZeroFormatPrice(priceValue, 10, 15, 15)
        mHotDesc.text = data.indicatorInfo
        HImageLoader.loadRound(context, NetUtils.url(data.productUrl, mProductImage), R.drawable.icon_empty_image, 4, mProductImage)
        // Only the first three positions get a rank number and badge; other indices clear
        // mRankText so a reused view shows no rank.
        when (index) {
            0 -> {
                mRankText.text = "1"
                mRankText.setBackgroundResource(R.drawable.bg_rank_tag_1)
            }
            1 -> {
                mRankText.text = "2"
                mRankText.setBackgroundResource(R.drawable.bg_rank_tag_2)
            }
            2 -> {
                mRankText.text = "3"
                mRankText.setBackgroundResource(R.drawable.bg_rank_tag_3)
            }
            else -> {
                mRankText.text = ""
                // Resource id 0 removes any previously set badge background.
                mRankText.setBackgroundResource(0)
            }
        }
    }

}
