/*
 * Renders the header row for one cart group: a select toggle, shop type icon, shop name with
 * arrow, coupon button, out-of-range marker, and address and distance. fillData stores the group
 * and sets every view's state from it and from the current edit mode. Click handlers read that
 * stored group and pass it back to the host through the callbacks given in setAction. Edit mode is
 * not stored: the supplier from setEditMode is called each time, so each refill and each shop
 * click sees the host's current mode.
 */
package com.renvazo.shopping.cart.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.H5URL
import cn.cyrilin.base.utils.Utils

import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.shopping.R
import com.renvazo.shopping.cart.api.model.CartGroupInfo
import com.renvazo.util.visibleOrGone

import kotlinx.android.synthetic.main.shopping_cart_section_shop.view.*

/**
 * 描述： [com.renvazo.shopping.cart.api.model.CartGroupInfo] 的分组样式
 * 此类只处理分组标题的显示及点击
 */
class CartSectionShopView(context: Context) : FrameLayout(context) {

    // Group from the latest fillData call. All three click handlers read it, and the select click
    // expects it to be set already.
    private var mInfo: CartGroupInfo? = null
    // Called with the inverse of the toggle's current isSelected. The listener does not flip the
    // toggle itself; only the next fillData updates it.
    private var mSelectChangedAction: ((info: CartGroupInfo, select: Boolean) -> Unit)? = null
    private var mReceiveCouponAction: ((info: CartGroupInfo) -> Unit)? = null
    // A supplier rather than a flag, so every read gets the host's live mode. When it is unset,
    // isEditMode returns false.
    private var mInEditMode: (() -> Boolean)? = null

    init {
        View.inflate(context, R.layout.shopping_cart_section_shop, this)
        // 分组选中
        sectionSelected.setOnClickListener { view ->
            mSelectChangedAction?.invoke(mInfo!!, !view.isSelected)
        }
        // 领取优惠券
        receiveShopCoupon.setOnClickListener {
            receiveCoupon()
        }
        // 跳转至商铺详情页面
        groupNameLayout.setOnClickListener {
            goShopDetail()
        }
    }

    /**
     * 设置选中变化及领取优惠券的动作
     */
    fun setAction(selectedChange: (info: CartGroupInfo, select: Boolean) -> Unit,
                  receiveCoupon: (info: CartGroupInfo) -> Unit) {
        mSelectChangedAction = selectedChange
        mReceiveCouponAction = receiveCoupon
    }

    fun setEditMode(mode: () -> Boolean) {
        mInEditMode = mode
    }

    fun fillData(info: CartGroupInfo) {
        mInfo = info
        // Read once, so the toggle, arrow and coupon states below all follow the same mode.
        val inEditMode = isEditMode()
        // 选中
        sectionSelected.isSelected = info.isAllProductSelected(inEditMode)
        // 可选（可操作的）
        sectionSelected.visibility = if (inEditMode || info.isSomeOneCanSelected()) View.VISIBLE else View.INVISIBLE
        // 左侧 类型icon
        shopTypeIcon.setImageResource(if (info.isEnterprise()) R.drawable.base_shop_type_enterprise else R.drawable.base_shop_type_general)
        // 店名
        shopNameView.text = info.shopName
        // 右侧箭头
        val arrowRes = if (inEditMode) 0 else R.drawable.shopping_cart_shop_arrow
        // In edit mode arrowRes is 0, which clears the right-hand drawable, so the arrow is
        // hidden.
        shopNameView.compoundDrawablePadding = Utils.dip2px(3)
        shopNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowRes, 0)
        // 领优惠券（超出服务范围时，消失）
        receiveShopCoupon.visibility = if (info.isOutOfServiceRange()) View.GONE else if (inEditMode) View.INVISIBLE else View.VISIBLE
        // 【不在服务范围中】
        outOfRangeView.visibility = visibleOrGone(info.isOutOfServiceRange())
        // 地址信息
        val address = info.shopAddress ?: ""
        val distance = info.distance ?: ""
        // The separator is used only when both parts have text. Address "A" with distance "2km"
        // shows "A" and " | 2km". An empty address shows just "2km".
        val separator = if (EmptyUtils.isNotEmpty(distance) && EmptyUtils.isNotEmpty(address)) " | " else ""
        mShopAddress.visibility = View.GONE
        mShopDistance.visibility = View.GONE
        mShopAddress.text = address
        mShopDistance.text = separator + distance
        // 服务类型为 2 或 3 时才显示地址和距离
        var showAddress = (info.serviceType == 2 || info.serviceType == 3) && EmptyUtils.isNotEmpty(address)
        // Because separator is empty whenever distance is, this is true only when serviceType is 2 or 3
        // and distance is non-empty.
        var showDistance = (info.serviceType == 2 || info.serviceType == 3) && EmptyUtils.isNotEmpty(separator + distance)

        // Both views are shown only for serviceType 2 or 3. Any other type keeps them GONE
        // whatever text they hold.
        mShopAddress.visibility = visibleOrGone(showAddress)
        mShopDistance.visibility = visibleOrGone(showDistance)
    }

    // Does nothing until data is bound. The host callback runs before the two click events are
    // logged.
    private fun receiveCoupon() {
        if (mInfo != null) {
            mReceiveCouponAction?.invoke(mInfo!!)
            AppClickAgent.onEvent(context, "b-shopcart.coupon.\$")
            HAnalytics.onEvent("b-shopcart.coupon.\$")
        }
    }

    // Edit mode turns off navigation. With no shopId, nothing opens and no event is logged.
    private fun goShopDetail() {
        if (isEditMode()) {
            return
        }
        if (mInfo?.shopId != null) {

            // Enterprise shops open a web page through goStudio; other shops open the native
            // artisan detail route. Both log the same event after routing.
            if (mInfo!!.isEnterprise()) {
                // 跳转到企业门店
                goStudio(mInfo!!.shopId!!, true)
            } else {
                // 跳转到普通的手艺人
                goArtisanDetail(mInfo!!.shopId!!)
            }
            AppClickAgent.onEvent(context, "b-shopcart.shop.\$")
            HAnalytics.onEvent("b-shopcart.shop.\$")
        }
    }

    private fun goArtisanDetail(shopId: String) {
        val bundle = Bundle()
        bundle.putString("artisanId", shopId)
        HRouter.open(context, Utils.open("app/artisan/detail"), bundle)
    }

    // Builds the studio URL from shopId and a number chosen by isEnterprise, then opens it through
    // the webview route with sharing enabled.
    private fun goStudio(shopId: String, isEnterprise: Boolean) {
        val bundle = Bundle()
        bundle.putString("url", H5URL.getStudioUrl(shopId, if (isEnterprise) 7 else 0))
        bundle.putInt("webviewtype", 1)
        bundle.putBoolean("is_share", true)
        HRouter.open(context, Utils.open("app/activity/webView"), bundle)
    }

    private fun isEditMode(): Boolean {
        return mInEditMode?.invoke() ?: false
    }
}
