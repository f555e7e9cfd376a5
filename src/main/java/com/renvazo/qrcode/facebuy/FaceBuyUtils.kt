/*
 * Recognizes scanned text as a face-to-face order QR code by a fixed URL fragment and routes it
 * into order submission. isScanResult4FaceBuy is the only public entry point. It checks the
 * expireTime query parameter and shows a dialog if the code has expired. Otherwise it reads the
 * order parameters from the query string and, when a coupon code is present, first claims that
 * coupon through a router action before opening the order-submit page. The scanning activity is
 * finished after navigation, or when the expiry dialog is confirmed. The helpers keep no state of
 * their own.
 */
package com.renvazo.qrcode.facebuy

import android.app.Activity
import android.net.Uri
import android.os.Bundle

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.TimeUtils
import cn.cyrilin.base.utils.Utils

import com.afollestad.materialdialogs.MaterialDialog
import com.github.welbetec.android.router.HRouter
import com.github.welbetec.android.router.action.HCallback
import com.renvazo.base.coupon.model.MyCouponItem

import java.util.Date

/**
 * 面对面下单，校验是否是下单的二维码，处理逻辑
 */
class FaceBuyUtils {

    companion object {

        /**
         * 是否是面对面购买的二维码
         */
        private fun isFaceBuy(url: String): Boolean {
            // Plain substring match, so any text containing this path, with any prefix or query
            // string, counts as a face-to-face code.
            return url.contains("m.facebuy.example/orders/index.html")
        }

        /**
         * 面对面购买的二维码是否过期
         * @return true 过期, false 未过期
         */
        private fun isFaceBuyQrCodeExpired(url: String): Boolean {
            val uri = Uri.parse(url)
            val expireTime = uri.getQueryParameter("expireTime")
            // A missing, empty or unparsable expireTime counts as not expired; only a parsed date
            // strictly before now returns true.
            if (!EmptyUtils.isEmpty(expireTime)) {
                var expireDate = try {
                    // Parse failures become null, so a malformed time falls through to false
                    // instead of throwing.
                    TimeUtils._yyyy_mm_dd_hh_mm_ss.parse(expireTime)
                } catch (e: Exception) {
                    null
                }
                if (null != expireDate && expireDate.before(Date())) {
                    return true
                }
            }
            return false
        }

        /**
         * 购买前先领券
         */
        private fun receiveCouponBeforeBuy(couponCode: String, callBack: (couponItem: MyCouponItem?) -> Unit) {
            // 检测登录状态
            if (Settings.isNotLoggedIn()) {
                // When logged out, the callback is never invoked, so the caller neither opens the
                // order page nor finishes the activity.
                JumpUtil.askLogIn()
                return
            }

            // An empty code reports no coupon without making a network call.
            if (EmptyUtils.isEmpty(couponCode)) {
                callBack(null)
                return
            }

            val params = NetUtils.getCommonMap()
            params.put("couponCode", couponCode)
            params.put("channel", "product_detail")
            params.put("createUserId", Settings.getUserId())
            HRouter.action(Utils.action("action/coupon/receive/doReceive"), params, object : HCallback<List<MyCouponItem>> {
                // Only the first returned coupon is passed on. An empty list and a failure both
                // yield null, so ordering continues without a coupon either way.
                override fun ok(t: List<MyCouponItem>, data: Any?) {
                    if (EmptyUtils.isEmpty(t)) {
                        callBack(null)
                    } else {
                        callBack(t[0])
                    }
                }

                override fun failure(e: Throwable) {
                    callBack(null)
                }

                override fun complete() {
                }

                override fun start() {
                }
            })
        }

        /**
         * 展示弹窗：二维码已过期
         */
        private fun showExpiredDialog(context: Activity) {
            // Confirming closes the scanning activity; the caller still returns true, so the scan
            // counts as handled.
            MaterialDialog.Builder(context)
                    .title("温馨提示")
                    .content("二维码已过期，可联系商家重新定制。")
                    .positiveText("确定")
                    .positiveColorRes(R.color.cl_be865d)
                    .onPositive { _, _ ->
                        context.finish()
                    }
                    .show()
        }

        /**
         * 是否是面对面下单的消息,处理下单流程逻辑
         * @return true是 false不是
         */
        fun isScanResult4FaceBuy(context: Activity, scanResult: String): Boolean {
            // Returns true for every face-to-face URL, expired or not, and false for anything
            // else, so the caller can treat other scan results differently.
            if (isFaceBuy(scanResult)) {
                if (isFaceBuyQrCodeExpired(scanResult)) {
                    // 二维码已过期
                    showExpiredDialog(context)
                } else {
                    //解析二维码字符串,拿到参数
                    val uri = Uri.parse(scanResult)
                    val orderTemplateSeq = uri.getQueryParameter("orderTemplateSeq")
                    val couponCode = uri.getQueryParameter("couponCode")
                    val buyTimes = uri.getQueryParameter("buyTimes")
                    val productId = uri.getQueryParameter("productId")
                    val expireTime = uri.getQueryParameter("expireTime")
                    val skuId = uri.getQueryParameter("skuId")

                    if (EmptyUtils.isEmpty(couponCode)) {
                        // 无券,跳转
                        turn2SubmitOrder(context, buyTimes, skuId, productId, orderTemplateSeq, expireTime, "")
                        // Without a coupon, navigation and finish happen at once, with an empty
                        // coupon code.
                        context.finish()
                    } else {
                        // 有券,领券跳转
                        receiveCouponBeforeBuy(couponCode) {
                            // Runs only once the claim request ends; a null coupon, whether from a
                            // failure or an empty result, falls back to an empty code.
                            turn2SubmitOrder(context, buyTimes, skuId, productId, orderTemplateSeq, expireTime, it?.couponCode ?: "")
                            context.finish()
                        }
                    }
                }
                return true
            } else {
                return false
            }
        }

        /**
         * 跳转到订单提交页面
         */
        private fun turn2SubmitOrder(
                context: Activity,
                buyTimes: String,
                skuId: String,
                productId: String,
                orderTemplateSeqValue: String,
                expiredTime: String,
                couponCode: String
        ) {
            // Non-numeric buyTimes falls back to one item; for example, "3" gives 3 and "abc"
            // gives 1.
            val times = try {
                buyTimes.toInt()
            } catch (e: Exception) {
                1
            }

            val args = Bundle()
            args.putString("product_id", productId)
            args.putString("sku_id", skuId)
            args.putInt("buy_count", times)
            args.putString("faceBuyOrderSeq", orderTemplateSeqValue)
            args.putString("faceBuyExpiredTime", expiredTime)
            // faceBuyCouponCode is always put into the bundle, empty when no coupon was claimed.
            if (EmptyUtils.isEmpty(couponCode)) {
                args.putString("faceBuyCouponCode", "")
            } else {
                args.putString("faceBuyCouponCode", couponCode)
            }
            // Apart from buy_count, every value is passed through as a string taken from the QR
            // query or the claimed coupon.
            HRouter.open(context, Utils.open("app/order/submit/new/newProduct"), args)
        }

    }
}
