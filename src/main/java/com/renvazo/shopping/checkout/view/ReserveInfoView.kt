/*
 * Shows the reservation section of checkout: a tip row the user can dismiss, plus either a
 * home-visit panel or an in-shop panel, chosen by fillData. The layout is inflated once, and every
 * later update looks up child views by id. fillData stores the given address. The click handler on
 * the info layout passes that address to the action set through setChooseAddressAction, and
 * userAddress returns it.
 */
package com.renvazo.shopping.checkout.view

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvazo.base.address.model.Address
import com.renvazo.shopping.R
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.util.visibleOrGone

class ReserveInfoView(context: Context) : FrameLayout(context) {

    /**
     * Stays null until setChooseAddressAction is called, so taps on the info layout do nothing
     * before then.
     */
    private var mChooseAddressAction: ((Address?) -> Unit)? = null

    private var mAddress: Address? = null

    init {
        View.inflate(context, R.layout.shopping_checkout_reserve_info, this)
        // Closing only hides the tip row; a later fillReserveTipText call with non-null text shows
        // it again.
        findViewById<ImageView>(R.id.reserveTipClose).setOnClickListener {
            findViewById<LinearLayout>(R.id.reserveTipLayout).visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.reserveInfoLayout).setOnClickListener{
            mChooseAddressAction?.invoke(mAddress)
        }
    }

    fun setChooseAddressAction(action: (Address?) -> Unit){
        mChooseAddressAction = action
    }

    fun fillReserveTipText(text: CharSequence?){
        findViewById<TextView>(R.id.reserveTip).text = text
        // Only null hides the row, so an empty string still leaves it visible.
        findViewById<LinearLayout>(R.id.reserveTipLayout).visibility = visibleOrGone(text != null)
    }

    fun fillData(address: Address?, visitHome: Boolean){
        mAddress = address
        // Only one of the two panels is made visible and the other is hidden.
        if (visitHome){
            findViewById<LinearLayout>(R.id.reserveShopInfo).visibility = View.GONE
            findViewById<LinearLayout>(R.id.reserveHomeInfo).visibility = View.VISIBLE
            // With no address, the fixed prompt text is shown in its place, and the user line
            // below is hidden, so its text built from null fields is never seen.
            val addressText = address?.submitOrderDisplayAddress ?: "请选择服务地址"
            fillAddressInfo(addressText)
            findViewById<TextView>(R.id.reserveHomeUser).text = "${address?.buyerName} ${address?.buyerMobile}"
            findViewById<TextView>(R.id.reserveHomeUser).visibility = visibleOrGone(address != null)

        } else {
            findViewById<LinearLayout>(R.id.reserveHomeInfo).visibility = View.GONE
            findViewById<LinearLayout>(R.id.reserveShopInfo).visibility = View.VISIBLE

            findViewById<TextView>(R.id.reserveShopUser).text = "${address?.buyerName} ${address?.buyerMobile}"
            findViewById<TextView>(R.id.reserveShopUser).visibility = visibleOrGone(address != null)
        }
    }

    val userAddress: Address?
        get() = mAddress

    /**
     * Puts the two-character home-visit tag, drawn as a shaped span, in front of the address text,
     * then applies bold styling to the result.
     */
    private fun fillAddressInfo(addressText: String){
        val drawable = SpanUtils.ShapeSpanBuilder(R.drawable.base_button_primary_gradient, "上门")
            .setTextColor(0xFF471F01.toInt()).setTextSizeInSp(10f).setHorizontalPaddingInDp(4f)
            .setVerticalPaddingInDp(3f).build()
        val text = SpanUtils.Builder("上门 $addressText", 0, 2).setSpan(drawable).build()

        val titleText = SpanUtils.Builder(text, 2).setStyle(Typeface.BOLD).build()

        findViewById<TextView>(R.id.reserveHomeAddress).text = titleText
    }
}
