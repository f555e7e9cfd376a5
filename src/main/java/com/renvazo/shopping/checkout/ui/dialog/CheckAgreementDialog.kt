/*
 * Builds a centered, white, rounded dialog that asks the user to accept a checkout agreement
 * before the order goes on. setData must be called before the dialog is shown: it stores the
 * continue callback, fills in the texts and decides whether signing is forced. The checkbox
 * listener and buttonStyle keep the submit button's label and colors in step with the checkbox.
 * The submit click either blocks with a toast or runs the callback, logs an agree or disagree
 * event and closes the dialog. show also logs an appearance event.
 */
package com.renvazo.shopping.checkout.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import cn.cyrilin.base.utils.JumpUtil
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.checkout.CheckAgreement
import com.renvazo.base.exts.shapes
import com.renvazo.base.toast.ToastUtil
import com.renvazo.shopping.R
import kotlinx.android.synthetic.main.check_agreement_dialog.*

class CheckAgreementDialog(context: Context) : Dialog(context, R.style.myDialogStyle) {

    // Only setData sets this, and only when the sign data asks for it; while it is true the user
    // cannot continue without checking the box.
    private var forceSign = false
    // The continue action passed to setData stays null if setData returned early, and submitting
    // then only logs the event and dismisses.
    private var okCall: (() -> Unit)? = null

    init {
        setContentView(R.layout.check_agreement_dialog)
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        window?.attributes = params
        val rootBg: GradientDrawable = GradientDrawable().apply {
            shapes(8)
            setColor(Color.WHITE)
        }
        rootView.background = rootBg
        // The dialog starts in the unchecked style; setData switches to the active style for
        // agreements that are not forced.
        buttonStyle(false)
        // When signing is forced the colors follow the checkbox. Otherwise only the label switches
        // between its two texts, and the button keeps the active style because unchecking
        // reapplies buttonStyle(true).
        mCheckbox.setOnCheckedChangeListener { _, isChecked ->
            buttonStyle(isChecked)
            if (!forceSign && isChecked) {
                submitButton.text = "已了解，确认并继续"
            } else if(!forceSign) {
                submitButton.text = "放弃保障，继续去下单"
                buttonStyle(true)
            }
        }
        submitView.setOnClickListener {
            // Only the forced case blocks the user; a non-forced agreement can be continued with
            // the box unchecked.
            if (!mCheckbox.isChecked && forceSign) {
                ToastUtil.show("您还未同意授权")
            } else {
                okCall?.invoke()
                // The event records the checkbox state at the moment of submitting, after the
                // callback has already run.
                if (mCheckbox.isChecked) {
                    HAnalytics.onEvent("b-order-submit.recordAlertAgree")
                } else {
                    HAnalytics.onEvent("b-order-submit.recordAlertDisagree")
                }
                dismiss()
            }
        }
    }

    // Returns without changing anything when the data, its agreement or its sign part is null, so
    // the callback is stored only when all three exist.
    fun setData(agreementData: CheckAgreement?, call: () -> Unit) {
        if (agreementData == null) return
        val agreement = agreementData.agreement
        val sign = agreementData.sign
        if (agreement == null || sign == null) return
        okCall = call
        title.text = agreement.title ?: ""
        agreementText.text = sign.title ?: ""
        if (sign.forceSign == true) {
            submitButton.text = "已了解，确认并继续"
            forceSign = true
        } else {
            submitButton.text = "放弃保障，继续去下单"
            buttonStyle(true)
        }
        // Tapping the marked keyword opens the agreement's styleUrl. updateDrawState replaces the
        // default link paint with the app main color and clears any shadow.
        val uClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                JumpUtil.jumpToParseUri(agreement.styleUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.appMainColor)
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }
        val content = agreement.content ?: ""
        val style = agreement.style ?: ""
        // Mark the style keyword inside the content as a colored, underlined link
        if (content.isNotEmpty() && content.contains(style)) {
            val spannableString = SpannableString(content)
            spannableString.setSpan(
                ForegroundColorSpan(context.getColor(R.color.appMainColor)),
                content.indexOf(style),
                content.indexOf(style) + style.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            spannableString.setSpan(
                uClick, content.indexOf(style), content.indexOf(style) + style.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            spannableString.setSpan(
                UnderlineSpan(), content.indexOf(style), content.indexOf(style) + style.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            this.content.text = spannableString
            // LinkMovementMethod is what makes the ClickableSpan respond to taps; without it the
            // keyword would only be drawn differently.
            this.content.movementMethod = LinkMovementMethod.getInstance()
        } else {
            this.content.text = content
        }
        agreementText.setOnClickListener {
            JumpUtil.jumpToParseUri(sign.url)
        }
    }

    // false gives the first background and text color pair, true gives the second background with
    // white text; both use the same shapes(22.5) rounding.
    private fun buttonStyle(checked: Boolean) {
        if (!checked) {
            submitView.background = GradientDrawable().apply {
                shapes(22.5)
                setColor(Color.parseColor("#FFDEDEDE"))
            }
            submitButton.setTextColor(Color.parseColor("#FF999999"))
        } else {
            submitView.background = GradientDrawable().apply {
                shapes(22.5)
                setColor(Color.parseColor("#CFB290"))
            }
            submitButton.setTextColor(Color.WHITE)
        }
    }

    override fun show() {
        super.show()
        HAnalytics.onAppear("b-order-submit.recordAlert")
    }

}
