/*
 * Inflates the header for the invalid-items section, fills in the item count and runs a clear
 * action on tap.
 */
package com.renvazo.shopping.cart.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.renvazo.shopping.R

class CartSectionInvalidView(context: Context) : FrameLayout(context) {

    init {
        View.inflate(context, R.layout.shopping_cart_section_invalid, this)
    }

    fun fillData(count: Int) {
        findViewById<TextView>(R.id.invalidTitle).text = "失效宝贝 $count 件"
    }

    /**
     * Each call replaces the click listener, so only the latest clearAction runs.
     */
    fun setAction(clearAction: () -> Unit) {
        findViewById<TextView>(R.id.invalidClear).setOnClickListener {
            clearAction()
        }
    }
}
