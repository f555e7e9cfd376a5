/*
 * Fills one shop row from a PerformanceShop and marks whether it can be chosen. A null shop leaves
 * the row unchanged. Enterprise shops show their level on a progress bar scaled by ten; other
 * shops show it as a truncated star level. A non-empty desc makes the row unavailable: the text
 * appears, the row is disabled and dimmed, and the check mark is hidden.
 */
package com.renvazo.shopping.checkout.view.checkout

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout

import cn.cyrilin.base.utils.NetUtils

import com.renvazo.base.checkout.PerformanceShop
import com.renvazo.common.image.HImageLoader
import com.renvazo.shopping.R

import kotlinx.android.synthetic.main.shopping_checkout_performance_shop_choose_item.view.*

class PerformanceShopChooseItemView : FrameLayout {
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.shopping_checkout_performance_shop_choose_item, this)
    }


    fun fillData(info: PerformanceShop?) {
        if (info == null)
            return
        HImageLoader.loadCircle(context, NetUtils.urlString(info.headPic),
                R.drawable.icon_img_place_holder, shopAvatar)
        shopName.text = info.shopName
        shopType.text = info.shopTypeName
        // Type label is hidden when shopTypeName is empty so no blank badge shows.
        shopType.visibility = if (TextUtils.isEmpty(info.shopTypeName)) View.GONE else View.VISIBLE
        val enterprise = "enterprise" == info.shopType
        if (enterprise) {
            // Level 4.5 becomes progress 45; for non-enterprise rows it becomes 4 stars because
            // toInt truncates.
            shopScoreProgress.progress = (info.level * 10).toInt()
        } else
            shopStartLevel.setLevel(info.level.toInt(), 0)
        shopScoreProgress.visibility = if (enterprise) View.VISIBLE else View.GONE
        shopStartLevel.visibility = if (enterprise) View.GONE else View.VISIBLE
        shopAddress.text = info.addressInfo?.address ?: ""
        shopDistance.text = info.distance
        // Empty desc means available; any desc text is treated as the reason the shop can't be
        // chosen.
        val enable = TextUtils.isEmpty(info.desc)
        shopDisable.text = info.desc
        shopDisable.visibility = if (enable) View.GONE else View.VISIBLE
        isEnabled = enable
        // Dimming to 0.6 alpha goes with isEnabled false so unavailable rows look disabled as well
        // as ignoring input.
        alpha = if(enable) 1f else 0.6f
        check.visibility = if(enable) View.VISIBLE else View.GONE
    }
}
