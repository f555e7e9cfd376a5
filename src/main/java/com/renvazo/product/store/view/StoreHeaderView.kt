/*
 * Header for the store list that inflates its layout once and then shows the product name and
 * image. If it is given null, the earlier content stays.
 */
package com.renvazo.product.store.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.cyrilin.base.utils.NetUtils

import com.renvazo.base.product.model.StoreProductInfo
import com.renvazo.common.image.HImageLoader
import com.renvazo.product.R

class StoreHeaderView(context: Context) : FrameLayout(context) {

    init {
        View.inflate(context, R.layout.product_store_list_header, this)
    }

    fun fillData(product: StoreProductInfo?) {
        if (product == null) return
        findViewById<TextView>(R.id.productName).text = product.name
        // The image path goes through NetUtils.url, and the empty placeholder is shown before the
        // image loads.
        HImageLoader.load(context, NetUtils.url(product.pic),
                R.drawable.base_placeholder_empty, findViewById<ImageView>(R.id.productImage))
    }
}
