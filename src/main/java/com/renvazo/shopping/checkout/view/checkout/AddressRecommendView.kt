/*
 * Shows up to two suggested addresses, a top row and an optional bottom row, each with shortened
 * address text, name and mobile, and reports which row was tapped through a callback. setData does
 * all of the work: it hides the view when there is no top address, fills both rows, switches the
 * bottom row on or off, and sets the tap and close listeners.
 */
package com.renvazo.shopping.checkout.view.checkout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renvazo.base.address.model.Address
import com.renvazo.shopping.R
import com.renvazo.util.goneOrVisible
import kotlinx.android.synthetic.main.checkout_address_recommend_view.view.*

class AddressRecommendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    init {
        inflate(context, R.layout.checkout_address_recommend_view, this)
    }

    fun setData(addressTop: Address?, addressBottom: Address?, selectCall: ((address: Address?) -> Unit)?) {
        // Without a top address nothing is filled or wired, so any listeners from an earlier call
        // stay in place.
        if (addressTop == null) {
            visibility = View.GONE
            return
        }

        addressTopInfo.setText(addressTop.submitOrderDisplayAddress, 9)
        nameTopInfo.setText(addressTop.buyerName, 3)
        mobileTopInfo.text = addressTop.buyerMobile

        visibility = View.VISIBLE

        // All seven bottom-row views, including its tap area, share one visibility, set by whether
        // addressBottom is null.
        addressLine1.visibility = (addressBottom == null).goneOrVisible()
        addressLine2.visibility = (addressBottom == null).goneOrVisible()
        addressLine3.visibility = (addressBottom == null).goneOrVisible()
        addressBottomInfo.visibility = (addressBottom == null).goneOrVisible()
        nameBottomInfo.visibility = (addressBottom == null).goneOrVisible()
        mobileBottomInfo.visibility = (addressBottom == null).goneOrVisible()
        addressBottomHotAreaView.visibility = (addressBottom == null).goneOrVisible()

        addressBottom?.let {
            addressBottomInfo.setText(it.submitOrderDisplayAddress, 9)
            nameBottomInfo.setText(it.buyerName, 3)
            mobileBottomInfo.text = it.buyerMobile
        }

        // When there is no bottom address, the bottom tap area's callback receives null.
        setClickCall(addressBottomHotAreaView, addressBottom, selectCall)
        setClickCall(addressTopHotAreaView, addressTop, selectCall)

        // Closing only hides the view and does not invoke selectCall.
        closeButton.setOnClickListener{
            visibility = View.GONE
        }
    }

    private fun setClickCall(view: View, address: Address?, selectCall: ((address: Address?) -> Unit)?) {
        view.setOnClickListener{
            selectCall?.invoke(address)
        }
    }

    /**
     * Shows the text cut to [length] characters, with an ellipsis when it is longer.
     */
    private fun TextView.setText(address: String?, length: Int) {
        // A null string keeps the previous text instead of clearing it.
        if (address == null) {
            return
        }
        // With length 9, an 11-character address keeps its first 9 characters plus an ellipsis,
        // while a 9-character address is shown unchanged.
        if (address.length > length) {
            text = "${address.substring(0, length)}…"
        } else {
            text = address
        }
    }
}
