/*
 * Sets a coupon summary TextView to one of three text, colour and weight styles, chosen from the
 * coupon count and the discount amount.
 */
package com.renvazo.shopping.checkout.view

import android.graphics.Typeface
import android.widget.TextView

import cn.cyrilin.base.utils.Utils

object ViewHelper {
    /**
     * 格式化显示优惠券的提醒， 文案
     */
    fun fillUseCouponText(view: TextView, couponCount: Int, couponDiscount: String?) {
        // The order of the checks matters. With a count of 0 the text is "no coupons" even when a
        // discount is given. With a count of 3, discount "10" shows the bold amount, and a null or
        // "0" discount shows the count.
        when {
            couponCount == 0 -> {
                view.text = "无可用优惠券"
                view.setTextColor(0XFF999999.toInt())
                view.typeface = Typeface.DEFAULT
            }
            Utils.safeDouble(couponDiscount) > 0 -> {
                view.text = "- ¥ $couponDiscount"
                view.setTextColor(0XFFAF1D1D.toInt())
                view.typeface = Typeface.DEFAULT_BOLD
            }
            else -> {
                view.text = "有${couponCount}张优惠券可用"
                view.setTextColor(0XFFAF1D1D.toInt())
                view.typeface = Typeface.DEFAULT
            }
        }
    }
}
