/*
 * Renders the checkout price summary: shop and platform coupon rows, gold member and activity
 * discounts, the shop card and join card rows, and a recommended card list. fillData stores the
 * pre-submit and price data in fields and rebuilds every row from them. The click listeners wired
 * in the second init block read those fields when tapped, so they act on whatever fillData stored
 * last. Choices are not applied here: they are handed back through the callbacks registered by the
 * set methods, and each callback is skipped if it was never set.
 */
package com.renvazo.shopping.checkout.view

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.toast.ToastUtil
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.shopping.R
import com.renvazo.shopping.checkout.api.model.CheckoutCoupon
import com.renvazo.shopping.checkout.api.model.CheckoutJoinCard
import com.renvazo.shopping.checkout.api.model.CheckoutShopCard
import com.renvazo.shopping.checkout.api.model.PreSubmitData
import com.renvazo.shopping.checkout.api.model.PreSubmitPriceData
import com.renvazo.shopping.checkout.ui.CheckoutHelper
import com.renvazo.shopping.checkout.ui.ShopCardChooseDialog
import com.renvazo.shopping.checkout.ui.dialog.UnionCardRuleDialog
import com.renvazo.util.goneOrVisible
import com.renvazo.util.visibleOrGone
import kotlinx.android.synthetic.main.shopping_checkout_total_summary.view.*

class TotalSummaryView(context: Context) : FrameLayout(context) {
    // Runs before the field initializer below, because Kotlin runs initializers and init blocks in
    // declaration order, and the synthetic bottomView lookup needs the inflated children.
    init {
        inflate(context, R.layout.shopping_checkout_total_summary, this)
    }

    private var mBottomView: LinearLayout = bottomView

    // Receives the new shop card selection: an empty list to clear it, the single card as a
    // one-element list, or the list returned by the chooser dialog.
    private var mOnShopCardChangedAction: ((list: List<CheckoutShopCard>) -> Unit)? = null
    fun setShopCardChangedAction(action: (list: List<CheckoutShopCard>) -> Unit) {
        mOnShopCardChangedAction = action
    }

    private var mChooseCouponAction: ((list: List<CheckoutCoupon>) -> Unit)? = null
    fun setChooseCouponAction(action: (list: List<CheckoutCoupon>) -> Unit) {
        mChooseCouponAction = action
    }

    private var mChooseShopCouponAction: ((list: List<CheckoutCoupon>) -> Unit)? = null
    fun setChooseShopCouponAction(action: (list: List<CheckoutCoupon>) -> Unit) {
        mChooseShopCouponAction = action
    }

    // Receives the requested selected state, which is the inverse of the current one, together
    // with the join card's shopIds.
    private var mJoinCardChangedAction: ((isSelected: Boolean, shopIds: List<String?>?) -> Unit)? = null
    fun setJoinCardChangedAction(action: (isSelected: Boolean, shopIds: List<String?>?) -> Unit) {
        mJoinCardChangedAction = action
    }

    // Forwards the selection status reported by unionCardListView.
    private var unionCardCall: ((status: Boolean) -> Unit)? = null
    fun setRecommendJoinCardSelectAction(action: (status: Boolean) -> Unit) {
        unionCardCall = action
    }

    private var mPreInfo: PreSubmitData? = null
    private var mInfo: PreSubmitPriceData? = null
    private var mSelectDiscountType: Int? = null

    // Keeps 2 until fillData runs and is only passed on to ShopCardChooseDialog.
    private var mPlaceOderSource: Int = 2
    private var mInvokeSubFrom = ""

    // Saves every argument for the listeners and the chooser dialog, then rebuilds each row in
    // turn; updateCouponSelect is only run when the hint is tapped.
    fun fillData(preInfo: PreSubmitData, info: PreSubmitPriceData, invokeSubFrom: String, placeOderSource: Int, selectDiscountType: Int?, updateCouponSelect: () -> Unit) {
        mPreInfo = preInfo
        mInfo = info
        mInvokeSubFrom = invokeSubFrom
        mPlaceOderSource = placeOderSource
        mSelectDiscountType = selectDiscountType
        couponSelectLayout.visibility = (preInfo.selectDiscountType == 0).goneOrVisible()
        // Type 2 shows the card wording; any other value, including null, shows the activity
        // wording.
        couponHint.text = if (preInfo.selectDiscountType != null
                && preInfo.selectDiscountType == 2) "使用店铺卡/联名卡，不参加活动" else "享受活动优惠，不使用店铺/联名卡"
        couponHint.setOnClickListener {
            updateCouponSelect.invoke()
        }

        // 店铺优惠券，只有单店铺才显示
        if (preInfo.isSingleOrderBlock()) {
            shopCouponLayout.visibility = View.VISIBLE
            // Both values come from the first order block only; a null coupon list gives false and
            // 0.
            val haveCoupon = preInfo.orderBlockList?.firstOrNull()?.shopCoupons?.isNotEmpty() ?: false
            val couponCount = preInfo.orderBlockList?.firstOrNull()?.shopCoupons?.size ?: 0
            // A resource id of 0 leaves the end drawable empty, so the arrow appears only when
            // there is a coupon to choose.
            val drawableEndId = if (haveCoupon) R.drawable.icon_arrow_right else 0
            shopCouponDiscount.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableEndId, 0)
            // The !! assertions expect a first block to exist whenever isSingleOrderBlock is true.
            ViewHelper.fillUseCouponText(shopCouponDiscount, couponCount, preInfo.orderBlockList!!.firstOrNull()!!.shopCouponFee)
            // haveCoupon is captured at fill time, so a tap does nothing for a block that had no
            // coupons.
            shopCouponLayout.setOnClickListener {
                if (haveCoupon) {
                    mChooseShopCouponAction?.invoke(preInfo.orderBlockList!!.firstOrNull()!!.shopCoupons)
                }
            }
        } else {
            shopCouponLayout.visibility = View.GONE
        }

        // 优惠券
        val haveCoupon = info.platformCoupons?.isNotEmpty() ?: false
        val couponCount = info.platformCoupons?.size ?: 0
        val drawableEndId = if (haveCoupon) R.drawable.icon_arrow_right else 0
        platformCouponDiscount.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableEndId, 0)
        // A null platform coupon fee is passed as an empty string.
        ViewHelper.fillUseCouponText(platformCouponDiscount, couponCount, info.platformCouponFee ?: "")
        platformCouponLayout.setOnClickListener {
            if (haveCoupon) {
                mChooseCouponAction?.invoke(info.platformCoupons!!)
            }
        }


        // 黄金会员卡
        goldCardDiscount.text = "- ¥ ${info.platformVipFee}"
        // The row is shown only when Utils.safeDouble of the fee is above 0.
        goldCardLayout.visibility = (Utils.safeDouble(info.platformVipFee) > 0).visibleOrGone()

        // 活动优惠
        activityDiscount.text = "- ¥ " + info.shopActivityFee
        activityDiscountLayout.visibility = (Utils.safeDouble(info.shopActivityFee) > 0).visibleOrGone()

        // 店铺卡
        val isHaveShopCard = info.shopCards?.isNotEmpty() ?: false
        // The whole row is hidden when shopCards is null or empty, so updateShopCardUI never gets
        // an empty list from here.
        shopCardLayout.visibility = isHaveShopCard.visibleOrGone()
        if (isHaveShopCard) {
            updateShopCardUI(info.shopCardFee, info.shopCards!!)
        }

        // 联名卡
        val isHaveJoinCard = info.joinCard?.haveCard() ?: false
        joinCardLayout.visibility = isHaveJoinCard.visibleOrGone()
        // This visibility is provisional, because updateJoinCardUI sets the list again based on
        // recommendCards.
        unionCardListView.visibility = isHaveJoinCard.visibleOrGone()
        if (isHaveJoinCard) {
            updateJoinCardUI(info.joinCard!!)
        }
    }

    // Applies the same type-to-text rule as fillData, so the hint can change without a full
    // refill.
    fun updateSelectText(type: Int?) {
        couponHint.text = if (type != null
                && type == 2) "使用店铺卡/联名卡，不参加活动" else "享受活动优惠，不使用店铺/联名卡"
    }


    private fun updateJoinCardUI(joinCard: CheckoutJoinCard) {
        // enableUse being false or null dims the row; later branches may reset the alpha.
        joinCardSingleUse.alpha = if (joinCard.enableUse == true) 1f else 0.3f
        val icon_choose = R.drawable.shopping_cart_check_selector
        joinCardSingleUse.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon_choose, 0)

        // Selected shows balance and used amounts, and the regex styles each "¥ amount" match bold
        // red: balance 50.00 and paid 12.5 styles "¥ 50.00" and "¥ 12.5". A zero balance shows a
        // buy prompt when no recommended cards exist and "no balance" otherwise. Any other balance
        // shows the plain amount.
        joinCardSingleUse.text = if (joinCard.isSelected()) {
            // 余额和使用金额中的价格加粗着色
            SpanUtils.Builder("余额 ¥ ${joinCard.balanceFee} 使用 ¥ ${joinCard.paidFee}",
                    "¥ \\d+\\.?\\d*", true)
                    .setStyle(Typeface.BOLD).setColor(0xFFAF1D1D.toInt()).build()
        } else if (Utils.safeDouble(joinCard.balanceFee) == 0.toDouble()) {
            // This branch forces full alpha and an arrow even when enableUse is not true, because
            // the row becomes a buy entrance.
            if (joinCard.recommendCards.isNullOrEmpty()) {
                // 可用余额为0且无推荐卡时，引导购卡
                HAnalytics.onAppear("b-order-submit.joincard-recommend-buyentrance.\$")

                val icon_right = R.drawable.icon_arrow_right
                joinCardSingleUse.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon_right, 0)
                joinCardSingleUse.alpha = 1f
                // A null advertised discount is shown as 0.
                SpanUtils.Builder("购卡立享优惠，本单最高可省￥${joinCard.advertisDiscountFee ?: 0}", 0)
                        .setColor(0xFFAF1D1D.toInt()).build()
            } else {
                joinCardSingleUse.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                SpanUtils.Builder("无可用余额", 0)
                        .setColor(0xFF999999.toInt()).build()
            }
        } else {
            "余额 ¥ ${joinCard.balanceFee}"
        }

        // The selected state drives the check selector drawable and decides which branch the click
        // listener takes.
        joinCardSingleUse.isSelected = joinCard.isSelected()

        val showRecommend = !joinCard.recommendCards.isNullOrEmpty()

        // Overrides the visibility set in fillData: the list is shown only when there are
        // recommended cards.
        unionCardListView.visibility = showRecommend.visibleOrGone()
        if (showRecommend) {
            unionCardListView.setData(joinCard)
            HAnalytics.onAppear("b-order-submit.joincard-recommend-list.\$")
        }
    }

    //刷新店铺卡UI
    private fun updateShopCardUI(shpCardDiscountFee: String?, shopCards: List<CheckoutShopCard>) {
        // Hides every child of shopCardDetail first; each path below then calls showOne once, so
        // exactly one child ends up visible.
        hideAllShopCardChildren()

        when {
            // A positive shop card discount means a card is already applied.
            Utils.safeDouble(shpCardDiscountFee) > 0 -> {
                // 使用店铺卡（单）
                if (mPreInfo?.orderBlockList?.size == 1) {
                    val shopCard = shopCards.first()
                    val joinSpan = SpanUtils.Builder("余额 ¥ ${shopCard.balanceFee} 使用 ¥ ${shopCard.paidFee}",
                            "¥ \\d+\\.?\\d*", true)
                            .setStyle(Typeface.BOLD).setColor(0xFFAF1D1D.toInt()).build()
                    shopCardSingleUse.text = joinSpan
                    shopCardSingleUse.isSelected = true
                    shopCardSingleUse.alpha = 1f
                    showOne(shopCardSingleUse)

                    return
                }

                shopCardDiscount.text = "- ¥ $shpCardDiscountFee"
                showOne(shopCardDiscount)
            }
            else -> {
                // 单店铺且仅一张无需引导购卡的店铺卡
                if (mPreInfo?.orderBlockList?.size == 1 && shopCards.size == 1 && !shopCards.first().needAdvertise) {
                    shopCardSingleUse.text = "余额 ¥ ${shopCards.first().balanceFee}"
                    shopCardSingleUse.isSelected = false
                    shopCardSingleUse.alpha = if (shopCards.first().enableUse == true) 1f else 0.3f
                    showOne(shopCardSingleUse)
                    return
                }

                // 多张店铺卡：有无需引导购卡的卡时显示使用，否则显示购卡引导
                val advertiseCount = shopCards.count { it.needAdvertise }

                when {
                    advertiseCount < shopCards.size -> {
                        showOne(shopCardUse)
                    }
                    else -> {
                        showOne(shopCardBuyGuide)
                    }
                }
            }
        }
    }

    // Only sets the view visible; it relies on hideAllShopCardChildren having hidden the others.
    private fun showOne(view: View) {
        view.visibility = View.VISIBLE
    }

    private fun hideAllShopCardChildren() {
        for (index in 0 until shopCardDetail.childCount) {
            shopCardDetail.getChildAt(index).visibility = View.GONE
        }
    }

    // Runs after the inflating init, so the synthetic views exist; before fillData the fields are
    // null and most taps do nothing.
    init {
        // 购卡
        shopCardBuyGuide.setOnClickListener {
            // The count is read from the price data's orderBlockList, while the shop id is read
            // from the pre-submit data: more than one opens the chooser, exactly one opens the
            // purchase page, and zero does nothing.
            val shopCardsSize = mInfo?.orderBlockList?.size ?: 0
            if (shopCardsSize > 1) {
                showShopCardChoose()
            } else if (shopCardsSize == 1) {
                // 跳转到购卡页面
                val shopCard = mInfo?.shopCards?.firstOrNull()
                val shopId = mPreInfo?.orderBlockList?.firstOrNull()?.shopId
                if (shopId != null) {
                    // The shop id is appended as artisanId to the route built by Utils.open.
                    val url = "?sourceType=orderRecharge&artisanId=$shopId&studio=false"
                    HRouter.open(context, Utils.open("app/prePayCard/artisan") + url)
                }
            }
        }

        // 使用店铺卡
        shopCardUse.setOnClickListener {
            showShopCardChoose()
        }

        // 店铺抵扣（多个）
        shopCardDiscount.setOnClickListener {
            showShopCardChoose()
        }

        // 单一一张店铺卡
        shopCardSingleUse.setOnClickListener {
            // 取消选中
            if (it.isSelected) {
                // Tapping a selected single card clears the shop card selection.
                mOnShopCardChangedAction?.invoke(emptyList())
            } else {
                val shopCard = mInfo?.shopCards?.first()
                // Only an explicit false blocks the tap; a null enableUse goes on.
                if (shopCard?.enableUse == false) {
                    ToastUtil.show("店铺卡不可使用")
                    return@setOnClickListener
                }
                // 已选优惠券时提示不可同享
                val containShopCoupon = CheckoutHelper.alreadyUseShopCoupon(shopCard?.shopIds, mPreInfo)
                val containPlatformCoupon = CheckoutHelper.alreadyUsePlatformShopCoupon(mPreInfo)
                // Only one conflict toast is shown, with the shop coupon check first, and the card
                // is still forwarded on the next line.
                if (containShopCoupon)
                    ToastUtil.show("不可与已选优惠券同享")
                else if (containPlatformCoupon)
                    ToastUtil.show("不可与已选优惠券同享")
                mOnShopCardChangedAction?.invoke(mutableListOf(shopCard!!))
            }
        }

        // 单一一张联名卡
        joinCardSingleUse.setOnClickListener {

            // 引导购卡点击
            if (mInfo?.joinCard?.needAdvertise == true && (mInfo?.joinCard?.recommendCards.isNullOrEmpty())
                    && Utils.safeDouble(mInfo?.joinCard?.balanceFee) == 0.toDouble()) {
                // 跳转到联名卡列表（联名卡购买）
                HRouter.action(Utils.action("action/product/unionCard/list/dialog"), mapOf("context" to context))
                // This click event pairs with the appear event logged when the buy prompt is
                // drawn; it is reached only with needAdvertise true, no recommended cards and a
                // zero balance.
                HAnalytics.onEvent("b-order-submit.joincard-recommend-buyentrance.\$")
                return@setOnClickListener
            }

            // A selected join card cannot be unselected while a recommended card is selected in
            // the list.
            if (mInfo?.joinCard?.isSelected() == true && unionCardListView.haveSelect()) {
                ToastUtil.show(context, "不可反选，联名卡金额可叠加使用")
                return@setOnClickListener
            }

            when {
                it.isSelected -> {
                    // Passes false, asking to clear the selected join card.
                    mJoinCardChangedAction?.invoke(!it.isSelected, mInfo?.joinCard?.shopIds)
                }
                else -> {
                    // 已选优惠券时提示不可同享
                    val containShopCoupon = CheckoutHelper.alreadyUseShopCouponMutexJoinCard(mPreInfo)
                    val containPlatformCoupon = CheckoutHelper.alreadyUsePlatformShopCoupon(mPreInfo)
                    if (containShopCoupon)
                        ToastUtil.show("不可与已选优惠券同享")
                    else if (containPlatformCoupon)
                        ToastUtil.show("不可与已选优惠券同享")
                    mJoinCardChangedAction?.invoke(!it.isSelected, mInfo?.joinCard?.shopIds)
                }
            }
        }

        // 推荐卡
        unionCardListView.setSelectCall { status ->
            unionCardCall?.invoke(status)
        }

        // The question mark opens the join card rule dialog.
        joinCardQA.setOnClickListener {
            UnionCardRuleDialog(context).show()
        }
    }

    // Each call builds a new dialog, fills it after show with the values saved by fillData, and
    // forwards its OK result through the shop card callback; it does nothing until fillData has
    // run.
    private fun showShopCardChoose() {
        if (mPreInfo != null) {
            val shopCardDialog = ShopCardChooseDialog(context)
            shopCardDialog.show()
            shopCardDialog.fillData(mPreInfo!!, mInvokeSubFrom, mPlaceOderSource, mSelectDiscountType)
            shopCardDialog.setOkAction {
                mOnShopCardChangedAction?.invoke(it)
            }
        }
    }
}
