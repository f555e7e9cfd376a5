/*
 * Quantity stepper for a cart item, limited to the range 1..max. mAmount changes only through
 * setAmount. The minus button, the plus button and finished typing only report the requested value
 * through mAmountChangedAction. Tapping the number swaps in an EditText, shows the keyboard and
 * covers the activity's content with a full-screen mask. A tap on the mask or an editor action
 * calls finishEditing, which removes the mask, restores the label and reports the typed value.
 * mIgnoreChange marks the code's own text writes so the TextWatcher skips them.
 */
package com.renvazo.shopping.cart.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import cn.cyrilin.base.utils.InputTools
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.toast.ToastUtil
import com.renvazo.shopping.R

import kotlinx.android.synthetic.main.shopping_cart_amount.view.*

/**
 * 描述：  “[- + 1]” view
 */
class ProductAmountView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    // Last value passed to setAmount. The stepper buttons compute from it.
    private var mAmount: Int = 0
    // Upper limit, used for the input clamp, the toast text and the button state.
    private val max = 60
    // Called with true when typing starts and with false when finishEditing ends it.
    private var mInputChangeAction: ((isInputMode: Boolean) -> Unit)? = null
    // Non-null only while typing. finishEditing acts only when this is set.
    private var mInputMaskView : View? = null
    private var mAmountChangedAction : ((amount:Int) -> Unit)? = null

    init {
        View.inflate(context, R.layout.shopping_cart_amount, this)
        // 减
        decrease.setOnClickListener {
            decrease()
        }
        // 加
        increase.setOnClickListener {
            increase()
        }

        // 输入
        textLayout.setOnClickListener {
            prepareInput()
        }
        inputText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Skips text written by setInputAmount, so the clamp write below does not re-enter
                // this watcher.
                if (mIgnoreChange) {
                    return
                }

                val str = s.toString().trim()
                // Empty text is left alone so the user can clear the field and retype.
                // finishEditing still reports at least 1.
                if (str.isEmpty()) {
                    return
                }

                val numb = Utils.safeInt(str)
                // Out-of-range input is rewritten in place: "0" becomes "1" and "75" becomes "60".
                // Values inside the range stay as typed.
                if (numb < 1) {
                    setInputAmount(1)
                } else if (numb > max) {
                    setInputAmount(max)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Any editor action ends editing, and returning true consumes the action.
        inputText.setOnEditorActionListener { v, actionId, event ->
            finishEditing()
            true
        }
    }

    fun setAmount(amount: Int) {
        mAmount = amount

        updateView()
    }

    private fun updateView() {
        // isSelected drives the button look. At amount 1, decrease is unselected; at 60, increase
        // is unselected.
        text.text = mAmount.toString()
        // 更新选中状态
        decrease.isSelected = mAmount > 1
        increase.isSelected = mAmount < max
    }

    fun setChangedAction(action : (amount :Int) ->Unit) {
        mAmountChangedAction = action
    }

    fun setInputChangeAction(action: (isInputMode : Boolean) ->Unit) {
        mInputChangeAction = action
    }

    // At the lower limit it shows a toast instead of reporting. Otherwise it reports mAmount - 1
    // and leaves mAmount unchanged.
    private fun decrease() {
        if (mAmount <= 1) {
            ToastUtil.show("不能再减啦~")
            return
        }

        mAmountChangedAction?.invoke(mAmount - 1)
    }

    // Mirrors decrease: at max it shows a toast, otherwise it reports mAmount + 1.
    private fun increase() {
        if (mAmount >= max) {
            ToastUtil.show("最多购买${max} 件哦")
            return
        }
        mAmountChangedAction?.invoke(mAmount + 1)
    }

    // Seeds the EditText through setInputAmount, so the watcher ignores the write.
    private fun prepareInput() {
        text.visibility = View.GONE
        inputText.visibility = View.VISIBLE
        mInputChangeAction?.invoke(true)

        setInputAmount(mAmount)
        inputText.requestFocus()
        InputTools.ShowKeyboard(inputText)
        addInputMask()
    }

    private var mIgnoreChange: Boolean = false

    // The flag covers both writes. Clearing alone would fire the watcher with empty text.
    private fun setInputAmount(amount : Int) {
        mIgnoreChange = true
        inputText.text.clear()
        inputText.text.append(amount.toString())
        mIgnoreChange = false
    }

    private fun addInputMask() {

        val activity = Utils.obtainActivity(context)
        if (activity != null) {

            // The mask goes on the activity's content root, so it covers the whole screen.
            val contentView = activity.findViewById<FrameLayout>(android.R.id.content)
            val maskView = View(context)
            maskView.isClickable = true
            // ACTION_DOWN ends editing. Returning true consumes every touch, so views underneath
            // get none while typing.
            maskView.setOnTouchListener { _, event ->
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    finishEditing()
                }
                true
            }
            contentView.addView(maskView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mInputMaskView = maskView
        }
    }

    private fun finishEditing() {
        if (mInputMaskView != null) {
            // Removes the mask from its parent and clears the reference, so a repeated call does
            // nothing.
            val parent = mInputMaskView!!.parent as ViewGroup
            parent.removeView(mInputMaskView)
            mInputMaskView = null
            InputTools.HideKeyboard(inputText)
            inputText.visibility = View.GONE
            text.visibility = View.VISIBLE

            val amountStr = inputText.text.toString().trim()
            // The label shows the raw typed text, even when it is empty. The reported amount is
            // forced to at least 1 by Math.max.
            text.text = amountStr
            val amount = Utils.safeInt(amountStr)
            mAmountChangedAction?.invoke(Math.max(amount, 1))
            mInputChangeAction?.invoke(false)
        }
    }
}
