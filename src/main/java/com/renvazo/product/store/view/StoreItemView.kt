/*
 * One store row that inflates its layout, shows a store's name, price, score, hours, address and
 * distance, and keeps that store for clicks. A click opens the product detail for the store's
 * productId and then runs the action set by the adapter. Without a store or productId, a click
 * does nothing.
 */
package com.renvazo.product.store.view

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import cn.cyrilin.base.utils.Utils

import com.renvazo.base.product.model.StoreInfo
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.product.R
import com.renvazo.product.activity.ProductDetailNewActivity

class StoreItemView(context: Context) : FrameLayout(context) {

    /**
     * Set on every fillData, null included, so goProductDetail always uses the store last bound to
     * this row.
     */
    private var mStore: StoreInfo? = null

    private var mClickAction: (() -> Unit)? = null

    init {
        View.inflate(context, R.layout.product_store_list_item, this)
        setOnClickListener { goProductDetail() }
    }

    fun setClickAction(action: () -> Unit) {
        mClickAction = action
    }

    fun fillData(store: StoreInfo?) {
        this.mStore = store
        // On null, the views keep the text from the previous binding.
        if (store == null) return
        findViewById<TextView>(R.id.storeName).text = store.shopName
        val priceText: String = store.priceText
        // For a price ending in '起', the index of that last character is passed to SpanUtils with
        // size 10 dip; any other price is shown as plain text.
        if (priceText.endsWith('起')) {
            findViewById<TextView>(R.id.productPrice).text = SpanUtils.Builder(priceText, priceText.lastIndex)
                    .setSizeDip(10)
                    .build()
        } else {
            findViewById<TextView>(R.id.productPrice).text = priceText
        }
        findViewById<ProgressBar>(R.id.storeScoreProgress)
                .progress = (Utils.safeDouble(store.shopScore) * 10).toInt()
        findViewById<TextView>(R.id.storeScore).text = store.shopScore
        findViewById<TextView>(R.id.businessHours).text = "营业时间：" + store.openingHours
        findViewById<TextView>(R.id.storeAddress).text = store.address
        findViewById<TextView>(R.id.storeDistance).text = store.distance
    }

    private fun goProductDetail() {
        // Returns before opening anything, and before running the click action, when no store or
        // productId is set.
        val productId: String = mStore?.productId ?: return
        val intent = Intent(context, ProductDetailNewActivity::class.java)
        intent.putExtra("productId", productId)
        context.startActivity(intent)
        mClickAction?.invoke()
    }


}
