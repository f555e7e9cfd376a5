/*
 * Shows the cart's empty or logged-out message, with a login button that asks for login. fillData
 * picks the message text and the button's visibility from one flag.
 */
package com.renvazo.shopping.cart.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import cn.cyrilin.base.utils.JumpUtil
import com.common.stat.AppClickAgent
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.shopping.R
import com.renvazo.util.goneOrVisible

class CartEmptyView(context: Context) : FrameLayout(context) {

    init {
        View.inflate(context, R.layout.shopping_cart_item_empty, this)
        // A tap asks for login, then logs the same event key to AppClickAgent and to HAnalytics.
        findViewById<TextView>(R.id.loginButton).setOnClickListener {
            JumpUtil.askLogIn()
            AppClickAgent.onEvent(context, "b-shopcart.login.\$")
            HAnalytics.onEvent("b-shopcart.login.\$")
        }
    }

    fun fillData(empty: Boolean) {
        findViewById<TextView>(R.id.emptyText).text =
                if (empty) "购物车是空的，快去逛逛吧～" else "登录后可查看购物车中的商品哦～"

        // The same flag that picks the message drives the button through goneOrVisible.
        findViewById<TextView>(R.id.loginButton).visibility =
                goneOrVisible(empty)
    }
}
