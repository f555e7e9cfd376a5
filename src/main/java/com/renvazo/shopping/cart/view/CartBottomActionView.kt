/*
 * Draws the cart's bottom bar from an inflated layout and routes its clicks to one ActionListener.
 * The host sets the listener, calls fillData with the select-all flag, price info and selected
 * count, and calls switchToEditMode to swap the delete button against the checkout area. The count
 * from fillData also decides whether a checkout click reaches the listener.
 */
package com.renvazo.shopping.cart.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.renvazo.base.toast.ToastUtil
import com.renvazo.shopping.R
import com.renvazo.shopping.cart.api.model.CartPriceInfo
import com.renvazo.util.goneOrVisible
import com.renvazo.util.visibleOrGone

class CartBottomActionView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var mListener: ActionListener? = null
    /**
     * Stays 0 until fillData runs, so a checkout click before any data shows the toast rather than
     * calling the listener.
     */
    private var mSelectedSkuAmount = 0

    init {
        View.inflate(context, R.layout.shopping_cart_bottom_action, this)

        // Starts outside edit mode; delete and checkoutLayout follow the same flag, through
        // visibleOrGone and goneOrVisible.
        switchToEditMode(false)
        findViewById<TextView>(R.id.selectAllView).setOnClickListener {
            // Sends the opposite of the current selected state but does not toggle it; the view
            // changes only when fillData sets isSelected.
            mListener?.onSelectAllChanged(!it.isSelected)
        }
        findViewById<LinearLayout>(R.id.priceLayout).setOnClickListener {
            mListener?.onDiscountClick()
        }
        findViewById<TextView>(R.id.checkout).setOnClickListener {
            if (mSelectedSkuAmount == 0)
                ToastUtil.show("您还没有选择商品哦~")
            else
                mListener?.onCheckoutClick()
        }
        findViewById<TextView>(R.id.delete).setOnClickListener {
            mListener?.onDeleteClick()
        }
    }

    fun setActionListener(listener: ActionListener) {
        mListener = listener
    }

    fun switchToEditMode(editMode: Boolean) {
        findViewById<TextView>(R.id.delete).visibility = visibleOrGone(editMode)
        findViewById<LinearLayout>(R.id.checkoutLayout).visibility = goneOrVisible(editMode)
    }

    fun fillData(selectAll: Boolean, info: CartPriceInfo?, selectedSkuAmount: Int) {
        mSelectedSkuAmount = selectedSkuAmount

        findViewById<TextView>(R.id.selectAllView).isSelected = selectAll
        // A null info shows "0.00" as the price.
        findViewById<TextView>(R.id.totalPrice).text = "¥ ${info?.payPrice ?: "0.00"}"
        findViewById<TextView>(R.id.totalDiscount).text = "已优惠 ¥${info?.totalDiscount}"
        // With null info this row is hidden, so its text from the line above is not shown.
        findViewById<LinearLayout>(R.id.totalDiscountLayout).visibility =
                visibleOrGone(info != null && info.haveDiscount())
        findViewById<TextView>(R.id.checkout).text = "去结算($selectedSkuAmount)"
    }

    interface ActionListener {
        fun onSelectAllChanged(selectAll: Boolean)
        fun onDiscountClick()
        fun onCheckoutClick()
        fun onDeleteClick()
    }
}
