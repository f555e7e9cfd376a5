/*
 * Renders a product page's bottom action bar, which has a shop label, a contact entry, a cart icon
 * with a count badge and two purchase buttons. The buttons' text, visibility and backgrounds
 * follow the stored product detail. Most clicks go to the one registered
 * OnProductBottomClickListener, but the cart icon opens the cart route itself and logs analytics
 * events. setProductDetailValue must run before the other methods, because it stores the detail
 * that goBuy and updateCheckSkuEntity read. Group-buy products take the fillGrouponPrice path, and
 * other products style the right button through changeBuyButtonBg, or through
 * changeBuyButtonCircleBg when status is 3.
 */
package com.renvazo.product.widget.nirvana

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.utils.Utils

import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.product.R
import com.renvazo.util.visibleOrGone

class ProductNirvanaBottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnProductBottomClickListener {
        fun onGoShopClick()
        fun onContactClick()
        fun onAddCartClick()
        fun onGoBuyClick()
        fun onGroupBuyClick()
    }

    /**
     * Last non-null detail given to setProductDetailValue. It stays null until then, and
     * updateCheckSkuEntity returns early while it is null.
     */
    private var mDetailData: ProductNirvanaDetailData? = null
    /**
     * Only one listener is kept, so a later setter call replaces the earlier one. Clicks made
     * before any listener is set are dropped by the safe calls.
     */
    private var mOnProductBottomClickListener: OnProductBottomClickListener? = null

    fun setOnProductBottomClickListener(onProductBottomClickListener: OnProductBottomClickListener) {
        mOnProductBottomClickListener = onProductBottomClickListener
    }


    /**
     * The click handlers read mOnProductBottomClickListener when a click happens, not when they
     * are wired here. A listener set after construction still receives clicks.
     */
    init {
        inflate(getContext(), R.layout.product_nirvana_view_bottom, this)
        setBackgroundResource(R.color.cl_white)
        findViewById<LinearLayout>(R.id.leftButton).setOnClickListener { mOnProductBottomClickListener?.onAddCartClick() }
        // The right button goes through goBuy, so the stored status decides which callback fires.
        findViewById<LinearLayout>(R.id.rightButton).setOnClickListener { goBuy() }
        findViewById<TextView>(R.id.visitShop).setOnClickListener {
            mOnProductBottomClickListener?.onGoShopClick()
        }
        findViewById<TextView>(R.id.contactShop).setOnClickListener {
            mOnProductBottomClickListener?.onContactClick()
        }
        // The cart icon does not use the listener. It opens the cart route directly and sends the
        // same event key to both analytics agents.
        findViewById<FrameLayout>(R.id.cart).setOnClickListener {
            HRouter.open(context, Utils.open("shopping/cart"))
            AppClickAgent.onEvent(context, "b-product.shopcart.$")
            HAnalytics.onEvent("b-product.shopcart.$")
        }
    }

    private fun goBuy() {
        // A missing detail or null status counts as 1. Only status 3 reroutes the click to
        // onContactClick, which matches the contact tip that setProductDetailValue shows for that
        // status.
        val status = mDetailData?.status ?: 1
        if(status!=3) {
            mOnProductBottomClickListener?.onGoBuyClick()
        }else{
            mOnProductBottomClickListener?.onContactClick()
        }
    }

    /**
     * Null input is ignored and leaves both the display and mDetailData unchanged. A non-null
     * value is stored before any early return, so clicks and SKU updates always see the latest
     * detail.
     */
    fun setProductDetailValue(value: ProductNirvanaDetailData?) {
        if (value == null) {
            return
        }
        mDetailData = value
        val shop = value.productSubInfo?.shop
        // 商品价格
        val productPrice = value.afterCouponPrice
        // 品牌馆
        val isStudio = value.isStudio()
        if (isStudio) {
            // Elvis binds tighter than ==, so a null switch counts as 0. Only a studio product
            // whose onlineSwitch is exactly 2 gets the plain shop label.
            if (shop?.studio?.onlineSwitch ?: 0 == 2) {
                findViewById<TextView>(R.id.visitShop).text = "店铺"
            } else {
                findViewById<TextView>(R.id.visitShop).text = "品牌馆"
            }
        } else {
            findViewById<TextView>(R.id.visitShop).text = "店铺"
        }

        val yiMei = value.productSubInfo?.isYiMei
        // 已下架
        val status = value.status ?: 1
        // For status 3 the left button is hidden and the tips are shown. The method returns before
        // the add-cart, enablement and buy-text logic below runs.
        if (3 == status) {
            findViewById<TextView>(R.id.rightButtonText).text = "已下架"
            findViewById<TextView>(R.id.tvBuyTips).text = "可联系手艺人定制"
            findViewById<TextView>(R.id.tvBuyTips).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.leftButton).visibility = View.GONE
            changeBuyButtonCircleBg(isStudio, value.isBaoJieStyle())
            return
        }
        // 所有SKU都无法加入购物车 不能加入购物车
        val canAddCart = (value.skus?.count { it.canAddCart() } ?: 0) > 0
        // Group-buy products skip the add-cart visibility, enablement and text set in the other
        // branch. fillGrouponPrice sets both buttons instead, with no SKU chosen, so minimum
        // prices are shown.
        if(value.isGroupon()){
            fillGrouponPrice(value, null)
        }else {
            findViewById<LinearLayout>(R.id.leftButton).visibility = visibleOrGone(canAddCart)
            // Passes !canAddCart as isNoProductSku, which picks the rounded drawable set when no
            // SKU can be added to the cart.
            changeBuyButtonBg(isStudio, !canAddCart, value.isBaoJieStyle())
            // 仅状态为1时下单按钮可点
            findViewById<LinearLayout>(R.id.rightButton).isEnabled = (1 == status)
            // A non-null status description from the detail replaces the default buy label.
            val buyButtonText = value.productStatusDesc ?: "立即购买"
            findViewById<TextView>(R.id.rightButtonText).text = buyButtonText
            findViewById<TextView>(R.id.tvBuyTips).visibility = View.GONE
        }
    }

    /**
     * When a join-group is in progress, only the right button shows, with the join label.
     * Otherwise the left button shows the single-buy price and the right button shows the group
     * price. Without a chosen SKU both prices are minimums across the SKUs; with a chosen SKU they
     * are that SKU's own prices.
     */
    private fun fillGrouponPrice(value: ProductNirvanaDetailData?, skuNullable: SkuEntityData?) {
        value ?: return
        val joinGroup = value.productSubInfo?.spellGroup?.joinGroup
        if (joinGroup != null && joinGroup.inProgress()) {
            //data-main-button
            findViewById<LinearLayout>(R.id.leftButton).visibility = View.GONE

            val rightButtonText = "立即参团"
            findViewById<TextView>(R.id.rightButtonText).text = rightButtonText
            findViewById<LinearLayout>(R.id.rightButton).setBackgroundColor(0xFFF23030.toInt())
            findViewById<LinearLayout>(R.id.rightButton).visibility = View.VISIBLE
        } else {
            val skuCount =
                if (skuNullable == null) {
                    // For example, two SKUs priced 10 and 12 with none chosen show 10 plus the
                    // suffix. A single SKU, or a chosen SKU, gets no suffix.
                    val skuGreaterOne = (value.skus?.size ?: 0) > 1
                    if (skuGreaterOne) "起" else ""
                } else {
                    ""
                }
            //data-single-button
            val singleBtnPrice = (if (skuNullable != null) skuNullable.price else value.skus?.map {
                it.price
            }?.minOrNull()) ?: 0.0
            // The price text is prefixed with the yen/yuan sign.
            findViewById<TextView>(R.id.leftButtonDesc).text =
                "\u00A5${Utils.getNoneZeroFormatOnlyPrice(singleBtnPrice)}${skuCount}"
            findViewById<TextView>(R.id.leftButtonDesc).visibility = View.VISIBLE
            findViewById<TextView>(R.id.leftButtonText).text = "单独购买"
            findViewById<LinearLayout>(R.id.leftButton).setBackgroundColor(0xFFF1A162.toInt())
            findViewById<LinearLayout>(R.id.leftButton).visibility = View.VISIBLE

            //data-main-button
            val rightBtnPrice = (if (skuNullable != null) skuNullable.grouponPrice() else value.skus?.map {
                it.grouponPrice()
            }?.minOrNull()) ?: 0.0
            findViewById<TextView>(R.id.rightButtonDesc).text =
                "\u00A5${Utils.getNoneZeroFormatOnlyPrice(rightBtnPrice)}${skuCount}"
            findViewById<TextView>(R.id.rightButtonDesc).visibility = View.VISIBLE
            findViewById<TextView>(R.id.rightButtonText).text = "一键开团"
            findViewById<LinearLayout>(R.id.rightButton).setBackgroundColor(0xFFF23030.toInt())
            findViewById<LinearLayout>(R.id.rightButton).visibility = View.VISIBLE
        }
    }

    /**
     * 背景圆化
     */
    private fun changeBuyButtonCircleBg(isStudio: Boolean, baoJieStyle: Boolean) {
        // White text is applied first. The baoJie branch then overrides it with dark text and is
        // checked before isStudio, so a product that is both gets the baoJie colours.
        val textColor = Color.WHITE
        findViewById<TextView>(R.id.rightButtonText).setTextColor(textColor)
        findViewById<TextView>(R.id.rightButtonDesc).setTextColor(textColor)
        findViewById<TextView>(R.id.tvBuyTips).setTextColor(textColor)
        // 保洁样式使用黄色背景
        if (baoJieStyle) {
            findViewById<LinearLayout>(R.id.rightButton).setBackgroundColor(
                0xFFFFDB00.toInt()
            )
            findViewById<TextView>(R.id.rightButtonText).setTextColor(
                Color.parseColor("#333333")
            )
            findViewById<TextView>(R.id.rightButtonDesc).setTextColor(
                Color.parseColor("#333333")
            )
            findViewById<TextView>(R.id.tvBuyTips).setTextColor(
                Color.parseColor("#333333")
            )
        } else if (isStudio) {
            findViewById<LinearLayout>(R.id.rightButton).setBackgroundColor(
                0xFFB52DFF.toInt()
            )
        } else {
            findViewById<LinearLayout>(R.id.rightButton).setBackgroundResource(R.drawable.base_button_primary_gradient)
        }
    }

    /**
     * 背景渐变
     */
    private fun changeBuyButtonBg(
        isStudio: Boolean,
        isNoProductSku: Boolean,
        baoJieStyle: Boolean
    ) {
        // White is the default text colour, and only the two baoJie branches override it with dark
        // text.
        findViewById<TextView>(R.id.rightButtonText).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.rightButtonDesc).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.tvBuyTips).setTextColor(Color.WHITE)
        // isNoProductSku chooses between the rounded drawables and the product_detail_action_buy
        // drawables. Within each set, baoJie takes priority over studio.
        val id = if (isNoProductSku) {
            if (baoJieStyle) {
                findViewById<TextView>(R.id.rightButtonText).setTextColor(
                    Color.parseColor("#333333")
                )
                findViewById<TextView>(R.id.rightButtonDesc).setTextColor(
                    Color.parseColor("#333333")
                )
                findViewById<TextView>(R.id.tvBuyTips).setTextColor(
                    Color.parseColor("#333333")
                )
                R.drawable.bg_ffdb00_radius_19
            } else {
                if (isStudio) {
                    R.drawable.product_studio_primary_circle
                } else {
                    R.drawable.base_button_primary_gradient
                }
            }
        } else {
            if (baoJieStyle) {
                findViewById<TextView>(R.id.rightButtonText).setTextColor(
                    Color.parseColor("#333333")
                )
                findViewById<TextView>(R.id.rightButtonDesc).setTextColor(
                    Color.parseColor("#333333")
                )
                findViewById<TextView>(R.id.tvBuyTips).setTextColor(
                    Color.parseColor("#333333")
                )
                R.drawable.product_detail_action_buy_baojie
            } else {
                if (isStudio) {
                    R.drawable.product_detail_action_buy_studio
                } else {
                    R.drawable.product_detail_action_buy_normal
                }
            }
        }
        // The background is applied once, after the drawable is chosen.
        findViewById<LinearLayout>(R.id.rightButton).setBackgroundResource(id)
    }


    /**
     * Refreshes the bar for a chosen SKU, or for none when the argument is null. It does nothing
     * until setProductDetailValue has stored a detail, and group-buy products are handed to
     * fillGrouponPrice with the SKU.
     */
    fun updateCheckSkuEntity(skuEntityData: SkuEntityData?) {
        if (mDetailData == null) {
            return
        }
        if (mDetailData?.isGroupon() == true) {
            fillGrouponPrice(mDetailData, skuEntityData)
            return
        }
        // 商品价格
        val productPrice = if (skuEntityData == null) {
            mDetailData?.afterCouponPrice
        } else {
            skuEntityData.skuAfterCouponPrice
        }
        //预约金
        val deposit = skuEntityData?.payStage?.deposit ?: 0.0
        val status = mDetailData?.status

        // The branches are checked in priority order: deposit first, then coupon price, then the
        // default. For example, status 1 with a deposit of 50 shows the deposit label even when
        // the coupon price is positive.
        if (deposit > 0 && status != null && status == 1) {
            val preDepositText =
                Utils.autoFormatPrice(deposit, false, true);
            findViewById<TextView>(R.id.rightButtonText).text = "付预约金 $preDepositText"
            findViewById<TextView>(R.id.tvBuyTips).visibility = View.GONE
        } else if (status != null && status == 1 && productPrice != null && productPrice > 0) {
            findViewById<TextView>(R.id.rightButtonText).text = "领券购买"

            // 区间价时显示"起"
            var tip = ""
            // isRangePrice is cleared after its first use. The range suffix therefore appears only
            // on the first coupon display for this detail object, and later calls omit it.
            if (mDetailData!!.isRangePrice != null) {
                if (mDetailData!!.isRangePrice!!) {
                    tip = "起"
                    mDetailData!!.isRangePrice = false
                }
            }
            findViewById<TextView>(R.id.tvBuyTips).visibility = View.VISIBLE;
            findViewById<TextView>(R.id.tvBuyTips).text =
                "券后${Utils.getNoneZeroFormatPrice(productPrice)}${tip}"

            AppClickAgent.onEvent(context, "b-product.FooterButtons.5", "scm=领券购买|2")
            HAnalytics.onAppear("b-product.FooterButtons.5")
        } else {
            // Re-renders from the stored detail to restore the default labels and hide the tips,
            // and logs the buy-now appearance on every such call.
            setProductDetailValue(mDetailData);
            AppClickAgent.onEvent(context, "b-product.FooterButtons.4", "scm=立即购买|2")
            HAnalytics.onAppear("b-product.FooterButtons.4")
        }
    }

    fun setCartProductAmount(productAmount: Int) {
        findViewById<TextView>(R.id.cartProductAmount).text = productAmount.toString()
        // The badge is hidden for zero or negative counts, although the text is still updated.
        findViewById<TextView>(R.id.cartProductAmount).visibility = visibleOrGone(productAmount > 0)
    }

    // 添加购物车动画
    fun playCartAnimation(startDelay: Long) {
        val startRotation = findViewById<ImageView>(R.id.cartImageView).rotation
        val animator = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.cartImageView),
            "rotation",
            -15F,
            15F,
            0F
        )
        animator.duration = 300
        animator.startDelay = startDelay
        animator.start()
    }

    fun getCartView(): View = findViewById<FrameLayout>(R.id.cart)
}
