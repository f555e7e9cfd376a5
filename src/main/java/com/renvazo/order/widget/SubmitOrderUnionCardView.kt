/*
 * Shows a card row on the order submission screen: a checkbox, a balance title and an optional
 * amount-to-pay line, all bound from a SubmitOrderPriceShopCard. setUnionCardData chooses the
 * checked state, the title text and the click behavior from the card's enableUse, balanceFee and
 * paidFee plus the vipCardCheck flag. Taps on a usable card go through checkOnClick and then
 * notify the listener. The enableVipCard flag, set by setEnableUsed, gates toggling and forces
 * both getters to report false while it is off.
 */
package com.renvazo.order.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.StringUtil

import com.renvazo.base.toast.ToastUtil
import com.renvazo.order.R
import com.renvazo.order.data.protocol.SubmitOrderPriceShopCard

import kotlinx.android.synthetic.main.submit_order_union_card_view.view.*

class SubmitOrderUnionCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var listener: SubmitOrderVIPCardView.VipCardSelectListener? = null

    // Set when the user unchecks a usable card. While it is true, setUnionCardData keeps the card
    // unchecked instead of checking it automatically.
    private var userSelectNotUse = false
    private var enableVipCard = false;
    private var mShopCard: SubmitOrderPriceShopCard? = null

    init {
        View.inflate(context, R.layout.submit_order_union_card_view, this)
    }


    // A null card leaves the current display and click handler as they are. Each call replaces the
    // row's click listener, so only the handler set by the last branch taken stays active.
    public  fun  setUnionCardData(shopCard: SubmitOrderPriceShopCard?,vipCardCheck:Boolean){
        if (shopCard == null) {
            return
        }
        this.mShopCard = shopCard
        if (!shopCard.enableUse) {
            mCheckbox.visibility = View.VISIBLE
            mCardTitle.visibility = View.VISIBLE
            mCheckbox.isChecked = false;
            // An unusable card whose balance parses to exactly zero (for example "0.00") gets the
            // greyed no-card text. Any other balance, including an empty one, shows the unchecked
            // balance text.
            if (EmptyUtils.isNotEmpty(shopCard.balanceFee) && shopCard.balanceFee.toDouble() == 0.0){
                mCardTitle.text = "无可用联名卡"
                mCardTitle.setTextColor(ContextCompat.getColor(context, R.color.cl_838587))
                realPayPrice.visibility = View.GONE
            }else{
                setCheckState(false)
            }
            // An unusable card never toggles on tap; it only shows the card's message when one is
            // present.
            setOnClickListener {
                if (StringUtil.isNotEmpty(shopCard.message)) {
                    ToastUtil.show(shopCard.message)
                }
            }
        } else {
            setOnClickListener {
                checkOnClick()
                listener?.cardSelectChange()
            }
            mCheckbox.visibility = View.VISIBLE
            mCardTitle.visibility = View.VISIBLE
            if (userSelectNotUse){
                setCheckState(false)
            }else {
                // A missing or unparsable paidFee counts as 0.0. With vipCardCheck true, the card
                // stays unchecked and the toggle listener set above is replaced by one that only
                // shows a toast.
                if ((mShopCard!!.paidFee.toDoubleOrNull()?.toDouble() ?: 0.0) == 0.0 && vipCardCheck){
                    setCheckState(false)
                    setOnClickListener{
                        ToastUtil.show("已使用店铺卡全额抵扣")
                    }
                } else{
                    setCheckState(true)
                }
            }


        }
    }

    private fun checkOnClick() {
        if (enableVipCard) {
            // userSelectNotUse follows the new state, so unchecking sets it to true and
            // re-checking clears it.
            mCheckbox.isChecked = !mCheckbox.isChecked
            userSelectNotUse = !mCheckbox.isChecked
        } else {//不可使用会员卡时
            mCheckbox.isChecked = false
            userSelectNotUse = false
        }
    }

    // The checked title colors its two labels cl_t1a and its amounts cl_price_red. With balanceFee
    // "50", the amount text is "¥50" (3 chars), so the spans cover 0–2 for the label, 2–5 red, 5–7
    // for the label and 7 to the end red.
    private fun setCheckState(isCheck: Boolean) {
        if (isCheck) {
            val balanceFee = "¥${mShopCard!!.balanceFee}"
            val paidFee = "使用¥${mShopCard!!.paidFee}"
            val allString = "余额$balanceFee$paidFee"
            val mSpannableString = SpannableString(allString)
            val totalLength = "余额".length + balanceFee.length + "使用".length
            mSpannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.cl_t1a)), 0, "余额".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mSpannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.cl_t1a)), "余额".length + balanceFee.length, totalLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mSpannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.cl_price_red)), "余额".length, "余额".length + balanceFee.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mSpannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.cl_price_red)), totalLength, allString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mCardTitle.text = mSpannableString
            // The amount to pay is shown only when principleFee is non-blank and not the literal
            // "0", so "0.00" is still shown.
            if(!mShopCard?.principleFee.isNullOrBlank() && "0" != mShopCard?.principleFee){
                realPayPrice.visibility = View.VISIBLE
                realPayPrice.text = "实付¥${mShopCard!!.principleFee}"
            } else {
                realPayPrice.visibility = View.GONE
                realPayPrice.text = ""
            }

        } else {
            mCardTitle.text = "余额" + "¥${mShopCard!!.balanceFee}"
            mCardTitle.setTextColor(ContextCompat.getColor(context, R.color.cl_838587))
            realPayPrice.visibility = View.GONE
            realPayPrice.text = ""
        }
        mCheckbox.isChecked = isCheck
    }

    public fun setListener(listener: SubmitOrderVIPCardView.VipCardSelectListener?) {
        this.listener = listener
    }

    public fun getUserSelectNoUse(): Boolean {
        // Returns false while use is disabled, whatever the stored opt-out is.
        return if (!enableVipCard) false else userSelectNotUse
    }

    public fun getCardCheck(): Boolean {
        return if (!enableVipCard) false else mCheckbox.isChecked
    }

    // Disabling clears the checkbox and makes it non-interactive. Enabling only re-enables it; it
    // does not restore the checked state.
    public fun setEnableUsed(enableVipCard: Boolean) {
        this.enableVipCard = enableVipCard
        if (!enableVipCard) {
            mCheckbox.isChecked = false
        }
        mCheckbox.isEnabled = enableVipCard
    }




}
