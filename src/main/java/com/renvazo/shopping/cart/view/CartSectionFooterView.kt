/*
 * Inflates the layout for the footer of a cart section and adds no behavior of its own.
 */
package com.renvazo.shopping.cart.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.renvazo.shopping.R

class CartSectionFooterView(context: Context) : FrameLayout(context) {

    init {
        View.inflate(context, R.layout.shopping_cart_section_footer, this)
    }
}
