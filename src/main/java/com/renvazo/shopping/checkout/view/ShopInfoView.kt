/*
 * Shows the shop header of a checkout block: the shop name with an enterprise or general shop
 * icon, and an address line.
 */
package com.renvazo.shopping.checkout.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.renvazo.shopping.R
import com.renvazo.shopping.checkout.api.model.CheckoutBlock
import com.renvazo.util.visibleOrGone

class ShopInfoView(context: Context) : FrameLayout(context) {

    init {
        View.inflate(context, R.layout.shopping_checkout_shop_info, this)
    }

    fun fillData(info: CheckoutBlock){
        findViewById<TextView>(R.id.shopName).text = info.shopInfo.shopName

        val drawable = if (info.shopInfo.isEnterprise) R.drawable.base_shop_type_enterprise else R.drawable.base_shop_type_general
        findViewById<TextView>(R.id.shopName).setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)

        var text = info.shopInfo.shopAddress
        val distance = info.shopInfo.userStoreDistance
        // TextUtils.isEmpty is true for null or "", so the separator and distance are added only
        // when a distance exists; address A with distance 1.2km gives A丨1.2km.
        if (!TextUtils.isEmpty(distance)) {
            text += "丨" + distance
        }
        findViewById<TextView>(R.id.shopAddress).text = text
        // The address text is set even when localShowShopAddress hides the line.
        findViewById<TextView>(R.id.shopAddress).visibility = visibleOrGone(info.localShowShopAddress)
    }
}
