/*
 * Builds a product share card inside a vertical LinearLayout: a cover image, a QR code, the
 * product name, a price block, and a header whose look depends on login state. Two
 * setProductDetail overloads exist, one for ProductDetail and one for ProductNirvanaDetailData
 * with a SKU. Each draws the QR code and name, then calls its matching initPriceView, which clears
 * and rebuilds the price rows and swaps in a header from getHeaderView or getPnHeaderView. Each
 * then sizes and loads the cover. The view fields are bound once in init and shared by every bind,
 * so the same view can be rebound. When a callback is passed, the card corners become square and
 * the callback fires after the cover has loaded.
 */
package com.renvazo.product.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.ImageUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.product.domain.ProductDetail
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.callback.ICallback
import com.renvazo.common.image.HImageLoader
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.product.R

class ProductShareImageView : LinearLayout {
    /**
     * Child views of the inflated layout. They are assigned in init, which every constructor
     * reaches through the three-argument one, so they are ready before any setProductDetail call.
     */
    lateinit var mProductCardView: CardView
    lateinit var mProductCoverIv: ImageView
    lateinit var mQrCodeIv: ImageView
    lateinit var mPriceLayout: LinearLayout
    lateinit var mProductNameTv: TextView
    lateinit var mHeaderLayout: LinearLayout
    lateinit var mBottomLayout: RelativeLayout
    /**
     * Holds the pin-tuan, groupon or activity price item; its visibility is driven through
     * mPriceGroupContent, not on this layout itself.
     */
    lateinit var mGroupPriceLayout: LinearLayout
    /**
     * Wrapper shown only when groupPriceLayout gets a child; each initPriceView hides it first and
     * shows it again only in those branches.
     */
    lateinit var mPriceGroupContent: FrameLayout

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    /**
     * The one- and two-argument constructors delegate here, so init runs exactly once per instance
     * whichever constructor the framework or code uses.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        // With this view passed as root, inflate attaches the layout's children to this
        // LinearLayout and returns this view, so the lookups below search this view's own
        // children.
        val view = LinearLayout.inflate(context, R.layout.view_product_share_view_pager_item, this)
        orientation = LinearLayout.VERTICAL
        mProductCardView = view.findViewById(R.id.mProductCardView)
        mProductCoverIv = view.findViewById(R.id.product_cover_iv)
        mQrCodeIv = view.findViewById(R.id.qr_code_iv)
        mPriceLayout = view.findViewById(R.id.price_layout)
        mBottomLayout = view.findViewById(R.id.bottom_layout)
        mGroupPriceLayout = view.findViewById(R.id.price_group_layout)
        mProductNameTv = view.findViewById(R.id.product_name_tv)
        mHeaderLayout = view.findViewById(R.id.qr_product_header)
        mPriceGroupContent = view.findViewById(R.id.price_group_content)
        // The background is transparent so only the CardView's rounded or square shape shows
        // around the content.
        setBackgroundResource(R.color.transparent)
    }


    /**
     * Binds a ProductDetail: picks corner radius from the presence of callBack, draws the QR code,
     * fills name and prices, resizes the cover to picSize by picSize pixels and loads
     * largePics[position]. When callBack is given, onCall runs after the cover has loaded, whether
     * the load produced a bitmap or not.
     */
    fun setProductDetail(productDetail: ProductDetail, qrUrl: String, position: Int, picSize: Int, callBack: ICallback?) {
        if (callBack == null) {
            // No callback gives a 10dp rounded card; a callback gives 0 radius, so the card has
            // square corners.
            mProductCardView.radius = Utils.dip2px2(10f).toFloat()
        } else {
            mProductCardView.radius = Utils.dip2px2(0f).toFloat()
        }

        // The QR bitmap is generated at 54dp on both sides. If createQrcodeBitmap returns null,
        // mQrCodeIv keeps whatever image it already had, including one from a previous bind.
        val qrSize = Utils.dip2px(54)
        val qrcode = ImageUtils.createQrcodeBitmap(qrUrl, qrSize, qrSize)
        if (qrcode != null) {
            mQrCodeIv.setImageBitmap(qrcode)
        }
        mProductNameTv.text = productDetail.productName

        //设置价格
        initPriceView(context, mPriceLayout, mGroupPriceLayout, productDetail)

        //设置产品封面图的宽高为picSize
        val layoutParams = mProductCoverIv.layoutParams
        // Width and height both come from picSize, so the cover is always square; for example,
        // picSize 600 gives a 600x600 px slot.
        layoutParams.width = picSize
        layoutParams.height = picSize
        mProductCoverIv.layoutParams = layoutParams
        mProductCoverIv.invalidate()
        //显示主图
        val coverUrl = productDetail.largePics[position]
        // The placeholder is set before the async load, so a rebound view does not keep showing
        // the previous product's cover while the new one loads.
        mProductCoverIv.setImageResource(R.drawable.icon_empty_image)
        //加载主图,加载完成后通过callBack回调
        HImageLoader.loadBitmap(context, NetUtils.urlString(coverUrl, mProductCoverIv), R.drawable.icon_empty_image) { bitmap ->
            mProductCoverIv.setScaleType(ImageView.ScaleType.CENTER_CROP)
            // CENTER_CROP is applied only inside this callback, so until the load returns, the
            // placeholder uses the scale type from the layout.
            if (null != bitmap) {
                mProductCoverIv.setImageBitmap(bitmap)
            } else {
                mProductCoverIv.setImageResource(R.drawable.icon_empty_image)
            }
            // The callback is invoked on both the success and the null-bitmap paths, so a waiting
            // caller is always released once the load reports back.
            if (callBack != null) callBack.onCall()
        }

    }


    /**
     * Rebuilds the price area for a ProductDetail. It follows three paths: pin-tuan shows leader
     * and member prices in the group area; a discount product shows an activity price item plus an
     * optional row in priceLayout; any other product shows a plain price row. In every case it
     * then replaces the header.
     */
    private fun initPriceView(context: Context, priceLayout: LinearLayout, groupPriceLayout: LinearLayout, detail: ProductDetail) {
        //清空priceLayout和groupPriceLayout动态创建价格样式
        if (priceLayout.childCount > 0) {
            // Both containers are emptied so repeated binds on the same view do not stack price
            // rows.
            priceLayout.removeAllViews()
        }
        if (groupPriceLayout.childCount > 0) {
            groupPriceLayout.removeAllViews()
        }
        // Both areas start hidden; each branch below makes visible only the area it fills, so an
        // unused area stays GONE.
        priceLayout.visibility = View.GONE
        mPriceGroupContent.visibility = View.GONE
        if (detail.isPinTuanProduct) {
            //设置拼团价格
            val itemTemp = LayoutInflater.from(context).inflate(R.layout.view_product_share_price_pin_tuan, null)
            val leaderPriceTv = itemTemp.findViewById<TextView>(R.id.leader_price_tv)
            val memberPriceTv = itemTemp.findViewById<TextView>(R.id.member_price_tv)
            // Leader and member prices both come from grouponProductResultModel, which this path
            // reads without a null check.
            val resultModel = detail.productAdditionalInfo.grouponProductResultModel
            leaderPriceTv.text = Utils.getOriginPrice(resultModel.leaderPrice)
            memberPriceTv.text = Utils.getOriginPrice(resultModel.memberPrice)
            groupPriceLayout.addView(itemTemp, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            mPriceGroupContent.visibility = View.VISIBLE
        } else {
            // Discount is checked only when the product is not pin-tuan, so a product flagged as
            // both is drawn as pin-tuan.
            val isDiscount = detail.isDiscountProduct
            if (isDiscount) {
                //设置活动价格
                val itemTemp = LayoutInflater.from(context).inflate(R.layout.view_product_share_activate_price_layout, null)
                val tagNameTv = itemTemp.findViewById<TextView>(R.id.activate_tag_name_tv)
                val activatePriceTv = itemTemp.findViewById<TextView>(R.id.activate_price_tv)
                val marketPriceTv = itemTemp.findViewById<TextView>(R.id.market_price_tv)

                val detailDiscountsInfo = detail.priceInfo
                val tagName = detail.priceInfo.simName
                // showType picks the layout. With 1, the activity price is shown and the regular
                // price goes in a separate common row. With 2, the regular price is struck through
                // inside the activity item itself. With any other value, the activity price is
                // never set and the tag stays hidden, but the item is still added.
                var showType = detailDiscountsInfo.showType
                if (showType == 1) {
                    setProductPriceText(activatePriceTv, Utils.getOriginPrice(detailDiscountsInfo.showCustomerPrice))
                    val priceItem = LayoutInflater.from(context).inflate(R.layout.view_product_share_price_common, null)
                    val priceTv = priceItem.findViewById<TextView>(R.id.product_price_tv)
                    val priceLabel = priceItem.findViewById<TextView>(R.id.price_origin_label)
                    val marketTips = priceItem.findViewById<TextView>(R.id.market_price_tv)
                    // The common row is reused here only to show minZhimaPrice, so its origin
                    // label and market-price slot start hidden.
                    priceLabel.visibility = View.GONE
                    marketTips.visibility = View.GONE
                    priceTv.text = Utils.getOriginPrice(detailDiscountsInfo.minZhimaPrice)
                    priceLayout.addView(priceItem, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
                    priceLayout.visibility = View.VISIBLE
                    if (StringUtil.isNotEmpty(detailDiscountsInfo.showDate)) {
                        // The date text goes to the common layout's marketTips, which is then made
                        // visible.
                        marketTips.text = detailDiscountsInfo.showDate
                        marketTips.visibility = View.VISIBLE
                    }
                } else if (showType == 2) {
                    setProductPriceText(activatePriceTv, Utils.getOriginPrice(detailDiscountsInfo.showCustomerPrice))
                    // With showType 2, minZhimaPrice fills the activity item's own market slot,
                    // unlike showType 1, which puts it in a separate common row.
                    marketPriceTv.text = Utils.getOriginPrice(detail.priceInfo.minZhimaPrice)
                    // Strikethrough is added to the existing paint flags.
                    marketPriceTv.paint.flags = marketPriceTv.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                    marketPriceTv.visibility = View.VISIBLE
                    if (StringUtil.isNotEmpty(detailDiscountsInfo.showDate)) {
                        // The date becomes a single-line, 8dp grey TextView added straight to
                        // priceLayout. This is the only thing that makes priceLayout visible in
                        // this case; with an empty date it stays GONE.
                        val layoutItem = TextView(context)
                        layoutItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8F)
                        layoutItem.setTextColor(ContextCompat.getColor(context, R.color.cl_999))
                        layoutItem.text = detailDiscountsInfo.showDate
                        layoutItem.setMaxLines(1)
                        priceLayout.addView(layoutItem, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
                        priceLayout.visibility = View.VISIBLE
                    }
                }
                // The tag is hidden by default and shown only for showType 1 or 2 with a non-empty
                // simName.
                tagNameTv.visibility = View.GONE
                if (showType == 1 || showType == 2) {
                    if (StringUtil.isNotEmpty(tagName)) {
                        tagNameTv.text = tagName
                        tagNameTv.visibility = View.VISIBLE
                    }
                }
                groupPriceLayout.addView(itemTemp, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
                mPriceGroupContent.visibility = View.VISIBLE
            } else {
                //设置价格
                val itemTemp = LayoutInflater.from(context).inflate(R.layout.view_product_share_price_common, null)
                val productPriceTv = itemTemp.findViewById<TextView>(R.id.product_price_tv)
                val marketPriceTv = itemTemp.findViewById<TextView>(R.id.market_price_tv)
                // This path sets market price text unconditionally, so the struck-through row
                // always shows, even when the market price is zero.
                marketPriceTv.paint.flags = marketPriceTv.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                // A price entity takes precedence. Otherwise the price is chosen from the visit
                // flags and the plain price fields.
                var priceEntity = detail.getProductPrice()
                if (priceEntity != null) {
                    // Taking the min guards against reversed bounds: minPrice 80 with maxPrice 150
                    // shows 80, and so does minPrice 150 with maxPrice 80.
                    var currentPrice = Math.min(priceEntity.minPrice, priceEntity.maxPrice)
                    setProductPriceText(productPriceTv, Utils.getOriginPrice(currentPrice))
                } else {
                    val isCustomerVisit = detail.customerVisit
                    val isArtisanVisit = detail.artisanVisit
                    var currentPrice: Double
                    // When both visit types apply and the prices differ, the lower one is shown.
                    // For example, price 120 and customerVisitPrice 99 show 99. When the prices
                    // are equal, this test fails and the else branch shows price, which is the
                    // same value.
                    if (isCustomerVisit && detail.price != detail.customerVisitPrice && isArtisanVisit) {
                        currentPrice = Math.min(detail.price, detail.customerVisitPrice)
                        setProductPriceText(productPriceTv, Utils.getOriginPrice(currentPrice))
                    } else if (isCustomerVisit && !isArtisanVisit) {
                        currentPrice = detail.customerVisitPrice
                        setProductPriceText(productPriceTv, Utils.getOriginPrice(currentPrice))
                    } else {
                        currentPrice = detail.price
                        setProductPriceText(productPriceTv, Utils.getOriginPrice(currentPrice))
                    }
                }
                marketPriceTv.text = Utils.getOriginPrice(detail.marketPrice)
                priceLayout.addView(itemTemp, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
                priceLayout.visibility = View.VISIBLE
            }
        }

        // The header is rebuilt after the prices on every bind; removeAllViews keeps exactly one
        // header child in mHeaderLayout.
        val headerView = getHeaderView(detail)
        mHeaderLayout.removeAllViews()
        mHeaderLayout.addView(headerView)

    }

    /**
     * 根据用户是否登录等,设置底部logo
     */
    private fun getHeaderView(detail: ProductDetail): View? {
        // Logged-in users get the avatar-and-nickname header. Everyone else gets the logo header.
        // Each variant is then sized by product kind.
        val isLogin = Settings.isLoggedIn()
        var headerView: View
        if (isLogin) {
            headerView = LayoutInflater.from(context).inflate(R.layout.view_product_share_view_pager_item_header_user, null)
            val logoBgIv = headerView.findViewById<ImageView>(R.id.user_logo_bg_iv)
            val headIv = headerView.findViewById<ImageView>(R.id.user_iv_user_avatar)
            val tvNickName = headerView.findViewById<TextView>(R.id.user_tv_user_nickname)
            val itvRecommend = headerView.findViewById<TextView>(R.id.user_tv_user_recommend)
            val logoBgLayout = headerView.findViewById<FrameLayout>(R.id.user_logo_bg_layout)
            // A fresh params object is attached before its height is set. Because the same object
            // is kept by the view, the heights assigned below still take effect.
            val logoBgLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            logoBgLayout.layoutParams = logoBgLayoutParams
            // The avatar's existing params object is changed in place. The header is not attached
            // or laid out yet, so the new size is read at its first layout.
            val ivUserLogoLP = headIv.layoutParams

            //昵称为空的情况
            var nickName: String? = Settings.getUsername()
            if (EmptyUtils.isEmpty(nickName)) {
                // An empty username falls back to the masked form of the stored mobile number.
                nickName = Utils.getMaskMobile(Settings.getMobile())
            }

            tvNickName.text = nickName
            // The recommend line is the nickname plus a fixed phrase, built from the same fallback
            // value.
            itvRecommend.text = nickName + "强烈推荐"

            // Pin-tuan and discount products get the same header here: a 44dp avatar, a 96dp
            // background and the activity background image.
            if (detail.isPinTuanProduct) {
                val newUserLogoWidth = Utils.dip2px(44f)
                ivUserLogoLP.width = newUserLogoWidth
                logoBgLayoutParams.height = Utils.dip2px(96f)
                logoBgIv.setImageResource(R.drawable.ic_product_share_head_bg_activate)
            } else if (detail.isDiscountProduct) {
                val newUserLogoWidth = Utils.dip2px(44f)
                ivUserLogoLP.width = newUserLogoWidth
                logoBgLayoutParams.height = Utils.dip2px(96f)
                logoBgIv.setImageResource(R.drawable.ic_product_share_head_bg_activate)
            } else {
                val newUserLogoWidth = Utils.dip2px(34f)
                val newTopPadding = Utils.dip2px(15f)
                // Normal products share one 84dp value between the header background and
                // mBottomLayout. mBottomLayout also gets 15dp top and bottom padding.
                val newBottomLayoutHeight = Utils.dip2px(84f)
                ivUserLogoLP.width = newUserLogoWidth
                logoBgLayoutParams.height = newBottomLayoutHeight
                // mBottomLayout is changed only in this branch and by the matching branch in
                // getPnHeaderView. The other branches leave it as they find it, so the height and
                // padding set here stay on the same view for later binds.
                mBottomLayout.layoutParams.height = newBottomLayoutHeight
                mBottomLayout.setPadding(mBottomLayout.paddingLeft, newTopPadding, mBottomLayout.paddingRight, newTopPadding)
                logoBgIv.setImageResource(R.drawable.ic_product_share_head_bg_normal)
            }
            // The avatar height is copied from its width, keeping it square at 44dp or 34dp.
            ivUserLogoLP.height = ivUserLogoLP.width

            HImageLoader.loadCircle(context, NetUtils.urlString(Settings.getUserAvatar(), headIv), R.drawable.img_head_default, headIv)

        } else {
            headerView = LayoutInflater.from(context).inflate(R.layout.view_product_share_view_pager_item_header_icon, null)
            var iconLogo = headerView.findViewById<ImageView>(R.id.icon_logo_iv)
            val iconLogoBgLayout = headerView.findViewById<FrameLayout>(R.id.icon_logo_bg_layout)
            // This cast requires icon_logo_iv to sit in a LinearLayout in the header layout,
            // because the margins are set through LinearLayout params.
            val iconLogoLP = iconLogo.layoutParams as LinearLayout.LayoutParams
            val iconLogoBgLayoutLP = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            iconLogo.setImageResource(R.drawable.ic_product_share_logo_large)
            val iconLogo1 = headerView.findViewById<ImageView>(R.id.icon_iv_1)
            // The secondary icon icon_iv_1 is always hidden in the logged-out header.
            iconLogo1.visibility = View.GONE
            if (detail.isPinTuanProduct) {
                iconLogoLP.topMargin = Utils.dip2px(24f)
                iconLogoLP.bottomMargin = Utils.dip2px(16f)
                // Activity products keep the large logo with 24dp/16dp margins in a 96dp
                // background. Normal products switch to the regular logo with 14dp/10dp margins in
                // a 70dp background.
                iconLogoBgLayoutLP.height = Utils.dip2px(96f)
            } else if (detail.isDiscountProduct) {
                iconLogoLP.topMargin = Utils.dip2px(24f)
                iconLogoLP.bottomMargin = Utils.dip2px(16f)
                iconLogoBgLayoutLP.height = Utils.dip2px(96f)
            } else {
                iconLogo.setImageResource(R.drawable.ic_product_share_logo)
                iconLogoLP.topMargin = Utils.dip2px(14f)
                iconLogoLP.bottomMargin = Utils.dip2px(10f)
                iconLogoBgLayoutLP.height = Utils.dip2px(70f)
            }
            // The params are reassigned so the changed margins and the fresh background params are
            // installed on their views.
            iconLogo.layoutParams = iconLogoLP
            iconLogoBgLayout.layoutParams = iconLogoBgLayoutLP
        }
        return headerView
    }

    private fun resetHeaderLayout(layoutHeadBottom: LinearLayout?, iconIv1: ImageView?, iconIv2: ImageView?, iconIv3: ImageView?, iconIv4: ImageView?) {
        if (layoutHeadBottom == null || iconIv2 == null || iconIv3 == null || iconIv1 == null || iconIv4 == null) return
        //按剩余宽度平分图标间距
        val resetMargins = {
            val freeSpace = layoutHeadBottom.width - iconIv1.width - iconIv2.width - iconIv3.width - iconIv4.width
            var margin: Int
            val iconIv2LP = iconIv2.layoutParams
            if (iconIv1.visibility == View.GONE) {
                margin = freeSpace / 2
                if (margin == 0) {
                    margin = Utils.dip2px(10)
                }
            } else {
                margin = freeSpace / 3
                if (margin == 0) {
                    margin = Utils.dip2px(10)
                }
                (iconIv2LP as LinearLayout.LayoutParams).leftMargin = margin
            }

            iconIv2.layoutParams = iconIv2LP

            val iconIv3LP = iconIv3.layoutParams
            (iconIv3LP as LinearLayout.LayoutParams).leftMargin = margin
            iconIv3LP.rightMargin = margin

            iconIv3.layoutParams = iconIv3LP
            iconIv2.requestLayout()
            iconIv3.requestLayout()
        }
    }


    /**
     * Single place where price strings reach their TextViews. Each price is formatted by a Utils
     * method before it is passed in.
     */
    private fun setProductPriceText(textView: TextView, productPrice: String) {
        textView.text = productPrice
    }


    /**
     * Rebuilds the price area for the service-based model from one SKU. A groupon product shows a
     * groupon price with a struck single-buy price. A SKU whose promotion activityType is 0 or 2
     * counts as discounted. Anything else shows the SKU price over its market price. The header is
     * then replaced through getPnHeaderView.
     */
    private fun initPriceView(context: Context, priceLayout: LinearLayout, groupPriceLayout: LinearLayout,
                              pnDetails: ProductNirvanaDetailData, skuData: SkuEntityData) {
        //清空priceLayout和groupPriceLayout动态创建价格样式
        if (priceLayout.childCount > 0) {
            priceLayout.removeAllViews()
        }
        if (groupPriceLayout.childCount > 0) {
            groupPriceLayout.removeAllViews()
        }
        priceLayout.visibility = View.GONE
        mPriceGroupContent.visibility = View.GONE
        val PROMOTION_ACTIVITY_TYPE_TIMELESSLY_DISCOUNT = 0
        val PROMOTION_ACTIVITY_TYPE_DIRECT_DISCOUNT = 2
        val promotion = skuData.promotion
        // A missing promotion maps to -1, which matches neither discount type, so isDiscount is
        // true only when promotion is non-null.
        val activityType = promotion?.activityType ?: -1
        val isDiscount = activityType == PROMOTION_ACTIVITY_TYPE_TIMELESSLY_DISCOUNT || activityType == PROMOTION_ACTIVITY_TYPE_DIRECT_DISCOUNT
        if (pnDetails.isGroupon()) {
            //设置拼团价格
            mPriceGroupContent.visibility = View.VISIBLE
            val grouponId = R.layout.view_product_share_price_groupon
            val grouponItem = View.inflate(context, grouponId, null)
            groupPriceLayout.addView(grouponItem, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            val grouponPrice = grouponItem.findViewById<TextView>(R.id.grouponPrice)
            // The groupon price is formatted with getNoneZeroFormatPrice, while the activity and
            // plain prices below use getOriginPrice.
            grouponPrice.text = Utils.getNoneZeroFormatPrice(skuData.grouponPrice())
            //单买价格
            val orStandardPrice = "单买价 " + Utils.getNoneZeroFormatPrice(skuData.price)
            val originPrice = grouponItem.findViewById<TextView>(R.id.originPrice)
            originPrice.text = SpanUtils.Builder(orStandardPrice, 3).withDeleteLine().build()
        } else {
            if (isDiscount) {
                //设置活动价格
                val discountItem = LayoutInflater.from(context).inflate(R.layout.view_product_share_activate_price_layout, null)
                val tagNameTv = discountItem.findViewById<TextView>(R.id.activate_tag_name_tv)
                val activatePriceTv = discountItem.findViewById<TextView>(R.id.activate_price_tv)
                val marketPriceTv = discountItem.findViewById<TextView>(R.id.market_price_tv)

                val detailDiscountsInfo = promotion
                // The non-null assertion holds because this branch runs only when isDiscount is
                // true, which requires a non-null promotion.
                val tagName = detailDiscountsInfo!!.tagName
                // A missing activityStatus becomes 0, which shows neither the tag nor any price in
                // the when below, although the activity item is still added.
                val showType = detailDiscountsInfo.activityStatus ?: 0
                tagNameTv.visibility = View.GONE
                val showDate = detailDiscountsInfo.getShowDate()
                // The tag shows only for status 1 to 3, the same values the when below handles.
                if (StringUtil.isNotEmpty(tagName) && showType > 0 && showType < 4) {
                    tagNameTv.text = tagName
                    tagNameTv.visibility = View.VISIBLE
                }
                when (showType) {
                    1, 2 -> {
                        // The activity price is the promotion price, or 0.0 when that price is
                        // null. The check on skuData.promotion always passes in this branch.
                        setProductPriceText(activatePriceTv, Utils.getOriginPrice(if (skuData.promotion != null) skuData.promotion!!.price
                                ?: 0.0 else skuData.price))
                        val priceItem = LayoutInflater.from(context).inflate(R.layout.view_product_share_price_common, null)
                        val marketTips = priceItem.findViewById<TextView>(R.id.market_price_tv)
                        val priceTv = priceItem.findViewById<TextView>(R.id.product_price_tv)
                        val priceLabel = priceItem.findViewById<TextView>(R.id.price_origin_label)
                        priceLabel.visibility = View.GONE
                        // For status 1 and 2, the plain SKU price goes in a separate common row,
                        // with its label hidden and the date in the market slot.
                        priceTv.text = Utils.getOriginPrice(skuData.price)
                        priceLayout.addView(priceItem, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
                        priceLayout.visibility = View.VISIBLE
                        marketTips.visibility = View.GONE
                        if (StringUtil.isNotEmpty(showDate)) {
                            marketTips.text = showDate
                            marketTips.visibility = View.VISIBLE
                        }
                    }
                    // Status 3 uses the layout that showType 2 gets in the ProductDetail overload:
                    // the SKU price struck through in the activity item, plus a separate small
                    // date row.
                    3 -> {
                        setProductPriceText(activatePriceTv, Utils.getOriginPrice(if (skuData.promotion != null) skuData.promotion!!.price
                                ?: 0.0 else 0.0))
                        marketPriceTv.text = Utils.getOriginPrice(skuData.price)
                        marketPriceTv.paint.flags = marketPriceTv.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                        marketPriceTv.visibility = View.VISIBLE
                        if (StringUtil.isNotEmpty(showDate)) {
                            val layoutItem2 = TextView(context)
                            layoutItem2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8F)
                            layoutItem2.setTextColor(ContextCompat.getColor(context, R.color.cl_999))
                            layoutItem2.text = showDate
                            layoutItem2.setMaxLines(1)
                            priceLayout.addView(layoutItem2, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
                            // priceLayout is made visible only when a date row is added, so with
                            // an empty date only the group area shows.
                            priceLayout.visibility = View.VISIBLE
                        }
                    }
                }
                groupPriceLayout.addView(discountItem, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
                mPriceGroupContent.visibility = View.VISIBLE
            } else {
                //设置价格
                val itemTemp = LayoutInflater.from(context).inflate(R.layout.view_product_share_price_common, null)
                val productPriceTv = itemTemp.findViewById<TextView>(R.id.product_price_tv)
                val marketPriceTv = itemTemp.findViewById<TextView>(R.id.market_price_tv)
                marketPriceTv.paint.flags = marketPriceTv.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

                // The plain path always shows the SKU price, with no range or visit-price choice
                // as in the ProductDetail overload.
                setProductPriceText(productPriceTv, Utils.getOriginPrice(skuData.price))

                //市场价
                marketPriceTv.text = Utils.getOriginPrice(skuData.marketPrice ?: 0.0)
                priceLayout.addView(itemTemp, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
                priceLayout.visibility = View.VISIBLE
            }
        }
        // skuData here is always non-null, so getPnHeaderView judges discount from this SKU's own
        // promotion.
        val headerView = getPnHeaderView(pnDetails, skuData)
        mHeaderLayout.removeAllViews()
        mHeaderLayout.addView(headerView)
    }

    /**
     * 根据用户是否登录等,设置底部logo
     */
    private fun getPnHeaderView(pnDetail: ProductNirvanaDetailData, skuData: SkuEntityData?): View? {
        // Without a SKU, the promotion falls back to the product's main promotion, and to null
        // when productSubInfo is null.
        val skuPromotion = if (skuData != null) skuData.promotion else pnDetail.productSubInfo?.mainPromotion()
        val PROMOTION_ACTIVITY_TYPE_TIMELESSLY_DISCOUNT = 0
        val PROMOTION_ACTIVITY_TYPE_DIRECT_DISCOUNT = 2
        val activityType = skuPromotion?.activityType ?: -1
        // Here only discount status picks the activity header. A groupon product without a
        // discount promotion gets the normal header, unlike getHeaderView, where pin-tuan alone is
        // enough.
        val isDiscount = activityType == PROMOTION_ACTIVITY_TYPE_TIMELESSLY_DISCOUNT || activityType == PROMOTION_ACTIVITY_TYPE_DIRECT_DISCOUNT
        var headerView: View
        if (Settings.isLoggedIn()) {
            headerView = LayoutInflater.from(context).inflate(R.layout.view_product_share_view_pager_item_header_user, null)
            val logoBgIv = headerView.findViewById<ImageView>(R.id.user_logo_bg_iv)
            val headIv = headerView.findViewById<ImageView>(R.id.user_iv_user_avatar)
            val tvNickName = headerView.findViewById<TextView>(R.id.user_tv_user_nickname)
            val itvRecommend = headerView.findViewById<TextView>(R.id.user_tv_user_recommend)
            val logoBgLayout = headerView.findViewById<FrameLayout>(R.id.user_logo_bg_layout)
            val logoBgLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            logoBgLayout.layoutParams = logoBgLayoutParams
            val ivUserLogoLP = headIv.layoutParams

            //昵称为空的情况
            var nickName: String? = Settings.getUsername()
            if (EmptyUtils.isEmpty(nickName)) {
                nickName = Utils.getMaskMobile(Settings.getMobile())
            }

            tvNickName.text = nickName
            itvRecommend.text = nickName + "强烈推荐"
            // Discount sizes match getHeaderView's activity branch: a 44dp avatar and a 96dp
            // background.
            if (isDiscount) {
                val newUserLogoWidth = Utils.dip2px(44f)
                ivUserLogoLP.width = newUserLogoWidth
                logoBgLayoutParams.height = Utils.dip2px(96f)
                logoBgIv.setImageResource(R.drawable.ic_product_share_head_bg_activate)
            } else {
                val newUserLogoWidth = Utils.dip2px(34f)
                val newTopPadding = Utils.dip2px(15f)
                val newBottomLayoutHeight = Utils.dip2px(84f)
                ivUserLogoLP.width = newUserLogoWidth
                logoBgLayoutParams.height = newBottomLayoutHeight
                // As in getHeaderView, mBottomLayout is resized to 84dp with 15dp vertical padding
                // only on the normal path.
                mBottomLayout.layoutParams.height = newBottomLayoutHeight
                mBottomLayout.setPadding(mBottomLayout.paddingLeft, newTopPadding, mBottomLayout.paddingRight, newTopPadding)
                logoBgIv.setImageResource(R.drawable.ic_product_share_head_bg_normal)
            }
            // The avatar height is copied from its width, keeping it square.
            ivUserLogoLP.height = ivUserLogoLP.width
            HImageLoader.loadCircle(context, NetUtils.urlString(Settings.getUserAvatar(), headIv), R.drawable.img_head_default, headIv)
        } else {
            headerView = LayoutInflater.from(context).inflate(R.layout.view_product_share_view_pager_item_header_icon, null)
            var iconLogo = headerView.findViewById<ImageView>(R.id.icon_logo_iv)
            val iconLogoBgLayout = headerView.findViewById<FrameLayout>(R.id.icon_logo_bg_layout)
            val iconLogoLP = iconLogo.layoutParams as LinearLayout.LayoutParams
            val iconLogoBgLayoutLP = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            iconLogo.setImageResource(R.drawable.ic_product_share_logo_large)
            val iconLogo1 = headerView.findViewById<ImageView>(R.id.icon_iv_1)
            iconLogo1.visibility = View.GONE
            // Discount keeps the large logo with 24dp/16dp margins and a 96dp background.
            // Otherwise the regular logo uses 14dp/10dp margins and a 70dp background.
            if (isDiscount) {
                iconLogoLP.topMargin = Utils.dip2px(24f)
                iconLogoLP.bottomMargin = Utils.dip2px(16f)
                iconLogoBgLayoutLP.height = Utils.dip2px(96f)
            } else {
                iconLogo.setImageResource(R.drawable.ic_product_share_logo)
                iconLogoLP.topMargin = Utils.dip2px(14f)
                iconLogoLP.bottomMargin = Utils.dip2px(10f)
                iconLogoBgLayoutLP.height = Utils.dip2px(70f)
            }
            iconLogo.layoutParams = iconLogoLP
            iconLogoBgLayout.layoutParams = iconLogoBgLayoutLP
        }
        return headerView
    }

    /**
     * 服务化 下 设置分享内容
     */
    fun setProductDetail(pnDetail: ProductNirvanaDetailData, skuData: SkuEntityData?, qrUrl: String, position: Int, picSize: Int, callBack: ICallback?) {
        if (callBack == null) {
            // As in the other overload, no callback means 10dp rounded corners and a callback
            // means square corners.
            mProductCardView.radius = Utils.dip2px2(10f).toFloat()
        } else {
            mProductCardView.radius = Utils.dip2px2(0f).toFloat()
        }
        val qrSize = Utils.dip2px(54)
        // The QR bitmap is generated at 54dp; on a null result, the previous image stays in
        // mQrCodeIv.
        val qrcode = ImageUtils.createQrcodeBitmap(qrUrl, qrSize, qrSize)
        if (qrcode != null) {
            mQrCodeIv.setImageBitmap(qrcode)
        }
        mProductNameTv.text = pnDetail.name

        //设置价格
        val dataSKU = skuData ?: pnDetail.minSkuForShare

        if (dataSKU != null) {
            initPriceView(context, mPriceLayout, mGroupPriceLayout, pnDetail, dataSKU)
        }


        //设置产品封面图的宽高为picSize
        val layoutParams = mProductCoverIv.layoutParams
        // The cover slot is set to picSize by picSize pixels before loading, so it is always
        // square.
        layoutParams.width = picSize
        layoutParams.height = picSize
        mProductCoverIv.layoutParams = layoutParams
        mProductCoverIv.invalidate()
        //显示主图
        val coverList = pnDetail.coverList
        // A null coverList gives a null URL, which is passed on to NetUtils.urlString as is.
        val coverUrl = coverList?.get(position)
        // The placeholder is set first so a reused view does not show the old cover during the
        // load.
        mProductCoverIv.setImageResource(R.drawable.icon_empty_image)
        //有callBack时加载完成后回调
        if (callBack == null) {
            // Without a callback, the loader draws straight into the view and nothing is notified;
            // the scale type is left as the layout sets it.
            HImageLoader.load(context, NetUtils.urlString(coverUrl, mProductCoverIv), R.drawable.icon_empty_image, mProductCoverIv)
        } else {
            // With a callback, the bitmap is set by hand using CENTER_CROP, and the placeholder is
            // restored if the bitmap is null.
            HImageLoader.loadBitmap(context, NetUtils.urlString(coverUrl, mProductCoverIv), R.drawable.icon_empty_image) { bitmap ->
                mProductCoverIv.setScaleType(ImageView.ScaleType.CENTER_CROP)
                if (null != bitmap) {
                    mProductCoverIv.setImageBitmap(bitmap)
                } else {
                    mProductCoverIv.setImageResource(R.drawable.icon_empty_image)
                }

                // onCall runs on both outcomes, so the caller is notified after every completed
                // load.
                callBack.onCall()
            }
        }
    }

}
