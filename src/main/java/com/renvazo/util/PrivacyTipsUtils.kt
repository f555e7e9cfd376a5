/*
 * Turns a TextView into the login consent line with two tappable titles. Each title opens the web
 * view route with its own URL and title, with sharing turned off. Each title gets a color span and
 * a clickable span over the same range. The link movement method makes taps reach those spans.
 */
package com.renvazo.util

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.R
import cn.cyrilin.base.utils.H5URL
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter

class PrivacyTipsUtils {

    companion object {

        /**
         * 为TextView添加隐私政策与用户协议的可点击链接
         */
        @JvmStatic
        fun addPrivacyTips(text: TextView) {
            val privacyPolicySpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val bundle = Bundle()
                    bundle.putString("url", H5URL.PRIVACYURL)
                    bundle.putBoolean("is_share", false)
                    bundle.putString("title", "隐私政策")
                    // Opened from the application context rather than the clicked view.
                    HRouter.open(BaseApplication.getInstance(), Utils.open("app/activity/webView"), bundle)
                }

                // Draws the link in the same color as the text span, without underline or shadow.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Utils.parseColor("#BE865D")
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            }
            val userAgreementSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val bundle = Bundle()
                    bundle.putString("url", H5URL.Disclaimerurl)
                    bundle.putBoolean("is_share", false)
                    bundle.putString("title", "用户协议")
                    HRouter.open(BaseApplication.getInstance(), Utils.open("app/activity/webView"), bundle)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Utils.parseColor("#BE865D")
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            }
            val lginLinkString = "登录即代表您已同意《隐私权政策》以及《示例平台用户协议》"
            val ss = SpannableString(lginLinkString)
            // Ranges are found by searching the literal for each bracketed title, so the titles
            // must stay verbatim in it; a missing one would give index -1 and make setSpan throw.
            val privacyEnd = lginLinkString.indexOf("《隐私权政策》") + "《隐私权政策》".length
            val agreementEnd = lginLinkString.indexOf("《示例平台用户协议》") + "《示例平台用户协议》".length
            // Exclusive bounds keep the color from spreading to text inserted at the edges.
            ss.setSpan(ForegroundColorSpan(Utils.parseColor("#BE865D")), lginLinkString.indexOf("《隐私权政策》"), privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(ForegroundColorSpan(Utils.parseColor("#BE865D")), lginLinkString.indexOf("《示例平台用户协议》"), agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(privacyPolicySpan, lginLinkString.indexOf("《隐私权政策》"), privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(userAgreementSpan, lginLinkString.indexOf("《示例平台用户协议》"), agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setText(ss)
            // Without the link movement method the clickable spans receive no taps.
            text.setMovementMethod(LinkMovementMethod.getInstance())
            // A transparent highlight hides the pressed-link background.
            text.setHighlightColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.transparent))
        }

    }
}
