/*
 * Inflates the cart divider layout into a plain FrameLayout and adds no behavior.
 */
package com.renvazo.shopping.cart.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.renvazo.shopping.R

class CartDividerView(context: Context) : FrameLayout(context) {

    init {
        View.inflate(context, R.layout.shopping_cart_item_divider, this)
    }
}
