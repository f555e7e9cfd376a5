/*
 * Renders one shopping cart line item from a CartProductInfo and reports user actions back to its
 * owner through callbacks. The owner registers callbacks with setAction, setMoreAction and
 * setEditMode, then calls fillData. Every listener created in init reads the stored mInfo with a
 * non-null assertion, so fillData must run before any tap. A tap opens the product detail route,
 * and a long press shows the delete action. The SKU area opens a SKU dialog through the router;
 * choosing a different SKU calls CartApi.exchange, and on success the owner's refresh callback
 * runs.
 */
package com.renvazo.shopping.cart.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.FrameLayout

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.github.welbetec.android.router.action.HCallback
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.exts.shapes
import com.renvazo.base.toast.ToastUtil
import com.renvazo.common.image.HImageLoader
import com.renvazo.net.model.BaseResponseV3
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.shopping.R
import com.renvazo.shopping.cart.api.CartApi
import com.renvazo.shopping.cart.api.model.CartProductInfo
import com.renvazo.util.ActivityUtils
import com.renvazo.util.goneOrVisible
import com.renvazo.util.visibleOrGone
import kotlinx.android.synthetic.main.shopping_cart_item_product.view.*

/**
 * 购物车单个商品
 */
class CartProductView(context: Context) : FrameLayout(context) {

    // Product currently bound by fillData; the click listeners read it when the user taps, not
    // when they are created.
    private var mInfo: CartProductInfo? = null
    private var mSelectChangedAction: ((CartProductInfo, Boolean) -> Unit)? = null
    private var mAmountChangedAction: ((CartProductInfo, Int) -> Unit)? = null
    private var mRefreshAction: (() -> Unit)? = null
    // Held as a function rather than a flag, so each check sees the owner's current edit state
    // without rebinding the view.
    private var mInEditMode: (() -> Boolean)? = null

    private var mOnShowAction: ((CartProductView) -> Unit)? = null
    private var mDeleteAction: ((CartProductInfo) -> Unit)? = null

    init {
        inflate(context, R.layout.shopping_cart_item_product, this)
        // Passes the inverted current state, so the owner decides whether the selection actually
        // changes; the checkbox itself is only updated on the next fillData.
        itemSelected.setOnClickListener { v ->
            mSelectChangedAction?.invoke(mInfo!!, !v.isSelected)
        }
        // The callback's amount is force-unwrapped, so a null amount from productAmount would
        // throw here.
        productAmount.setChangedAction { newAmount ->
            mAmountChangedAction?.invoke(mInfo!!, newAmount!!)
        }
        setOnClickListener {
            goProductDetail()
        }
        // Returning true consumes the long press, so the normal click that opens the product
        // detail does not also fire.
        setOnLongClickListener {
            mOnShowAction?.invoke(this)
            showActionLayout(true)
            true
        }
        // The action layout is hidden right after notifying the owner, without waiting for the
        // delete to finish.
        productActionDelete.setOnClickListener {
            mDeleteAction?.invoke(mInfo!!)
            showActionLayout(false)
        }
        // Builds the background for the cross-shop price tag once, since it does not depend on the
        // bound product.
        val goldCardShape = GradientDrawable().apply {
            shapes(10)
            setColor(Color.parseColor("#FFFFF3F3"))
        }
        crossShopPriceTag.background = goldCardShape
    }

    // Forwards directly to the amount widget; this view keeps no state for it.
    fun setInputChangeAction(action: (Boolean) -> Unit) {
        productAmount.setInputChangeAction(action)
    }

    fun setAction(selectedChange: (CartProductInfo, Boolean) -> Unit,
                  amountChange: (CartProductInfo, Int) -> Unit,
                  refreshAction: () -> Unit) {
        mSelectChangedAction = selectedChange
        mAmountChangedAction = amountChange
        mRefreshAction = refreshAction
    }

    fun setMoreAction(onShow: (CartProductView) -> Unit,
                      delete: (CartProductInfo) -> Unit) {
        mOnShowAction = onShow
        mDeleteAction = delete
    }

    fun setEditMode(mode: () -> Boolean) {
        mInEditMode = mode
    }

    // Rebinds every visible element, because a recycled view may still show a previous product's
    // labels, alpha or overlays.
    fun fillData(info: CartProductInfo) {
        mInfo = info
        showActionLayout(false)
        // The selection mark mirrors the model; when not in edit mode, unselectable products get
        // an INVISIBLE box so the row layout keeps its space.
        itemSelected.isSelected = info.selected        //select status
        //非编辑状态下，不可选的商品隐藏选择框
        itemSelected.visibility = if (!isEditMode() && !info.isSelectable) View.INVISIBLE else View.VISIBLE

        //商品图片
        HImageLoader.load(context,
                NetUtils.urlString(info.picUrl),
                R.drawable.base_placeholder_empty,
                productImage)
        //商品名称
        productName.text = info.productName
        skuAttrView.text = info.skuName
        //sku属性点击----进入sku规格选择dialog
        skuAttrViewHotArea.setOnClickListener(View.OnClickListener {
            val params = HashMap<String, Any>()
            // The current activity is used as the dialog context; with no activity, or no
            // productId two lines below, the tap does nothing.
            val context = ActivityUtils.getInstance().getCurrentActivity()
                    ?: return@OnClickListener
            params["context"] = context
            params["productId"] = info.productId ?: return@OnClickListener
            // A missing skuId is sent as an empty string, but skuClick still receives the raw
            // value.
            params["skuId"] = info.skuId ?: ""
            skuClick(params, info.skuId)
        })

        //service tag
        val serviceText = info.serviceTypeText()
        serviceType.apply {
            text = serviceText
            visibility = visibleOrGone(serviceText != null)
        }

        //促销标签
        val promotion = info.currentPromotion()
        val promotionName = promotion?.promotionName
        // Seckill promotions get no label here; they are shown as a buy tip further down instead.
        val promotionTag = promotionName != null && !promotion!!.isSecondKill
        promotionLabel.apply {
            text = promotionName
            visibility = visibleOrGone(promotionTag)
        }

        //学长优惠
        val goldCardLabel = info.goldCardLabel
        goldCardDiscount.text = goldCardLabel
        goldCardLayout.visibility = visibleOrGone(goldCardLabel != null)

        // The condition is true only when the service, promotion and gold card labels are all
        // absent.
        promotionLayout.visibility = goneOrVisible(serviceText == null && !promotionTag && goldCardLabel == null)


        //现价
        productPrice.text = priceFormat(info.getDisplayPrice())
        // The promotion price tag needs a labelled promotion that is not shown alone, a product
        // that is not at its buy limit, and showSkuPrice that is not true; when showSkuPrice is
        // true, the cross-shop tag shows salePrice instead.
        val showPromotionPrice = promotionTag &&
                !info.isReachBuyLimit &&
                promotion != null &&
                !promotion.isShowAlone &&
                info.showSkuPrice != true
        promotionPriceTag.visibility = visibleOrGone(showPromotionPrice)
        val crossShopTag = info.showSkuPrice == true
        crossShopPriceTag.visibility = visibleOrGone(crossShopTag)
        crossShopPriceTv.text = priceFormat(info.salePrice)

        //数量
        productAmount.setAmount(info.skuNum)
        //每人限购数量
        buyLimitAmount.apply {
            text = "限购" + info.restrictNum + "件"
            // The limit text is built even when restrictNum is null, but it is only shown when
            // restrictNum exists and there is a promotion or the limit has been reached.
            visibility = visibleOrGone(info.restrictNum != null
                    && (promotion != null || info.isReachBuyLimit))
        }
        //购买提示
        if (info.isReachBuyLimit) {
            // The limit message takes priority over the seckill tip; both branches set or clear
            // the left icon, so recycled rows don't keep an old drawable.
            productBuyTip.text = info.restricMsg
            productBuyTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            productBuyTip.visibility = View.VISIBLE
        } else if (promotion != null && promotion.isSecondKill) {
            val warmUpPrice = Utils.safeDouble(promotion.warmUpPrice)
            val discount = Utils.getNoneZeroFormatOnlyPrice(warmUpPrice)
            val tip = "${promotion.promotionTypeName}丨该商品正在进行秒杀，快去看看"
            productBuyTip.text = tip
            productBuyTip.setCompoundDrawablesWithIntrinsicBounds(promotion.icon, 0, 0, 0)
            productBuyTip.visibility = View.VISIBLE
        } else {
            productBuyTip.visibility = View.GONE
        }
        //即将开抢
        val upcomingPromotion = info.selectedPromotions?.find {
            it.isUpcoming && !it.isShowAlone
        }
        promotionUpcoming.visibility = visibleOrGone(upcomingPromotion != null)
        if (upcomingPromotion != null) {
            val discount = Utils.getNoneZeroFormatOnlyPrice(Utils.safeDouble(upcomingPromotion.warmUpPrice))
            promotionUpcoming.text = "${upcomingPromotion.promotionTypeName}丨活动价 ¥$discount  ${upcomingPromotion.formattedStartTime}准时开抢"
            promotionUpcoming.setCompoundDrawablesWithIntrinsicBounds(upcomingPromotion.icon, 0, 0, 0)
        }

        //重置正常状态
        resetNormalStatus()
        // resetNormalStatus has just forced promotionLayout visible, so its visibility is
        // recomputed before the status branches below may hide it again.
        promotionLayout.visibility = goneOrVisible(serviceText == null && !promotionTag && goldCardLabel == null)

        //失效、超出服务范围、sku不可用等状态
        when {
            // Only the first matching state applies, in the order invalid, product out of range,
            // shop out of range, SKU disabled; these branches only dim or hide, so they rely on
            // the reset above.
            info.isInvalid -> {
                productImage.alpha = 0.5f
                invalidReason.text = "失效"
                invalidReason.visibility = View.VISIBLE
                rightLayout.alpha = 0.5f
                skuAttrViewHotArea.visibility = View.GONE
                promotionLayout.visibility = View.GONE
                productPriceLayout.visibility = View.GONE
            }
            info.isProductOutOfServiceRange -> {
                productImage.alpha = 0.5f
                invalidReason.text = "超出\n服务商圈"
                invalidReason.visibility = View.VISIBLE
                productPriceLayout.visibility = View.GONE
                rightLayout.alpha = 0.5f
            }
            info.isShopOutOfServiceRange -> {
                productImage.alpha = 0.5f
                productPriceLayout.visibility = View.GONE
                rightLayout.alpha = 0.5f

            }
            // The disabled-SKU branch hides prices and promotions but keeps the image and right
            // side at full opacity.
            !info.skuEnable() -> {
                skuAttrView.alpha = 0.4f
                skuDisableLayout.visibility = View.VISIBLE
                promotionLayout.visibility = View.GONE
                productPriceLayout.visibility = View.GONE
            }
        }
    }

    // Builds "¥" plus the price, where null becomes "0", then shrinks the currency sign and the
    // decimal part to 10dp. Example: "12.50" gives "¥12.50", with "¥" and ".50" small and "12" at
    // the layout's size.
    private fun priceFormat(price: String?): SpannableString {
        val priceText = "¥${price ?: "0"}"
        val splitText = SpannableString(priceText)
        splitText.setSpan(AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        if (priceText.contains(".")) {
            // lastIndexOf means that with several dots, only the part from the final dot onward is
            // shrunk.
            val dotIndex = priceText.lastIndexOf(".")
            splitText.setSpan(AbsoluteSizeSpan(10, true), dotIndex, splitText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return splitText
    }

    // Restores every element that the status branches in fillData may dim or hide, so a recycled
    // view starts from the normal look.
    private fun resetNormalStatus() {
        productImage.alpha = 1.0f
        invalidReason.visibility = View.GONE
        rightLayout.alpha = 1.0f
        skuAttrView.alpha = 1.0f
        skuAttrViewHotArea.visibility = View.VISIBLE
        promotionLayout.visibility = View.VISIBLE
        productAmountLayout.visibility = View.VISIBLE
        skuDisableLayout.visibility = View.GONE
        productPriceLayout.visibility = View.VISIBLE
    }

    //商品详情页
    private fun goProductDetail() {
        // Taps do nothing in edit mode, when no product or productId is bound, or when the product
        // is invalid.
        if (isEditMode()) return

        val productId = mInfo?.productId ?: return
        if (mInfo != null && mInfo!!.isInvalid) return

        val bundle = Bundle()
        bundle.putString("productId", productId)
        bundle.putString("skuId", mInfo?.skuId ?: null)

        HRouter.open(context, Utils.open("app/product/detail"), bundle)

        // The click is recorded with both analytics clients, only after the detail route has been
        // opened.
        AppClickAgent.onEvent(context, "b-shopcart.product.\$")
        HAnalytics.onEvent("b-shopcart.product.\$")

    }

    private fun showActionLayout(show: Boolean) {
        productActionLayout.visibility = visibleOrGone(show)
    }

    fun hideActionLayout() {
        showActionLayout(false)
    }

    // Without a registered edit-mode function, the view counts as not in edit mode.
    private fun isEditMode(): Boolean {
        return mInEditMode?.invoke() ?: false
    }

    //打开sku规格选择dialog
    private fun skuClick(params: Map<String, Any>, skuId: String?) {

        // The dialog result is the chosen SKU id; start, failure and complete are ignored, so a
        // failed dialog leaves the cart unchanged.
        HRouter.action(Utils.action("action/product/sku/dialog/"), params, object : HCallback<String?> {
            override fun start() {}

            override fun ok(result: String?, extra: Any?) {
                if (EmptyUtils.isEmpty(result)) {
                    return
                }

                // The comparison ignores case, so a SKU id that differs only in letter case does
                // not trigger an exchange.
                if (!result.equals(skuId, true)) {
                    exchangeSku(skuId, result!!)
                }
            }

            override fun failure(throwable: Throwable?) {}

            override fun complete() {}
        })
    }

    //sku更换
    private fun exchangeSku(oldSku: String?, newSku: String) {
        // Without an old SKU id, nothing is exchanged.
        if (EmptyUtils.isEmpty(oldSku)) {
            return;
        }
        // The current quantity moves to the new SKU; an unbound product sends 0.
        val amount = mInfo?.skuNum ?: 0
        // A progress dialog is shown before the request and is dismissed in onComplete.
        Utils.showEmptyProgress(context);
        CartApi.exchange(oldSku!!, newSku, amount, object : RxSubscriber<BaseResponseV3>() {
            override fun onComplete() {
                Utils.dismissProgress()
            }

            // Only a non-null response whose success flag is set triggers the owner's refresh,
            // which is expected to reload the cart and call fillData again.
            override fun doNext(baseResponse: BaseResponseV3?) {
                if (baseResponse != null && baseResponse.success) {
                    mRefreshAction?.invoke()
                }
            }

            // Errors only show the exception message as a toast; the row keeps its old SKU.
            override fun errorCall(e: RxException?) {
                ToastUtil.show(e?.message)
            }
        })
    }

}
