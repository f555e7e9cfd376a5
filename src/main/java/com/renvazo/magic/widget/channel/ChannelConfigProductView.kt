/*
 * Shows one product as a rounded image, a name, a price and, when it fits, a struck-through market
 * price. A null item makes the view INVISIBLE rather than GONE, so it still takes up space as a
 * placeholder in its row.
 */
package com.renvazo.magic.widget.channel

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.common.image.HImageLoader
import com.renvazo.widget.model.ChannelConfigContentData

import kotlinx.android.synthetic.main.channel_config_product_view.view.*

class ChannelConfigProductView @JvmOverloads constructor(context: Context?
                                                         , attrs: AttributeSet? = null
                                                         , defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.channel_config_product_view, this)
    }

    fun setData(item: ChannelConfigContentData?) {
        if (item == null) {
            //占位布局控制显示
            visibility = INVISIBLE
            return
        }

        // Visibility is restored here because an earlier null bind may have left the view
        // INVISIBLE.
        visibility = View.VISIBLE

        //商品图片
        HImageLoader.loadRound(context, NetUtils.url(item.picture)
                , R.drawable.icon_empty_image, 6, mImage)

        //商品名称
        mProductNameTv.text = item.productName

        //价格
        val price = Utils.getNoZeroFormatPrice(item.price?.toDouble() ?: 0.0, 10, 15, 15)
        // The length of the formatted price also decides below whether the market price is shown.
        mProductPriceTv.text = price

        //原价
        if ((item.marketPrice?.toDouble() ?: 0.0) > 0 && price.length < 7) {
            // The market price appears only when it is positive and the formatted price is shorter
            // than 7 characters. For example, a 4-character price with a market price of 129 shows
            // it, while a 7-character price hides it.
            mMarketPriceTv.visibility = View.VISIBLE
            val marketPricingStr = Utils.getNoneZeroFormatPrice(
                    item.marketPrice?.toDouble() ?: 0.0)
            val sp = SpannableString(marketPricingStr)
            // The strikethrough covers the whole string, from index 0 to its length.
            sp.setSpan(StrikethroughSpan(), 0, marketPricingStr.length
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mMarketPriceTv.text = sp
        } else {
            mMarketPriceTv.visibility = View.GONE
        }
    }
}
