/*
 * Renders one product card with image, index, name, service tag, promotion label and prices, and
 * hides itself ten seconds after each fill. fillData must run first, because it stores the product
 * that both click handlers read, and they ignore taps until then. The cart button sends a bi
 * event, then either adds a single-SKU product straight to the cart or opens the add-to-cart
 * screen. A tap anywhere else on the card sends a bi event and opens product details.
 */
package com.renvazo.live.product.view

import android.content.Context
import android.os.Handler
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.common.util.JsonUtil
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.live.LiveKit
import com.renvazo.live.LiveKitCallBack
import com.renvazo.live.R
import com.renvazo.live.product.model.LiveProductInfo

class ProductPopItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Null until fillData runs; both click handlers do nothing while it is null.
     */
    private var mProduct: LiveProductInfo? = null
    /**
     * Created with no looper argument, so it runs the hide task on the thread that built the view.
     */
    private val mHandler = Handler()

    init {
        inflate(context, R.layout.live_product_pop_item, this)

        findViewById<ImageView>(R.id.productAddToCart).setOnClickListener {
            if (mProduct != null) {
                LiveKit.call().bi("b-live-detail.addtocart.\$", JsonUtil.toJson(mapOf("productId" to mProduct!!.productId)))
                // With one SKU the product goes straight into the cart; a missing or empty first
                // id adds nothing and shows no error.
                if (mProduct!!.isSingleSku) {
                    val skuId = mProduct?.skuIds?.firstOrNull()
                    if (skuId?.isNotEmpty() == true) {
                        LiveKit.call().directProductAddCart(context, mProduct!!.productId, skuId)
                    }
                } else {
                    // Covers every other case, including a null skuIds list, so zero or many SKUs
                    // both open the add-to-cart screen.
                    LiveKit.call().showProductAddCart(context, mProduct!!.productId)
                }
            }
        }
        setOnClickListener {
            if (mProduct != null) {
                LiveKit.call().bi("b-live-detail.goproduct.\$", JsonUtil.toJson(mapOf("productId" to mProduct!!.productId)))
                LiveKit.call().startProductDetail(context, mProduct!!.productId)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the pending hide so it cannot run after the card leaves the window.
        mHandler.removeCallbacksAndMessages(null)
    }

    fun fillData(count: Int, product: LiveProductInfo) {
        mProduct = product
        // Each call cancels any earlier hide and queues a fresh one, so a refilled card gets its
        // full ten seconds.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed({ visibility = View.GONE }, 10000)

        LiveKit.call().loadWithCorner(context, product.cover, findViewById(R.id.productImage), UIUtils.dp2px(4f))

        val productIndex = findViewById<TextView>(R.id.productIndex)
        // The caller's count is shown as the card's index label.
        productIndex.text = count.toString()

        val serviceTypeText = product.serviceTypeText
        if (serviceTypeText != null) {
            val shapeSpan = SpanUtils.ShapeSpanBuilder(R.drawable.live_product_pop_service_type_bg, serviceTypeText)
                    .setTextColor(0xFFF1A162.toInt())
                    .setTextSizeInSp(10f)
                    .setHorizontalPaddingInDp(4f)
                    .setVerticalPaddingInDp(2f)
                    .build()

            var productName = product.productName ?: ""
            // Names over 22 characters are cut to their first 22 before the tag is appended.
            if (productName.length > 22) {
                productName = productName.substring(0, 22)
            }

            val text = "$productName $serviceTypeText "
            val productName2 = findViewById<TextView>(R.id.productName)
            // The span covers only the label and skips the spaces around it, e.g. name "Tea" (3)
            // and label "到店" give "Tea 到店 " of length 7, so the span runs from index 4 to 6.
            productName2.text = SpanUtils.Builder(text, productName.length + 1, text.length - 1)
                    .setSpan(shapeSpan)
                    .build()
        } else {
            val productName = findViewById<TextView>(R.id.productName)
            productName.text = product.productName
        }

        val promotionTag = findViewById<TextView>(R.id.promotionTag)
        promotionTag.text = product.activeLabel
        // The label view is hidden whenever the promotion text is empty.
        promotionTag.visibility = if (product.activeLabel.isNullOrEmpty()) View.GONE else View.VISIBLE

        val productPrice = findViewById<TextView>(R.id.productPrice)
        // Only index 0 to 1, the "¥" sign, is drawn at 10 dip; the number keeps the view's text
        // size.
        productPrice.text = SpanUtils.Builder("¥ ${product.price}", 0, 1)
                .setSizeDip(10)
                .build()

        val productMarketPrice = findViewById<TextView>(R.id.productMarketPrice)
        // Unlike the sale price, no space separates "¥" from the amount here.
        productMarketPrice.text = SpanUtils.Builder("¥${product.marketPrice}", 0)
                .withDeleteLine()
                .build()
    }
}
