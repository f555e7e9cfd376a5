/*
 * Renders one nearby-service product card: the constructor inflates the layout and sizes the cover
 * image, then setData fills the tag, name, price and image from a possibly null product and
 * installs a click handler that logs an analytics event and opens the product link.
 */
package com.renvazo.magic.recommend

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.common.image.HImageLoader
import com.renvazo.search.data.SearchResultProduct
import com.renvazo.util.visibleOrGone

import kotlinx.android.synthetic.main.nearby_service_product_view.view.*

class NearbyServiceProductView : RelativeLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflation must come first, because the image view sized below exists only after the
        // layout is attached.
        inflate(context, R.layout.nearby_service_product_view, this)
        // Square image, one third of the screen width less 46dp
        val width = (DeviceUtil.getScreenWidth() - Utils.dip2px(46)) / 3
        mProductImage.layoutParams.width = width
        mProductImage.layoutParams.height = width
    }

    fun setData(product: SearchResultProduct?, position: Int) {
        imageTagText.text = product?.productRecommendTagName ?: ""
        // The tag is gone when its name is null or empty.
        imageTagText.visibility = visibleOrGone(product?.productRecommendTagName.isNullOrEmpty().not())
        productName.text = product?.name ?: ""

        // A missing or non-numeric price, such as "abc", shows as 0.0.
        val priceDouble: Double = product?.price?.toDoubleOrNull() ?: 0.0
        productPrice.text = Utils.getAutoFormatPrice(priceDouble, 10, 14, 14)
        HImageLoader.load(context,
                NetUtils.url(product?.coverPic),
                R.drawable.icon_empty_image,
                mProductImage)

        // Each call replaces the earlier listener, so a reused view never opens a previous
        // product.
        setOnClickListener {
            if (product?.openUrl.isNullOrEmpty()) {
                return@setOnClickListener
            }
            // The event key ends with the position, so position 2 gives
            // "b-home.recommend_nearService_product.2".
            HAnalytics.onEvent("b-home.recommend_nearService_product.${position}", mutableMapOf(
                    "product" to (product?.productId ?: "")
            ))
            JumpUtil.jumpToParseUri(product?.openUrl)
        }
    }
}
