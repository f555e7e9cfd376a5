/*
 * Fills a share card with a product's prices, promotion tag, popularity text and cover, plus the
 * signed-in user's name and avatar. Each setDetail overload derives its two prices from its own
 * model, writes the text fields, then passes the first image URL to displayImage. displayImage
 * starts two bitmap loads and calls the callback once both have been handled. Because the images
 * arrive asynchronously, callers should wait for that callback before capturing the view.
 */
package com.renvazo.product.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.base.widget.CircleImageView

import com.renvazo.base.exts.shapes
import com.renvazo.base.product.domain.ProductDetail
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.callback.ICallback
import com.renvazo.common.image.HImageLoader
import com.renvazo.product.R

class ProductShareWeChatMiniImageView : LinearLayout {

    constructor(context: Context?) : this(context, null)
    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(getContext())
    }

    private fun init(context: Context?) {
        inflate(context, R.layout.product_nirvana_share_we_chat_image_view, this)
        setBackgroundResource(R.color.cl_white)

        val bg = GradientDrawable()
        bg.shapes(6, R.color.cl_white, 0, R.color.cl_white)

        findViewById<LinearLayout>(R.id.mShareContentLayout).setBackground(bg)

        // Guests keep an empty name, so the header shows only the recommendation suffix; logged-in
        // users without a username fall back to their masked mobile number.
        var username = ""
        if (Settings.isLoggedIn()) {
            username = Settings.getUsername()
            if (EmptyUtils.isEmpty(username)) {
                username = Utils.getMaskMobile(Settings.getMobile())
            }
        }

        findViewById<TextView>(R.id.mUserNickTv).text = String.format("%s向你推荐", username)
    }

    /**
     * position is not read here. A group-buy sku shows the group price against the sku price;
     * activity status 3 shows the promotion price against the sku price; any other status,
     * including -1 when there is no promotion, shows the sku price against the market price.
     */
    fun setDetail(
        pnDetail: ProductNirvanaDetailData,
        skuData: SkuEntityData,
        position: Int,
        iCallback: ICallback
    ) {
        val promotion = skuData.promotion
        val activityStatus = promotion?.activityStatus ?: -1

        var productPrice: Double?
        var productMarketPrice: Double?
        //需要展示拼团价
        if (skuData.spellGroup != null) {
            productPrice = skuData.grouponPrice()
            productMarketPrice = skuData.price

        } else if (activityStatus == 3) {
            productPrice = promotion?.price
            productMarketPrice = skuData.price

        } else if (activityStatus == 1 || activityStatus == 2) { // 展示正常价
            productPrice = skuData.price
            productMarketPrice = skuData.marketPrice
        } else {
            productPrice = skuData.price
            productMarketPrice = skuData.marketPrice
        }

        // Null prices are shown as 0.0 rather than left blank.
        findViewById<TextView>(R.id.mProductPriceTv).text = Utils.autoFormatPrice(productPrice ?: 0.0, false)
        findViewById<TextView>(R.id.mMarketPriceTv).text =
            Utils.autoFormatPrice(productMarketPrice ?: 0.0, false, true)

        // OR-ing keeps the paint's existing flags and adds strike-through, so the market price
        // appears crossed out.
        findViewById<TextView>(R.id.mMarketPriceTv).paint.flags =
            findViewById<TextView>(R.id.mMarketPriceTv).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        val activateTagText = promotion?.tagName
        // The tag shows only for activity statuses 1 to 3 with non-empty text; otherwise it is
        // hidden, so text from an earlier call does not linger.
        if ((activityStatus == 1 || activityStatus == 2 || activityStatus == 3)
            && EmptyUtils.isNotEmpty(activateTagText)
        ) {
            findViewById<TextView>(R.id.mProductActivateTagTv).text = activateTagText
            findViewById<TextView>(R.id.mProductActivateTagTv).visibility = VISIBLE
        } else {
            findViewById<TextView>(R.id.mProductActivateTagTv).visibility = GONE
        }

        val likeStr = pnDetail.sellCountDesc
        if (EmptyUtils.isNotEmpty(likeStr)) {
            findViewById<TextView>(R.id.mLikeTv).text = likeStr
            findViewById<TextView>(R.id.mLikeTv).visibility = VISIBLE
        } else {
            findViewById<TextView>(R.id.mLikeTv).visibility = GONE
        }

        // getOrNull(0) turns a missing or empty cover list into a null URL instead of throwing.
        val coverImgUrl = pnDetail.coverList?.getOrNull(0)
        displayImage(coverImgUrl, iCallback)
    }

    /**
     * The tag is hidden up front, so it becomes visible only for a discount product with a
     * non-empty activity name; position is not read.
     */
    fun setDetail(productDetail: ProductDetail, position: Int, iCallback: ICallback) {
        findViewById<TextView>(R.id.mProductActivateTagTv).visibility = GONE

        var price: Double
        var marketPrice: Double

        if (productDetail.isDiscountProduct) {
            val priceInfo = productDetail.priceInfo
            val showType = priceInfo.showType

            val activateName = productDetail.priceInfo.simName
            // showType 1 hides the market price and shows priceInfo.minZhimaPrice; showType 2
            // shows the market price against showCustomerPrice; any other value sets both to 0.0.
            if (showType == 1) {
                findViewById<TextView>(R.id.mMarketPriceTv).visibility = GONE

                marketPrice = 0.0
                price = priceInfo.minZhimaPrice
            } else if (productDetail.priceInfo.showType == 2) {
                marketPrice = productDetail.marketPrice
                price = priceInfo.showCustomerPrice
            } else {
                price = 0.0
                marketPrice = 0.0
            }
            if (EmptyUtils.isNotEmpty(activateName)) {
                findViewById<TextView>(R.id.mProductActivateTagTv).text = activateName
                findViewById<TextView>(R.id.mProductActivateTagTv).visibility = VISIBLE
            }
        } else {
            marketPrice = productDetail.marketPrice
            val productPrice = productDetail.productPrice
            // The lower end of the range wins: minPrice 99 and maxPrice 129 shows 99. Without a
            // range, a product offering both visit modes at different prices shows the cheaper
            // one, so price 80 and customerVisitPrice 60 gives 60. Customer-visit-only products
            // show customerVisitPrice, and all others show price.
            if (productPrice != null) {
                val min = Math.min(productPrice.minPrice, productPrice.maxPrice)
                price = min

            } else if (productDetail.customerVisit
                && productDetail.price != productDetail.customerVisitPrice
                && productDetail.artisanVisit
            ) {
                price = Math.min(productDetail.price, productDetail.customerVisitPrice)

            } else if (productDetail.customerVisit && !productDetail.artisanVisit) {
                price = productDetail.customerVisitPrice

            } else {
                price = productDetail.price
            }
        }

        findViewById<TextView>(R.id.mProductPriceTv).text = Utils.autoFormatPrice(price, false)
        findViewById<TextView>(R.id.mMarketPriceTv).text = Utils.autoFormatPrice(marketPrice, false, true)

        findViewById<TextView>(R.id.mMarketPriceTv).paint.flags =
            findViewById<TextView>(R.id.mMarketPriceTv).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        val likeNum = productDetail.likeNum
        // A count of zero or less hides the line; otherwise 12 becomes "12人喜欢".
        if (likeNum > 0) {
            findViewById<TextView>(R.id.mLikeTv).visibility = VISIBLE
            findViewById<TextView>(R.id.mLikeTv).text = likeNum.toString() + "人喜欢"
        } else {
            findViewById<TextView>(R.id.mLikeTv).visibility = GONE
        }

        val url: String? = productDetail.largePics?.getOrNull(0)
        displayImage(url, iCallback)
    }

    /**
     * Both flags are locals captured by the two lambdas, so they reset on each call. Each lambda
     * ignores deliveries after its first one, and whichever load is handled second fires
     * iCallback.
     */
    private fun displayImage(coverImgUrl: String?, iCallback: ICallback) {
        var hasLoadProductCover = false
        var hasLoadUserAvatar = false
        HImageLoader
            .loadBitmap(
                context,
                NetUtils.url(coverImgUrl, findViewById<ImageView>(R.id.mProductCoverIv)),
                R.drawable.icon_empty_image
            ) { bitmap: Bitmap? ->
                if (hasLoadProductCover) {
                    return@loadBitmap
                }
                // A null bitmap falls back to the placeholder, so the card still shows an image.
                bitmap?.let {
                    findViewById<ImageView>(R.id.mProductCoverIv).setImageBitmap(bitmap)
                } ?: run {
                    findViewById<ImageView>(R.id.mProductCoverIv).setImageResource(R.drawable.icon_empty_image)
                }
                hasLoadProductCover = true

                // The same check appears in both callbacks because either load may finish last.
                if (hasLoadProductCover && hasLoadUserAvatar) {
                    iCallback.onCall()
                }
            }

        HImageLoader
            .loadBitmap(
                context, NetUtils.urlString(
                    Settings.getUserAvatar(),
                    findViewById<CircleImageView>(R.id.mUserAvatarIv)
                ), R.drawable.img_head_default
            ) { bitmap: Bitmap? ->
                if (hasLoadUserAvatar) {
                    return@loadBitmap
                }
                bitmap?.let { findViewById<CircleImageView>(R.id.mUserAvatarIv).setImageBitmap(it) } ?: run { findViewById<CircleImageView>(R.id.mUserAvatarIv).setImageResource(R.drawable.img_head_default) }
                hasLoadUserAvatar = true

                if (hasLoadProductCover && hasLoadUserAvatar) {
                    iCallback.onCall()
                }
            }
    }
}
