/*
 * Wraps a ProductEditCountView for one checkout product: it sets the allowed maximum and starting
 * count from the product data. A purchase-limit tip appears only for promoted products. Count
 * changes are forwarded to the refresh callback. getSelectSum reads the count back from the
 * child's buy_count text instead of keeping its own copy.
 */
package com.renvazo.shopping.checkout.view.checkout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.utils.EmptyUtils

import com.renvazo.shopping.R
import com.renvazo.shopping.checkout.api.model.CheckoutProductInfo
import com.renvazo.util.goneOrVisible

import kotlinx.android.synthetic.main.shopping_checkout_product_buy_count_view.view.*

class ProductBuyCountView : LinearLayout{


    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        View.inflate(context, R.layout.shopping_checkout_product_buy_count_view, this)
    }

    fun setBuyCountViewData(data: CheckoutProductInfo, refresh: (Int) -> Unit) {
        // maxNum of zero or less becomes 1, so a limit of at least one is always passed on.
        val maxBuyCount = if (data.maxNum > 0) data.maxNum else 1
        // productNum of 1 or less, e.g. 0, starts at 1.
        val defaultCount = if (data.productNum > 1) data.productNum else 1
        // Only a non-empty promotionId yields a tip; with maxNum 0 it reads 限购1件 because the
        // clamped maximum is used.
        val buyTips = if (EmptyUtils.isNotEmpty(data.promotionId)) "限购" + maxBuyCount + "件" else null
        llMaxBuyTips.visibility = goneOrVisible(EmptyUtils.isEmpty(buyTips))
        maxBuyTips.text = buyTips
        productEditCount.setMaxBuyCount(maxBuyCount)
        productEditCount.setBuyCount(defaultCount)
        // Each call installs a new callback, so only the latest refresh lambda receives count
        // changes.
        productEditCount.setBuyCountCallback(object : ProductEditCountView.BuyCountCallback {
            override fun setCount(count: Int) {
                refresh(count)
            }
        })
    }

    fun getSelectSum() : Int {
        val buyCount = productEditCount.findViewById<TextView>(R.id.buy_count)
        // Empty text yields 1; text that isn't an integer makes toInt throw NumberFormatException.
        return if (EmptyUtils.isNotEmpty(buyCount.text.toString())) buyCount.text.toString().toInt() else 1
    }
}
