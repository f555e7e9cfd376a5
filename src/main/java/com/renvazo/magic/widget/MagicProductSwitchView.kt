/*
 * Rebuilds a flipper of product rows from a list, two products per page, and cycles the pages
 * every three seconds when there is more than one page. setData clears old pages and flipping
 * first, then builds each row from views made by productView. Each product view shows a rounded
 * picture, a one-line name and one price text. Tapping a product with an id opens the product
 * detail route.
 */
package com.renvazo.magic.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter
import com.renvazo.common.image.HImageLoader
import com.renvazo.widget.model.GiftListProduct

/**
 * The gift list's product strip: the products in pages of two (picture, name and the gift's price
 * text), switching page every few seconds while there is more than one; a product opens its
 * detail page. Under two gifts (twoGifts) each product takes a quarter of the row instead of half.
 */
class MagicProductSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ViewFlipper(context, attrs) {

    /**
     * Three seconds, in milliseconds, handed to ViewFlipper as its flip interval.
     */
    private val switchMillis = 3000

    init {
        flipInterval = switchMillis
        // New pages slide in from the bottom while the old one slides out at the top.
        setInAnimation(context, R.anim.slide_in_from_bottom)
        setOutAnimation(context, R.anim.slide_out_to_top)
    }

    fun setData(products: List<GiftListProduct>?, twoGifts: Boolean, spm: String?) {
        // Stopping and clearing first keeps repeated setData calls from stacking old pages or
        // leaving an old flip cycle running.
        stopFlipping()
        removeAllViews()
        if (EmptyUtils.isEmpty(products)) {
            // A null or empty list hides the whole strip.
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // chunked(2) splits the list into pages; 5 products give pages of 2, 2 and 1.
        products!!.chunked(2).forEach { page ->
            val row = LinearLayout(context)
            row.orientation = LinearLayout.HORIZONTAL
            page.forEach { row.addView(productView(it, twoGifts, spm), LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
            if (page.size == 1) {
                // A lone product on the last page gets an empty weighted filler, so it keeps half
                // the row instead of stretching across it.
                row.addView(View(context), LinearLayout.LayoutParams(0, 1, 1f))
            }
            addView(row)
        }
        // One page has nothing to flip to, so flipping starts only with two or more.
        if (childCount > 1) {
            startFlipping()
        }
    }

    private fun productView(product: GiftListProduct, twoGifts: Boolean, spm: String?): View {
        val item = LinearLayout(context)
        item.orientation = LinearLayout.HORIZONTAL
        item.gravity = Gravity.CENTER_VERTICAL
        // twoGifts only picks the picture size: 36 dp when set, otherwise 44 dp.
        val size = Utils.dip2px(if (twoGifts) 36 else 44)
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        item.addView(image, LinearLayout.LayoutParams(size, size))
        HImageLoader.loadRound(context, NetUtils.url(product.picUrl), R.drawable.icon_empty_image, 4, image)
        val texts = LinearLayout(context)
        texts.orientation = LinearLayout.VERTICAL
        texts.setPadding(Utils.dip2px(4), 0, 0, 0)
        val name = TextView(context)
        name.text = product.productName ?: ""
        name.maxLines = 1
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        name.setTextColor(Utils.parseColor("#333333"))
        texts.addView(name)
        val price = TextView(context)
        // The first non-empty of rightsPrice, then valueDiscount, is shown; otherwise discount, or
        // an empty text when that is null.
        price.text = when {
            EmptyUtils.isNotEmpty(product.rightsPrice) -> product.rightsPrice
            EmptyUtils.isNotEmpty(product.valueDiscount) -> product.valueDiscount
            else -> product.discount ?: ""
        }
        price.maxLines = 1
        price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        price.setTextColor(Utils.parseColor("#FF5A7E"))
        texts.addView(price)
        item.addView(texts, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        item.setOnClickListener {
            // Products without an id are not clickable in effect; the tap is ignored.
            if (EmptyUtils.isNotEmpty(product.productId)) {
                val bundle = Bundle()
                bundle.putString("productId", product.productId)
                // The widget's spm goes along as spm_pre for analytics on the detail page.
                bundle.putString("spm_pre", spm)
                HRouter.open(context, Utils.open("app/product/detail"), bundle)
            }
        }
        return item
    }

    override fun onDetachedFromWindow() {
        // Stops the flip cycle when the view leaves the window.
        stopFlipping()
        super.onDetachedFromWindow()
    }
}
