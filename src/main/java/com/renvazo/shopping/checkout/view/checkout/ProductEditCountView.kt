/*
 * A quantity stepper that keeps a count between 1 and maxCount. Button presses go through
 * changeBuyCount, and typed edits go through the text watcher into checkInputNum. Both paths clamp
 * the value. Reported changes end in callBackCountModify, which calls the callback and recolors
 * the buttons. setBuyCount and changeBuyCount set buyCount before the field's text, so the watcher
 * treats that echo as no change.
 */
package com.renvazo.shopping.checkout.view.checkout

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.StringUtil

import com.renvazo.base.toast.ToastUtil
import com.renvazo.shopping.R

import kotlinx.android.synthetic.main.shopping_checkout_product_edit_count_view.view.*

class ProductEditCountView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var buyCountCallback: BuyCountCallback? = null

    // Both buttons share this timestamp, so any press within 500 ms of the last accepted one is
    // dropped.
    @Volatile
    private var lastPressTime: Long = 0
    private val MILLI_SECONDS = 200
    private var maxCount = 50
    // Last accepted count; the watcher compares the field against it to skip echoes.
    private var buyCount = 1

    interface BuyCountCallback {
        fun setCount(count: Int)
    }

    // The field is filled before the watcher is attached, so the starting 1 is not reported.
    private fun init() {
        setBackgroundResource(cn.cyrilin.base.R.drawable.buy_count_text_edit_selector)
        buy_count.setText(buyCount.toString())
        plus_btn.setOnClickListener { onClickPlus() }
        // Returning true keeps the release from also firing a click; the long press adds one step
        // after the delay.
        plus_btn.setOnLongClickListener {
            postDelayed({ onClickPlus() }, MILLI_SECONDS.toLong())
            true
        }
        minus_btn.setOnClickListener { onClickMinus() }
        minus_btn.setOnLongClickListener {
            postDelayed({ onClickMinus() }, MILLI_SECONDS.toLong())
            true
        }
        buy_count.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                checkInputNum(s.toString())
            }
        })
    }

    // Example: maxCount 50, buyCount 3, typing 80 writes "50", which re-enters here while buyCount
    // is still 3, so the nested call stores and reports 50.
    private fun checkInputNum(num: String) {
        if (StringUtil.isEmpty(num)) {
            buy_count.setText("1")
            buyCount = 1
            return
        }
        var count = num.toInt()
        if (count != 0) {
            if (count > maxCount) {
                count = maxCount
                buy_count.setText("" + maxCount)
                buyCount = count
                return
            }
            if (count != buyCount) {
                buyCount = count
                callBackCountModify()
            }
            return
        }
        // Zero becomes 1; the nested call reports it only if buyCount differed.
        buy_count.setText("1")
        buyCount = 1
    }

    private fun callBackCountModify() {
        if (null != buyCountCallback) {
            buyCountCallback!!.setCount(buyCount)
        }
        updatePlusMinusButtonState()
    }

    fun onClickPlus() {
        val now = System.currentTimeMillis()
        if (now - lastPressTime < 500) {
            return
        }
        lastPressTime = now
        changeBuyCount(1)
        buy_count.clearFocus()
    }

    fun onClickMinus() {
        val now = System.currentTimeMillis()
        if (now - lastPressTime < 500) {
            return
        }
        lastPressTime = now
        changeBuyCount(-1)
        buy_count.clearFocus()
    }

    // Uses the field's text, not buyCount: minus grays at 1 or below, plus at maxCount or above,
    // and both when the limit is 1; unparsable text is only logged.
    private fun updatePlusMinusButtonState() {
        try {
            val curCount = buy_count.text.toString().toInt()
            if (curCount == 1 && maxCount == 1) {
                updateMinusButtonUI(false)
                updatePlusButtonUI(false)
            } else if (curCount >= maxCount) {
                updatePlusButtonUI(false)
                updateMinusButtonUI(true)
            } else if (curCount <= 1) {
                updateMinusButtonUI(false)
                updatePlusButtonUI(true)
            } else {
                updatePlusButtonUI(true)
                updateMinusButtonUI(true)
            }
        } catch (e: NumberFormatException) {
            LogUtils.e(e.message)
        }
    }

    fun setBuyCountCallback(buyCountCallback: BuyCountCallback?) {
        this.buyCountCallback = buyCountCallback
    }

    /**
     * 由外部修改购买数量，不回调改变数量
     */
    fun setBuyCount(buyCount: Int) {
        // A value of 0 or above maxCount is still corrected and reported by the watcher.
        this.buyCount = buyCount
        if (buy_count != null) {
            buy_count.clearFocus()
            buy_count.setText("" + buyCount.toString())
            buy_count.clearFocus()
        }
    }

    /**
     * 数量变更操作
     *
     * @param modifyCount  变化值, 正值为增加, 负值为减少
     */
    private fun changeBuyCount(modifyCount: Int) {

        // Example: maxCount 5, buyCount 5, plus clamps 6 to 5, which equals the field, so only the
        // limit toast shows; at 1, minus clamps 0 to 1 and returns silently.
        try {
            buyCount += modifyCount
            if (buyCount <= 0) buyCount = 1
            if (buyCount >= maxCount) buyCount = maxCount

            val settingNumber = Integer.parseInt(buy_count.text.toString().trim { it <= ' ' })
            if (settingNumber == buyCount) {
                if (modifyCount > 0) {
                    ToastUtil.show("限购" + settingNumber + "件")
                }
                return
            }
            // The watcher sees no change here, so the report is made explicitly.
            buy_count.setText(buyCount.toString())
            callBackCountModify()
        } catch (ex: NumberFormatException) {

            ToastUtil.show(context, "对不起, 您输入的份数不是有效的数字, 请检查后再试.")
        }

    }

    private fun updateMinusButtonUI(isEnable: Boolean) {
        if (isEnable) {
            minus_btn_icon?.setBackgroundResource(cn.cyrilin.base.R.color.cl_t1a)
        } else {
            minus_btn_icon?.setBackgroundResource(cn.cyrilin.base.R.color.cl_838587)
        }
    }

    private fun updatePlusButtonUI(isEnable: Boolean) {

        if (isEnable) {
            plus_btn_h?.setBackgroundResource(cn.cyrilin.base.R.color.cl_t1a)
            plus_btn_v?.setBackgroundResource(cn.cyrilin.base.R.color.cl_t1a)
        } else {
            plus_btn_h?.setBackgroundResource(cn.cyrilin.base.R.color.cl_838587)
            plus_btn_v?.setBackgroundResource(cn.cyrilin.base.R.color.cl_838587)
        }
    }

    // A count already above the new limit is kept until the next change.
    fun setMaxBuyCount(maxPurchaseAmount: Int) {
        maxCount = maxPurchaseAmount
        updatePlusMinusButtonState()
    }

    // Placed after the properties so they are initialized when init() runs, which needs the
    // inflated views.
    init {
        View.inflate(context, R.layout.shopping_checkout_product_edit_count_view, this)
        init()
    }
}
