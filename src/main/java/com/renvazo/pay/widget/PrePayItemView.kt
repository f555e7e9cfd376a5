/*
 * Renders one stored-value payment channel as a row with a toggle, icon, title, amount text and an
 * optional go-charge link. setData fills the row and installs the toggle listener.
 * setOnSelectCallBack supplies the callbacks that the listener and the link read at event time, so
 * the two can be called in either order. mEnable is a three-state selection shared by setData, the
 * listener, setSelectEnable and setAmountText: false for a channel that cannot be toggled, true
 * for selected and null for unselected. setSelectEnable lets the owner change the selection
 * without re-running the listener's checks.
 */
package com.renvazo.pay.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter
import com.renvazo.base.toast.ToastUtil
import com.renvazo.common.image.HImageLoader
import com.renvazo.pay.R
import com.renvazo.pay.data.protocol.PayChannel
import com.renvazo.pay.utils.PayChannelUtils
import com.renvazo.util.goneOrVisible
import com.renvazo.widget.model.PayChannelMagicConfig

import kotlinx.android.synthetic.main.prepay_item_view.view.*

class PrePayItemView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {


    private var mSelectCall: ((String) -> Unit)? = null
    private var mNeedPayCall: (() -> Double)? = null
    private var mGoCharge: ((Boolean) -> Unit)? = null
    // false marks the channel as not toggleable, true as selected and null as unselected;
    // setAmountText shows the deduction only for true.
    private var mEnable: Boolean? = false
    private var mChannel: String? = null
    private var mAmount: Double = 0.0
    private var mUseAmount: Double = 0.0
    // Set only around the programmatic isChecked in setSelectEnable, so the switch listener
    // returns early instead of re-validating and calling back.
    private var mSilent = false

    init {
        View.inflate(context, R.layout.prepay_item_view, this)
    }

    fun setData(index: Int, payChannel: PayChannel?, enable: Boolean?, amount: Double, useAmount: Double, isNotEnough: Boolean) {
        // A null channel leaves the row and every field unchanged.
        payChannel ?: return
        mEnable = enable
        mAmount = amount
        mUseAmount = useAmount
        mChannel = payChannel.channel
        mTopLine.visibility = goneOrVisible(index == 0)
        mSelectSwitch.visibility = goneOrVisible(enable == false)
        // Clears the previous listener first, so setting isChecked for the new data does not fire
        // the checks and callbacks from an earlier setData.
        mSelectSwitch.setOnCheckedChangeListener(null)
        mSelectSwitch.isChecked = enable == true
        mSelectSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (mSilent) return@setOnCheckedChangeListener
            // isNotEnough, amount and useAmount are captured from this setData call, so later
            // changes to the fields do not alter what the listener uses.
            if (isNotEnough && isChecked) {
                ToastUtil.show("余额不足")
                // Reverting isChecked re-enters this listener with isChecked false, which passes
                // the guards, sets mEnable to null and reports the channel again.
                buttonView.isChecked = false
                return@setOnCheckedChangeListener
            }
            // With no needPay callback registered the value is 0.0, so any attempt to check the
            // switch is reverted.
            val needPay = mNeedPayCall?.invoke() ?: 0.0
            if (needPay <= 0.0 && isChecked) {
                ToastUtil.show("选中的储值余额组合已足够抵扣")
                buttonView.isChecked = false
                return@setOnCheckedChangeListener
            }
            if (isChecked)
                mEnable = true//选中
            else
                mEnable = null//未选
            setAmountText(amount, useAmount)
            // Reports the channel on both check and uncheck; the owner reads getEnable to tell
            // which.
            mSelectCall?.invoke(payChannel.channel)
        }
        setAmountText(amount, useAmount)
        mPayTitle.text = payChannel.channelName
        val resId = PayChannelUtils.getResId(payChannel.channel)
        HImageLoader.load(context, NetUtils.urlString(payChannel.newImgUrl), resId, mPayIcon)
        // Relies on mChannel having been set above, since the lookup matches against it.
        val config = getChannelConfig()
        if (config != null && payChannel.canGoBuy) {
            mGoChargeDesc.text = config.title
            mGoChargeDesc.setOnClickListener {
                // For the shop-card channel the studio code takes precedence over the shop id. If
                // both are empty nothing opens, yet mGoCharge is still invoked with true.
                if ("shopCardPay".equals(mChannel, ignoreCase = true)) {
                    if (EmptyUtils.isNotEmpty(payChannel.studioCode)) {
                        goBuyShopCard(payChannel.studioCode, true)
                    } else if (EmptyUtils.isNotEmpty(payChannel.shopId)) {
                        goBuyShopCard(payChannel.shopId, false)
                    }
                } else {
                    JumpUtil.jumpToParseUri(config.openUrl)
                }
                mGoCharge?.invoke(true)
            }
            mGoChargeDesc.visibility = View.VISIBLE
        } else {
            mGoChargeDesc.visibility = View.GONE
        }
    }

    private fun goBuyShopCard(aritanId: String, isStudio: Boolean) {
        val open = Utils.open("app/prePayCard/artisan")
        // Example: id "s1" with isStudio true gives
        // "?sourceType=orderRecharge&artisanId=s1&studio=true" appended to the route.
        val params = "?sourceType=orderRecharge&artisanId=$aritanId&studio=$isStudio"
        HRouter.open(context, open + params)
    }

    fun setOnSelectCallBack(selectCall: ((String) -> Unit)?, needPayCall: (() -> Double)?, goCharge: ((Boolean) -> Unit)?) {
        mSelectCall = selectCall
        mNeedPayCall = needPayCall
        mGoCharge = goCharge
    }

    fun getEnable(): Boolean? {
        return mEnable
    }

    fun setSelectEnable(selected: Boolean?) {
        mEnable = selected
        // Applies the same visibility and checked mapping as setData; the amount text is not
        // refreshed here.
        mSelectSwitch.visibility = goneOrVisible(mEnable == false)
        mSilent = true
        mSelectSwitch.isChecked = mEnable == true
        mSilent = false
    }

    fun getSelect(): Boolean {
        return mSelectSwitch.isChecked
    }

    fun getAmount(): Double {
        return mAmount
    }

    fun getUseAmount(): Double {
        return mUseAmount
    }

    // Only useAmount is stored; amount is used for the text only, and mAmount keeps the setData
    // value. Example: with mEnable true, amount 50.0 and useAmount 20.0 the text reads
    // "(可用¥50.0，抵扣20.0)"; for false or null only the available amount appears.
    fun setAmountText(amount: Double, useAmount: Double) {
        mUseAmount = useAmount
        if (mEnable == false) {
            mDeductDesc.text = "(可用¥$amount)"
        } else if (mEnable == true) {
            mDeductDesc.text = "(可用¥$amount，抵扣$useAmount)"
        } else if (mEnable == null) {
            mDeductDesc.text = "(可用¥$amount)"
        }
    }

    fun getChannel(): String {
        // Empty string until setData has run with a non-null channel.
        return mChannel ?: ""
    }

    // Returns the first config whose channel matches mChannel ignoring case and whose title is
    // non-empty. Returns null when the config list or mChannel is empty, or when nothing matches.
    private fun getChannelConfig(): PayChannelMagicConfig? {
        val configs = BaseApplication.getPayChannelConfigs()
        if (!EmptyUtils.isEmpty(configs) && !EmptyUtils.isEmpty(mChannel)) {
            for (config in configs) {
                if (config != null && mChannel.equals(config.channel, ignoreCase = true)) {
                    if (!EmptyUtils.isEmpty(config.title)) {
                        return config
                    }
                }
            }
        }
        return null
    }
}
