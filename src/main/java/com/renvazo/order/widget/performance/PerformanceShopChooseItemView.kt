/*
 * Renders one shop row from a PerformanceShop: an avatar, name, optional type label, a rating, the
 * address, the distance and an availability note. The rating is shown as either a progress bar or
 * a star level, depending on the shop type. A non-empty desc marks the shop unavailable and dims
 * and disables the row.
 */
package com.renvazo.order.widget.performance

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.widget.StarLevelGifView
import com.renvazo.base.checkout.PerformanceShop
import com.renvazo.common.image.HImageLoader
import com.renvazo.order.R

class PerformanceShopChooseItemView(context: Context) : FrameLayout(context) {

    init {
        View.inflate(context, R.layout.performance_shop_choose_item, this)
    }

    fun fillData(info: PerformanceShop?) {
        // On null the row keeps whatever a recycled view showed before.
        info ?: return
        HImageLoader.loadCircle(getContext(), NetUtils.urlString(info.headPic), R.drawable.icon_img_place_holder, findViewById<ImageView>(R.id.shopAvatar))
        findViewById<TextView>(R.id.shopName).text = info.shopName
        findViewById<TextView>(R.id.shopType).text = info.shopTypeName
        findViewById<TextView>(R.id.shopType).visibility = if (TextUtils.isEmpty(info.shopTypeName)) View.GONE else View.VISIBLE
        // For "enterprise" shops the level becomes a progress value, so 4.5 gives 45. Other shops
        // get stars with the level truncated, so 4.5 gives 4.
        val useScore = "enterprise" == info.shopType
        if (useScore) {
            findViewById<ProgressBar>(R.id.shopScoreProgress).progress = (info.level * 10).toInt()
        } else {
            findViewById<StarLevelGifView>(R.id.shopStartLevel).setLevel(info.level.toInt(), 0)
        }
        findViewById<ProgressBar>(R.id.shopScoreProgress).visibility = if (useScore) View.VISIBLE else View.GONE
        findViewById<StarLevelGifView>(R.id.shopStartLevel).visibility = if (useScore) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.shopAddress).text = info.addressInfo?.address ?: ""
        findViewById<TextView>(R.id.shopDistance).text = info.distance
        // Any desc text means the shop is unavailable: the text shows, the row fades to 0.6 alpha,
        // the check icon hides, and being disabled keeps taps from firing the adapter's click
        // listener.
        val shopEnable = TextUtils.isEmpty(info.desc)
        findViewById<TextView>(R.id.shopDisable).text = info.desc
        findViewById<TextView>(R.id.shopDisable).visibility = if (shopEnable) View.GONE else View.VISIBLE
        isEnabled = shopEnable
        alpha = if (shopEnable) 1f else 0.6f
        findViewById<ImageView>(R.id.check).visibility = if (shopEnable) View.VISIBLE else View.GONE
    }
}
