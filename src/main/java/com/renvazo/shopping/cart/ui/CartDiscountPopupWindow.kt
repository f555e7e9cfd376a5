/*
 * Shows a full-width popup that breaks the cart price down into the total, the total discount and
 * each kind of discount. Create it with the height it should cover, then call fillData to fill the
 * rows. Tapping the mask or the close button dismisses it.
 */
package com.renvazo.shopping.cart.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow

import cn.cyrilin.base.utils.Utils

import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.shopping.R
import com.renvazo.shopping.cart.api.model.CartPriceInfo
import com.renvazo.util.visibleOrGone

import kotlinx.android.synthetic.main.shopping_cart_discount_popup.view.*

class CartDiscountPopupWindow(context: Context, height: Int) : PopupWindow(context) {

    init {
        isTouchable = true
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = View.inflate(context, R.layout.shopping_cart_discount_popup, null)
        width = UIUtils.getScreenWidth()
        setHeight(height)
        // With clipping off, the window may extend past the screen edges.
        isClippingEnabled = false

        contentView.apply {
            discountMask.setOnClickListener { dismiss() }

            close.setOnClickListener { dismiss() }
        }
    }

    fun fillData(priceData: CartPriceInfo?) {
        with(contentView) {
            // A null priceData or a null field is printed as the text null, because the string
            // templates do not guard against it.
            totalPrice.text = "¥${priceData?.totalPrice}"
            totalDiscount.text = "-¥${priceData?.totalDiscount}"
            promotionDiscount.text = "-¥${priceData?.activeDiscount}"
            // Each discount row is shown only when safeDouble of its amount is above zero, and its
            // text is set either way. The total and total discount lines have no such check.
            promotionLayout.visibility = visibleOrGone(Utils.safeDouble(priceData?.activeDiscount) > 0)
            shopCouponDiscount.text = "-¥${priceData?.shopCouponDiscount}"
            shopCouponLayout.visibility = visibleOrGone(Utils.safeDouble(priceData?.shopCouponDiscount) > 0)
            platformCouponDiscount.text = "-¥${priceData?.platformCouponDiscount}"
            platformCouponDiscountLayout.visibility = visibleOrGone(Utils.safeDouble(priceData?.platformCouponDiscount) > 0)
            goldCardDiscount.text = "-¥${priceData?.goldenCardDiscount}"
            goldCardDiscountLayout.visibility = visibleOrGone(Utils.safeDouble(priceData?.goldenCardDiscount) > 0)
        }
    }
}
