/*
 * Shows one shop's block on the checkout page: remark input, coupon entry, freight, guarantee,
 * insurance, pay stages and totals. fillData binds a CheckoutBlock and keeps it in mInfo, so later
 * remark edits are written back into its localRemark by the TextWatcher. Tapping the mask starts
 * editing: it hides the mask, reports true through the input-change action, shows the keyboard and
 * lays a full-screen touch catcher over the activity content. The first touch-down on that catcher
 * removes it and finishEditing reports false.
 */
package com.renvazo.shopping.checkout.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import cn.cyrilin.base.utils.InputTools
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.checkout.PayStageInfo
import com.renvazo.shopping.R
import com.renvazo.shopping.checkout.api.model.CheckoutBlock
import com.renvazo.shopping.checkout.api.model.CheckoutCoupon
import com.renvazo.util.goneOrVisible
import com.renvazo.util.visibleOrGone

import kotlinx.android.synthetic.main.shopping_checkout_shop_summary.view.*

class ShopSummaryView(context: Context) : FrameLayout(context) {
    // Set only while fillEditValue rewrites the field, so a programmatic refill is not copied back
    // into mInfo.
    private var mIgnoreEditChange = false
    private var mChooseCouponAction: (List<CheckoutCoupon>) -> Unit = {}
    private var mInputChangeAction: (Boolean) -> Unit = {}
    private var mInfo: CheckoutBlock? = null

    init {
        inflate(context, R.layout.shopping_checkout_shop_summary, this)

        shopRemarkView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (mIgnoreEditChange) {
                    return
                }
                // A null Editable stores null; otherwise the trimmed text replaces the block's
                // localRemark.
                mInfo?.localRemark = s?.toString()?.trim()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        shopRemarkMask.setOnClickListener {
            prepareInput()
        }
    }

    fun setChooseCouponAction(action: (List<CheckoutCoupon>) -> Unit) {
        mChooseCouponAction = action
    }

    fun setInputChangeAction(action: (Boolean) -> Unit) {
        mInputChangeAction = action
    }

    fun fillData(info: CheckoutBlock,
                 isSignalProduct: Boolean?,
                 totalSummaryView: TotalSummaryView?,
                 payStageInfo: PayStageInfo?) {
        mInfo = info

        // A null products list counts as having no combo. The shop coupon row's visibility set
        // here is always overwritten by the branch below.
        val existComboProducts = info.products?.any { it.combo } ?: false
        shopRemarkLayout.visibility = goneOrVisible(existComboProducts)
        shopCouponLayout.visibility = goneOrVisible(existComboProducts)

        // Only an explicit true takes this branch; null and false both take the else branch.
        if (null != isSignalProduct && isSignalProduct) {
            if (totalSummaryView != null) {
                bottomCouponInfo.removeAllViews()
                // A view can have only one parent, so it is detached first; addView would throw
                // IllegalStateException otherwise.
                val parent: ViewGroup? = totalSummaryView.parent as? ViewGroup
                parent?.removeView(totalSummaryView)
                bottomCouponInfo?.addView(totalSummaryView)
            }
            // Freight text comes only from the first product.
            if (info.products.firstOrNull()?.freightInfo != null) {
                freightView.visibility = View.VISIBLE
                deliveryMethod.text = info.products.firstOrNull()?.freightInfo?.freightInfo
            }
            shopCouponLayout.visibility = View.GONE
            totalOrderPrice.visibility = View.GONE
        } else {
            bottomCouponInfo.removeAllViews()
            shopCouponLayout.visibility = View.VISIBLE
            totalOrderPrice.visibility = View.VISIBLE
        }

        //放款节点
        payStageView.fillData(payStageInfo)

        //增值服务
        guaranteeTag.text = info.shopInfo.guaranteeTag
        guaranteeMessage.text = info.shopInfo.guaranteeMessage
        guaranteeLayout.visibility = visibleOrGone(!TextUtils.isEmpty(info.shopInfo.guaranteeTag))

        //取消保险说明
        insuranceView.visibility = visibleOrGone(info.showInsurance)

        // useCoupon is true only for a non-null, non-empty list. Resource id 0 below means no
        // arrow drawable.
        val useCoupon = info.shopCoupons?.isNotEmpty() ?: false
        val couponCount = info.shopCoupons?.size ?: 0

        val drawable = if (useCoupon) R.drawable.icon_arrow_right else 0
        shopCouponDiscount.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
        ViewHelper.fillUseCouponText(shopCouponDiscount, couponCount, info.shopCouponFee)

        // The listener captures this call's info, and a tap with no coupons does nothing.
        shopCouponLayout.setOnClickListener {
            if (useCoupon) {
                mChooseCouponAction(info.shopCoupons)
            }
        }
        // Example: products with productNum 2 and 3 give "共5件".
        var totalProductCount = 0
        info.products.forEach {
            totalProductCount += it.productNum
        }
        shopProductAmount.text = "共${totalProductCount}件"
        shopTotalPrice.text = "¥ ${info.payableFee}"
        // Runs last, under the ignore flag, so the restored remark is not echoed back into info.
        fillEditValue(info.localRemark)
    }

    private fun fillEditValue(text: String?) {
        mIgnoreEditChange = true
        shopRemarkView.text.clear()
        if (!TextUtils.isEmpty(text)) {
            shopRemarkView.text.append(text)
        }
        mIgnoreEditChange = false
    }

    private fun prepareInput() {
        shopRemarkMask.visibility = View.GONE
        mInputChangeAction.invoke(true)
        shopRemarkView.requestFocus()
        InputTools.ShowKeyboard(shopRemarkView)
        addInputMask()
    }

    private fun addInputMask() {
        // With no activity, no overlay is added, so this path never calls finishEditing.
        val activity = Utils.obtainActivity(context)
        if (activity != null) {
            val content = activity.findViewById<FrameLayout>(android.R.id.content)
            // Width and height of -1 are MATCH_PARENT, so the overlay covers the whole content
            // area above every other child.
            content.addView(View(context).apply {
                isClickable = true
                setOnTouchListener { v, event ->
                    if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                        (v.parent as ViewGroup).removeView(v)
                        // The overlay returns true for every event, so the dismissing tap never
                        // reaches the views beneath it.
                        finishEditing()
                    }
                    true
                }
            }, -1, -1)
        }
    }

    private fun finishEditing() {
        InputTools.HideKeyboard(shopRemarkView)
        shopRemarkMask.visibility = View.VISIBLE
        mInputChangeAction.invoke(false)
    }
}
