/*
 * Maps pay channel keys to drawable icons and classifies channels. One private map serves both the
 * support check and the icon lookup, so a key counts as supported exactly when it has an icon, and
 * "huabei" and "hbfq" share one icon. Map lookups are case-sensitive, while the prepaid check
 * ignores case.
 */
package com.renvazo.pay.utils

import cn.cyrilin.base.utils.EmptyUtils
import com.renvazo.pay.R

class PayChannelUtils {

    companion object {
        private val channelMap = hashMapOf(
            "alipay" to R.drawable.icon_pay_zhifubao,
            "balance" to R.drawable.icon_pay_yue,
            "huabei" to R.drawable.icon_pay_huabei,
            "hbfq" to R.drawable.icon_pay_huabei,
            "joinCardPay" to R.drawable.icon_union_card,
            "shopCardPay" to R.drawable.icon_pay_pre_pay_card,
            "wechat" to R.drawable.icon_pay_weixin,
            "unionpay" to R.drawable.icon_pay_yinlian,
            "cmbpay" to R.drawable.icon_pay_yiwangtong,
            "ccbpay" to R.drawable.icon_pay_ccb
        )

        fun isSupportPayChannel(channel: String?): Boolean {
            if (channel == null) {
                return false
            }

            return channelMap.containsKey(channel)
        }

        fun getResId(channel: String?): Int {
            if (channel == null) {
                return -1
            }
            // -1 marks no icon for null or unknown keys; for example, getResId("Alipay") returns
            // -1 because the lookup is case-sensitive.
            return channelMap[channel] ?: -1
        }

        /**
         * 是否预付金额：【余额、商户预付卡、会籍卡】
         */
        fun isPrePayChannel(channel: String?): Boolean {
            if (EmptyUtils.isEmpty(channel)) {
                return false
            }
            return "balance".equals(channel, true) ||
                "shopCardPay".equals(channel, true) ||
                "joinCardPay".equals(channel, true)
        }
    }
}
