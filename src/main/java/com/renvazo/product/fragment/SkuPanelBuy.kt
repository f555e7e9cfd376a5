/*
 * Runs the purchase step for a chosen SKU: a login check, then an optional coupon claim, then a
 * server check on whether the SKU can be bought, and finally a dialog, a toast or a jump to a
 * checkout page. Control runs buy, then receiveCouponBeforeBuy, whose callback starts checkSkuBuy,
 * whose result goes to updateSkuCanBuy and its local jumpOrderSubmit. The constructor values
 * groupon, grouponJoinId and productDetail are shared by every step. They pick both the request
 * parameters and the page the user lands on.
 */
package com.renvazo.product.fragment

import android.content.Context
import android.os.Bundle

import androidx.core.content.ContextCompat

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.Utils

import com.afollestad.materialdialogs.MaterialDialog
import com.github.welbetec.android.router.HRouter
import com.github.welbetec.android.router.action.HCallback
import com.renvazo.base.checkout.CheckoutItem
import com.renvazo.base.checkout.JiakeShareInfo
import com.renvazo.base.coupon.model.MyCouponItem
import com.renvazo.base.product.model.ComboProduct
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.ProductSkuCheckBuyData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.base.toast.ToastUtil
import com.renvazo.product.R
import com.renvazo.product.service.impl.ProductService
import com.renvazo.product.utils.ProductDetailUtils
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.stat.BiFormatBuilder

/**
 * groupon and grouponJoinId are sent with the buy check and also pick the checkout route.
 * productDetail supplies the product id, the agent data and whether the coupon claim is skipped.
 */
class SkuPanelBuy(val context: Context,
                  val productDetail: ProductNirvanaDetailData,
                  val groupon: Boolean,
                  val grouponJoinId: String?) {


    /**
     * The buy check runs only from the coupon step's callback, so it always comes after the claim
     * request, whether that request succeeds or fails. The spm value passed on here becomes
     * spm_pre on whichever page is opened.
     */
    fun buy(sku: SkuEntityData,
            comboList: List<ComboProduct>,
            amount: Int,
            shareSourceInfo: JiakeShareInfo?) {
        receiveCouponBeforeBuy(sku.skuAfterCouponCode) {
            checkSkuBuy(sku, comboList, amount, "b-product.popup-select-sku.5", shareSourceInfo)
        }
    }


    private fun receiveCouponBeforeBuy(skuAfterCouponCode: String?, callBack: () -> Unit) {
        // If the user is not logged in, the callback is never invoked, so the whole purchase stops
        // at the login prompt.
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn()
            return
        }

        // Groupon products and SKUs without an after-coupon code skip the network claim and go
        // straight on to the buy check.
        if (productDetail.isGroupon() || EmptyUtils.isEmpty(skuAfterCouponCode)) {
            callBack()
            return
        }
        val dataMap = NetUtils.getCommonMap()
        dataMap["couponCode"] = skuAfterCouponCode
        dataMap["channel"] = "product_detail"
        dataMap["createUserId"] = Settings.getUserId()
        HRouter.action(Utils.action("action/coupon/receive/doReceive"), dataMap,
                object : HCallback<MutableList<out MyCouponItem>> {
                    override fun start() {

                    }

                    override fun ok(result: MutableList<out MyCouponItem>, response: Any?) {
                        // The callback runs before any toast, so the buy check starts even when
                        // the result list is empty. Only the first coupon in the list shapes the
                        // message.
                        callBack()
                        if (EmptyUtils.isEmpty(result)) {
                            return
                        }
                        val couponItem = result[0]
                        // A promotion value of exactly zero gets a plain success toast with no
                        // amount.
                        if (couponItem.promotionValue == 0.toDouble()) {
                            ToastUtil.show("领取成功")
                            return
                        }
                        // The formatted value is followed by 折 for discount coupons and 元 for all
                        // other coupons.
                        val tip = if (couponItem.isDiscountCoupon()) {
                            "${Utils.getNoneZeroFormatOnlyPrice(couponItem.promotionValue)}折"
                        } else {
                            "${Utils.getNoneZeroFormatOnlyPrice(couponItem.promotionValue)}元"
                        }
                        ToastUtil.show("已为你成功领取${tip}优惠券")

                    }

                    override fun failure(throwable: Throwable) {
                        // A failed claim still calls the callback, so a coupon error never blocks
                        // the purchase and shows no message.
                        callBack()
                    }

                    override fun complete() {

                    }
                })
    }


    private fun checkSkuBuy(skuEntity: SkuEntityData, comboProduct: List<ComboProduct>, buyCount: Int, spm: String, shareSourceInfo: JiakeShareInfo?) {
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn()
            return
        }

        // Only a count of exactly zero is rejected here. Any other value is passed to the server
        // check as it is.
        if (buyCount == 0) {
            ToastUtil.show("购买数量不能为0")
            return
        }


        // The progress overlay shown here is dismissed only in onComplete.
        Utils.showEmptyProgress(context)
        @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") val businessService = ProductService()
        // The groupon flag and join id travel with the request, so the server judges group and
        // normal purchases separately.
        val observable = businessService.checkSkuBuy(skuEntity, buyCount, groupon, grouponJoinId)
        observable?.subscribe(object : RxSubscriber<ProductSkuCheckBuyData>() {
            override fun onComplete() {
                Utils.dismissProgress()
            }

            override fun doNext(result: ProductSkuCheckBuyData?) {
                if (result == null) {
                    ToastUtil.show("未知异常: 数据为空")
                } else {
                    updateSkuCanBuy(result, skuEntity, comboProduct, buyCount, spm, shareSourceInfo)
                }
            }

            override fun errorCall(e: RxException?) {

                // The api code is compared case-insensitively. On a match, a click is recorded
                // with the SKU id prefixed by "skuId." and with the star value, or an empty string
                // when there is none. Every error shows its api message, whether or not it
                // matches.
                if ("101402".equals(e?.apiCode, true)) {
                    var mapTracking = mutableMapOf<String, String>()
                    mapTracking.put("skuId", "skuId." + skuEntity.skuId)
                    mapTracking.put("star", skuEntity.star?.toString() ?: "")
                    BiFormatBuilder.biRecordClick("m-product.49", "", "", "", mapTracking)
                }
                ToastUtil.show(e?.apiMessage)
            }
        })


    }


    /**
     * Falls back to an empty string when the product has no id, so the bundle never holds null for
     * product_id.
     */
    private val productId
        get() = productDetail.productId ?: ""


    private fun updateSkuCanBuy(result: ProductSkuCheckBuyData?,
                                skuEntity: SkuEntityData,
                                comboProduct: List<ComboProduct>,
                                buyCount: Int, spm: String,
                                shareSourceInfo: JiakeShareInfo?) {

        if (result == null) {
            return
        }

        // A local function, so it captures the SKU, the combo list, the count, the spm and the
        // share info without passing them again. The share ids are put into the bundle on every
        // route.
        fun jumpOrderSubmit() {
            val bundle = Bundle()
            shareSourceInfo?.apply {
                bundle.putString("jiakeId", jiakeId)
                bundle.putString("jiakeTimeStamp", jiakeTimeStamp)
            }

            // A group purchase opens checkout with one item built from the join id and the
            // constant 3. The combo list is ignored on this route.
            if (groupon) {
                val checkout = CheckoutItem(skuEntity.skuId ?: "", productDetail.productId, buyCount, 3, grouponJoinId)
                bundle.putSerializable("checkout_item_list", arrayListOf(checkout))
                bundle.putInt("place_order_source", 1)
                bundle.putString("invoke_sub_from", "default")
                bundle.putString("spm_pre", spm)
                HRouter.open(context, Utils.open("shopping/checkout"), bundle)
            } else {

                bundle.putString("agent_id", productDetail.productSubInfo?.agentData?.agentId ?: "")
                bundle.putString("agent_name", productDetail.productSubInfo?.agentData?.agentName ?: "")

                // For view type 4, the main SKU comes first in the checkout list, with its
                // promotion id wrapped in a list, or null if it has none. Each combo SKU is then
                // added with a count of 1. The return leaves jumpOrderSubmit, so the order-submit
                // route below is skipped.
                ProductDetailUtils.getNewProductInfo()?.apply {
                    // view type 4 goes straight to checkout with the combo items
                    if (viewType != null && viewType == 4) {
                        val items = ArrayList<CheckoutItem>()

                        val promotions = if (skuEntity.promotion != null) arrayListOf(skuEntity.promotion?.id) else null
                        val checkoutItemFirst = CheckoutItem(skuEntity.skuId ?: "", productDetail.productId, buyCount, promotions)
                        items.add(checkoutItemFirst)
                        comboProduct.map {
                            items.add(CheckoutItem(it.skuId, 1, true))
                        }
                        bundle.putString("spm_pre", spm)
                        bundle.putSerializable("checkout_item_list", items)
                        bundle.putInt("place_order_source", 1)
                        bundle.putString("invoke_sub_from", "default")
                        HRouter.open(context, Utils.open("shopping/checkout"), bundle)
                        return
                    }
                }

                // All other normal purchases go to the order-submit page. A missing SKU id or
                // promotion id becomes an empty string, and the combo list is copied into an
                // ArrayList so it can be stored as Serializable.
                bundle.putString("product_id", productId)
                bundle.putString("sku_id", skuEntity.skuId ?: "")
                bundle.putString("activate_id", skuEntity.promotion?.id ?: "")
                bundle.putInt("buy_count", buyCount)
                bundle.putSerializable("comboProduct", ArrayList(comboProduct))
                bundle.putString("spm_pre", spm)
                HRouter.open(context, Utils.open("app/order/submit/new/newProduct"), bundle)
            }

        }


        // There are four outcomes. Dialog with buy allowed shows a confirm dialog that continues
        // to checkout. Dialog without buy shows an info dialog only. No dialog with buy allowed
        // jumps at once. No dialog and no buy toasts the message.
        if (result.dialog) {
            val builder = MaterialDialog.Builder(context)
                    .content(result.msg)
                    .positiveColor(ContextCompat.getColor(context, R.color.dialog_color))
                    .negativeColor(ContextCompat.getColor(context, R.color.dialog_color))
            if (result.buy) {
                builder.positiveText("立即购买")
                        .onPositive { dialog, _ ->
                            dialog.dismiss()
                            jumpOrderSubmit()
                        }
                        .negativeText("取消")
                        .onNegative { dialog, _ ->
                            dialog.dismiss()
                        }
            } else {
                builder.positiveText("确定")
                        .onPositive { dialog, _ ->
                            dialog.dismiss()
                        }
            }
            builder.show()
        } else {
            if (result.buy) {
                jumpOrderSubmit()
            } else {
                ToastUtil.show(result.msg)
            }

        }
    }


}
