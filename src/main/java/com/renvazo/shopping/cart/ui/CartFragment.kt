/*
 * Shows the shopping cart as a sectioned list and sends select, quantity and delete changes back
 * to the server. Both load paths, requestCartData and requestUpdateCartInfo, pass their result to
 * cartDataLoadDone. That method stores mCartInfo and prepares it with mUnSelectableStatus. It then
 * rebuilds the CartSectionData section types and calls updateCartInfoUI, which redraws the adapter
 * and the bottom bars. The mRequesting flag is shared by both requests, and mEditMode is read
 * lazily by the row views. process registers with EventBus and onDestroy unregisters, so
 * MagicConfigEvent can refresh the banner while the fragment is alive.
 */
package com.renvazo.shopping.cart.ui

import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.MessageEvent
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.base.utils.apm.Apm

import com.afollestad.materialdialogs.MaterialDialog
import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.address.model.Address
import com.renvazo.base.checkout.CheckoutItem
import com.renvazo.base.coupon.model.MyCouponItem
import com.renvazo.base.toast.ToastUtil
import com.renvazo.callback.HApiCallback
import com.renvazo.common.image.HImageLoader
import com.renvazo.commons.core.component.BaseFragment
import com.renvazo.commons.core.utils.StatusBarCompat
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.event.MagicConfigEvent
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.shopping.R
import com.renvazo.shopping.cart.api.CartApi
import com.renvazo.shopping.cart.api.model.CartDataListInfo
import com.renvazo.shopping.cart.api.model.CartGroupInfo
import com.renvazo.shopping.cart.api.model.CartItem
import com.renvazo.shopping.cart.api.model.CartProductInfo
import com.renvazo.shopping.cart.api.model.CartPromotionInfo
import com.renvazo.shopping.cart.view.CartBottomActionView
import com.renvazo.shopping.cart.view.CartDividerView
import com.renvazo.shopping.cart.view.CartEmptyView
import com.renvazo.shopping.cart.view.CartProductView
import com.renvazo.shopping.cart.view.CartPromotionView
import com.renvazo.shopping.cart.view.CartSectionFooterView
import com.renvazo.shopping.cart.view.CartSectionInvalidView
import com.renvazo.shopping.cart.view.CartSectionShopView
import com.renvazo.util.goneOrVisible
import com.renvazo.util.visibleOrGone
import com.renvazo.widget.FullLinearLayoutManager
import com.renvazo.widget.adapter.RecyclerHolder
import com.renvazo.widget.adapter.SectionBaseAdapter

import java.io.Serializable

import kotlinx.android.synthetic.main.shopping_cart_fragment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Works both inside CartActivity and in other hosts; onActivityCreated shows the back button and
 * clears the root padding only in CartActivity.
 */
class CartFragment : BaseFragment() {

    /**
     * Guards both requestCartData and requestUpdateCartInfo: it is set before a CartApi call and
     * cleared in that call's onComplete. While any request is in flight, a new load or a new
     * update is dropped without notice, so a tap during a refresh does nothing.
     */
    private var mRequesting: Boolean = false
    /**
     * Toggled by cartEdit. Views read it through `{ mEditMode }` lambdas, so they see the current
     * value at click time, not at bind time. It also makes select-all include unselectable SKUs
     * and is passed to isAllSelected.
     */
    private var mEditMode: Boolean = false
    private val mAdapter = Adapter()
    /**
     * Null before the first load, after a null result, and while logged out. The adapter
     * dereferences it with !! only for type-2 sections, which exist only after a load that
     * returned shops.
     */
    private var mCartInfo: CartDataListInfo? = null
    /**
     * The product row whose action layout is open. setMoreAction sets it, hideProductAction clears
     * it, and handleTouchDownEvent uses it to close the layout on a touch outside.
     */
    private var mActionProductView: CartProductView? = null
    /**
     * Refreshed by updateCurrentLocation on every resume or show, and handed to the address screen
     * when the title is clicked.
     */
    private var mAddress: Address? = null
    /**
     * Maps skuId to the selected flag the user chose for SKUs that are not selectable. It is
     * passed to prepareDataList on every load. Entries are only added or overwritten here, never
     * removed.
     */
    private val mUnSelectableStatus = mutableMapOf<String, Boolean>()

    override fun getContentLayout(): Int = R.layout.shopping_cart_fragment

    override fun setListeners() {
        appBack.setOnClickListener { activity?.finish() }
        cartTitleLayout.setOnClickListener {
            val bundle = Bundle()
            // The cast to Serializable? lets a null address go into the bundle as null.
            bundle.putSerializable("address", mAddress as Serializable?)
            HRouter.open(activity, Utils.open("app/address/reset"), bundle)
            AppClickAgent.onEvent(it.context, "b-shopcart.address.\$")
            HAnalytics.onEvent("b-shopcart.address.\$")
        }
        // Retrying from the error page calls requestCartData directly, skipping the login check in
        // refreshCartData.
        pageLoading.setOnErrorRefreshClickListener { requestCartData() }
        refreshLayout.setOnRefreshListener { refreshCartData() }
        // The root layout reports each touch-down point in screen coordinates, for comparison with
        // the open product action view.
        cartRootLayout.setTouchDownAction { handleTouchDownEvent(it) }
        // Each click scrolls to the next buy-limited product; the view's tag holds the next index.
        buyLimitTipLayout.setOnClickListener { scrollToBuyLimitProduct(it) }
    }

    override fun findViews(v: View?) {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val isSingleActivity = activity is CartActivity
        appBack.visibility = visibleOrGone(isSingleActivity)
        if (isSingleActivity) {
            cartRootLayout.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Registration here pairs with unregister in onDestroy; initView must run before any load so
     * the adapter and bottom bar listeners exist.
     */
    override fun process() {
        EventBus.getDefault().register(this)
        initView()
        updateBannerView()
    }

    private fun initView() {
        // 沉浸式状态栏需要增加顶部偏移
        if (StatusBarCompat.isSupportTranslucentStatusBar()) {
            // With a translucent status bar the title is pushed down by the status bar height.
            cartTitleLayout.setPadding(0, UIUtils.getStatusBarHeight(), 0, 0)
        }

        cartRecyclerView.layoutManager = FullLinearLayoutManager(context)
        cartRecyclerView.addItemDecoration(ItemDecoration())
        // Cleared before the adapter is attached, so the adapter starts with no sections until a
        // load or the logged-out path adds them.
        CartSectionData.clear()
        cartRecyclerView.adapter = mAdapter
        // 管理行为，默认隐藏
        cartEdit.visibility = View.GONE
        // The button's selected state is the source of mEditMode. updateCartInfoUI rebinds every
        // row, and each row reads the new mode through its lambda.
        cartEdit.setOnClickListener {
            it.isSelected = !it.isSelected
            mEditMode = it.isSelected
            cartEdit.text = if (mEditMode) "完成" else "管理"
            cartBottomLayout.switchToEditMode(mEditMode)
            updateCartInfoUI()
            val spmTag = if (it.isSelected) "b-shopcart.address.edit\$" else "b-shopcart.address.finish\$"
            AppClickAgent.onEvent(it.context, spmTag)
            HAnalytics.onEvent(spmTag)
        }
        cartBottomLayout.setActionListener(object : CartBottomActionView.ActionListener {
            override fun onSelectAllChanged(selectAll: Boolean) {
                mCartInfo?.let { cartInfo ->
                    val all = cartInfo.selectableSkuIds()
                    val invalid = cartInfo.unSelectableSkuIds()
                    val skuIds = arrayListOf<String>()
                    all?.let { skuIds.addAll(it) }
                    if (mEditMode && invalid != null) {
                        // 管理模式全选支持不可选商品
                        skuIds.addAll(invalid)
                        invalid.forEach { mUnSelectableStatus[it] = selectAll }
                    }
                    if (skuIds.isEmpty()) {
                        ToastUtil.show("没有可以选择的商品哦~")
                    } else {
                        // A null operate marks this as a selection update, not a delete; skuNum is
                        // 0.
                        requestUpdateCartInfo(skuIds, null, 0, selectAll)
                    }
                }
            }

            override fun onDiscountClick() {
                showDiscountDetail()
                AppClickAgent.onEvent(activity, "b-shopcart.Discount details.\$")
                HAnalytics.onEvent("b-shopcart.Discount details.\$")
            }

            override fun onCheckoutClick() {
                checkout()
                AppClickAgent.onEvent(activity, "b-shopcart.submit_order.\$")
                HAnalytics.onEvent("b-shopcart.submit_order.\$")
            }

            override fun onDeleteClick() {
                // Uses the current selection; nothing is sent until the confirmation dialog's
                // positive button.
                val skuIds = mCartInfo?.selectedSkuIds()
                if (skuIds.isNullOrEmpty()) {
                    ToastUtil.show("您还没有选择商品哦~")
                } else {
                    showDeleteProductAlert(skuIds)
                    AppClickAgent.onEvent(activity, "b-shopcart.Batch deletion.\$")
                    HAnalytics.onEvent("b-shopcart.Batch deletion.\$")
                }
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Sets status bar style 2 each time the fragment becomes visible again.
        if (!hidden && activity != null) {
            StatusBarCompat.setStatusBarStyle(activity!!.window, 2)
        }

        // On show, the same steps as onResume run: close any open row action, reload the address,
        // refresh the cart, start page analytics.
        if (!hidden) {
            hideProductAction()
            updateCurrentLocation()
            refreshCartData()
            AppClickAgent.onPageStart("b-shopcart")
            HAnalytics.onResume(this, "b-shopcart")
        } else {
            HAnalytics.onPause(this)
        }
    }

    override fun onResume() {
        super.onResume()
        StatusBarCompat.setStatusBarStyle(activity!!.window, 2)
        hideProductAction()
        updateCurrentLocation()
        refreshCartData()
        AppClickAgent.onPageStart("b-shopcart")
        HAnalytics.onResume(this, "b-shopcart")
    }

    override fun onPause() {
        super.onPause()
        HAnalytics.onPause(this)
    }

    private fun updateCurrentLocation() {
        // The address comes from a router action cast to Address?; when it is null the label falls
        // back to the default city text.
        mAddress = HRouter.action(Utils.action("action/address/getReserveAddress/display")) as Address?
        val displayAddress = mAddress?.displayAoiAddress ?: "北京市"
        cartLocation.text = "服务地址：$displayAddress"
    }

    internal fun refreshCartData() {
        // Logged out: no request is made. A single type-0 section makes the adapter show the empty
        // view with fillData(false). Nulling mCartInfo hides the edit button and bottom bar, and
        // the refresh indicator closes after 300 ms.
        if (Settings.isNotLoggedIn()) {
            pageLoading.showContent()
            CartSectionData.clear()
            CartSectionData.addSection(0)
            mCartInfo = null
            updateCartInfoUI()
            refreshLayout.finishRefresh(300)
        } else {
            requestCartData()
        }
    }

    private fun requestCartData() {
        // 避免多次重复请求
        if (mRequesting) return
        mRequesting = true

        // The full-page loader shows only when no shops are on screen; otherwise the current list
        // stays visible during the refresh.
        val show = mCartInfo?.shops.isNullOrEmpty()
        if (show) {
            pageLoading.showLoading()
        }

        CartApi.list(object : RxSubscriber<CartDataListInfo>() {
            override fun doNext(result: CartDataListInfo?) {
                pageLoading.showContent()
                cartDataLoadDone(result)
                // A null result is still rendered, as a type-1 empty section, and is also reported
                // through Apm.blank.
                if (result == null) {
                    Apm.blank("购物车", "/shopcart")
                }
            }

            override fun errorCall(e: RxException?) {
                pageLoading.showNetworkError()
                ToastUtil.show(e?.apiMessage)
                Apm.blank("购物车", "/shopcart")
            }

            override fun onComplete() {
                mRequesting = false
                // The synthetic view reference can be null once the fragment's view is gone, so it
                // is checked before finishing the refresh.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh()
                }
            }
        })
    }

    /**
     * Example: 3 shops give addSections(2, 3), three type-2 sections numbered 0 to 2. The adapter
     * uses that section number as the index into shops, so section order must match shops order.
     * Null or empty shops give one type-1 section.
     */
    private fun cartDataLoadDone(result: CartDataListInfo?) {
        mCartInfo = result
        mCartInfo?.prepareDataList(mUnSelectableStatus)

        val showInvalid = mCartInfo?.shops.isNullOrEmpty()
        CartSectionData.clear()
        if (showInvalid) {
            CartSectionData.addSection(1)
        } else {
            val shopsCount = mCartInfo?.shops?.size ?: 0
            CartSectionData.addSections(2, shopsCount)
        }
        updateCartInfoUI()
    }

    /**
     * Redraws the list first, then hides the edit button and bottom bar when there are no shops.
     * The bottom bar gets the select-all state for the current mode, the price info and the
     * selected count.
     */
    private fun updateCartInfoUI() {
        mAdapter.notifyDataSetChanged()
        val isEmpty = mCartInfo?.shops.isNullOrEmpty()

        cartEdit.visibility = goneOrVisible(isEmpty)
        // 底部Action
        val isAllSelected = mCartInfo?.isAllSelected(mEditMode) ?: false
        cartBottomLayout.fillData(isAllSelected, mCartInfo?.priceInfo, mCartInfo?.selectedSkuCount() ?: 0)
        cartBottomLayout.visibility = goneOrVisible(isEmpty)

        // 底部凑单信息
        crossShopBottomTipsLayout.visibility = visibleOrGone(mCartInfo?.isBottomPromotionTip() == true)
        if (crossShopBottomTipsLayout.visibility == View.VISIBLE) {
            crossShopBottomTipsTag.text = mCartInfo?.bottomPromotionTip?.promotionTypeName
            crossShopBottomTipsText.text = mCartInfo?.bottomPromotionTip?.promotionMessage
            // 凑单按钮缺少名称或链接时隐藏
            val lackSearchAction = StringUtil.isAnyEmpty(mCartInfo?.bottomPromotionTip?.searchName, mCartInfo?.bottomPromotionTip?.searchUrl)
            tipsActionBtn.visibility = goneOrVisible(lackSearchAction)
            tipsActionBtn.text = mCartInfo?.bottomPromotionTip?.searchName
            tipsActionBtn.setOnClickListener { JumpUtil.jumpToParseUri(mCartInfo?.bottomPromotionTip?.searchUrl) }
        }

        // Clearing the tag restarts buy-limit cycling at the first product after every redraw.
        buyLimitTipLayout.tag = null
        // The buy-limit tip appears only when positions exist and the cross-shop tip is hidden, so
        // the two tips never show together.
        val showBuyLimitTip = mCartInfo?.localBuyLimitPosition?.isNotEmpty() == true && crossShopBottomTipsLayout.visibility == View.GONE
        buyLimitTipLayout.visibility = visibleOrGone(showBuyLimitTip)
    }

    /**
     * A null operate means a select or quantity update; any non-null value means delete. Deletes
     * use 1 for user deletes and 2 for clearing an invalid group, which also shows a toast. Select
     * and delete calls pass skuNum 0, and quantity changes pass the new count with isSelected
     * false.
     */
    internal fun requestUpdateCartInfo(skuIds: List<String>, operate: Int?, skuNum: Int, isSelected: Boolean) {
        if (mRequesting) return
        mRequesting = true

        // A modal progress covers the screen until onComplete dismisses it.
        Utils.showEmptyProgress(activity, false)
        val forDelete = operate != null
        CartApi.update(skuIds, forDelete, skuNum, isSelected, object : RxSubscriber<CartDataListInfo>() {
            override fun doNext(result: CartDataListInfo?) {
                cartDataLoadDone(result)
                // Only deletions post the cart-amount event; selection and quantity updates do
                // not.
                if (forDelete) {
                    if (operate == 2) {
                        ToastUtil.show("已清空失效商品")
                    }
                    EventBus.getDefault().post(MessageEvent("_action_update_cart_amount"))
                }
            }

            override fun errorCall(e: RxException?) {
                ToastUtil.show(e?.message)
            }

            override fun onComplete() {
                mRequesting = false
                Utils.dismissProgress()
            }
        })
    }

    internal fun showClearInvalidAlert(group: CartGroupInfo) {
        // Sends every SKU in the invalid group with operate 2 right away, with no dialog.
        val skuIds = group.localProductList.map { it.skuId }
        requestUpdateCartInfo(skuIds, 2, 0, false)
    }

    private fun showDeleteProductAlert(skuIds: List<String>) {
        // Confirming sends the selected SKUs with operate 1; cancelling sends nothing.
        MaterialDialog.Builder(activity!!)
                .title("提示")
                .content("确认删除选中商品吗？")
                .positiveText("确认")
                .positiveColorRes(R.color.cl_be865d)
                .onPositive { _, _ -> requestUpdateCartInfo(skuIds, 1, 0, false) }
                .negativeText("取消")
                .negativeColor(0xff666666.toInt())
                .show()
    }

    /**
     * Example: a row at screen (0, 400) with size 1080x300 gives the rect 0,400 to 1080,700. A
     * touch at y 750 falls outside it and closes the row's action layout.
     */
    private fun handleTouchDownEvent(point: Point) {
        mActionProductView?.let {
            val location = IntArray(2)
            it.getLocationOnScreen(location)
            val viewRect = Rect(location[0], location[1], location[0] + it.width, location[1] + it.height)
            if (!viewRect.contains(point.x, point.y)) {
                hideProductAction()
            }
        }
    }

    /**
     * Safe to call repeatedly; it does nothing when no row is open.
     */
    private fun hideProductAction() {
        if (mActionProductView != null) {
            mActionProductView?.hideActionLayout()
            mActionProductView = null
        }
    }

    private fun scrollToBuyLimitProduct(view: View) {
        val count = mCartInfo?.localBuyLimitPosition?.size ?: 0
        if (count == 0) return

        // Example: positions [4, 9, 15]. A null tag starts at index 0, and taps then scroll to 4,
        // 9 and 15. The tag then reaches 3, and 3 % 3 wraps back to 4. The tag keeps growing, but
        // the modulo keeps the index in range.
        val index = ((view.tag as Int?) ?: 0) % count
        val position = mCartInfo?.localBuyLimitPosition?.get(index) ?: 0
        (cartRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)

        view.tag = index + 1
    }

    /**
     * Does nothing for an empty or null shopId. Otherwise it fetches that shop's coupons through a
     * router action with the common network params.
     */
    internal fun loadCouponList(shopId: String?) {
        if (TextUtils.isEmpty(shopId)) {
            return
        }
        val params = NetUtils.getCommonMap()
        params["shopId"] = shopId
        HRouter.action(
                Utils.action("action/product/receive/coupon/list"),
                params,
                object : HApiCallback<List<MyCouponItem>>() {
                    override fun apiOk(couponList: List<MyCouponItem>?) {
                        // A null list still opens the dialog, with an empty list.
                        showCouponListDialog(couponList ?: listOf())
                    }

                    override fun apiFailure(e: RxException?) {
                        ToastUtil.show(e?.apiMessage)
                    }
                }
        )
    }

    /**
     * Returns if the fragment is detached. Closing the dialog runs refreshCartData so the cart is
     * reloaded.
     */
    private fun showCouponListDialog(couponList: List<MyCouponItem>) {
        if (activity == null) return
        val params = mutableMapOf<String, Any>()
        params["KEY_ACTIVITY_Data"] = activity!!
        params["COUPON_DATA"] = couponList
        params["dismissAction"] = Runnable {
            refreshCartData()
        }
        HRouter.action(Utils.action("action/product/receive/coupon/list/dialog"), params)
    }

    /**
     * Shows nothing without price info or without a discount. The popup gets the bottom bar's
     * screen y and is placed at 0,0 of the fragment root.
     */
    private fun showDiscountDetail() {
        val priceInfo = mCartInfo?.priceInfo ?: return
        if (!priceInfo.haveDiscount()) return
        val location = IntArray(2)
        cartBottomLayout.getLocationOnScreen(location)
        val popupWindow = CartDiscountPopupWindow(activity!!, location[1])
        popupWindow.fillData(priceInfo)
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0)
    }

    /**
     * Each selected SKU becomes a CheckoutItem. It carries a one-element promotion list when
     * currentPromotion has an id, and null otherwise. The checkout screen opens with source 2 and
     * the cart as the previous page.
     */
    private fun checkout() {
        val skuIdsList = mCartInfo?.selectedSkuList()
        if (skuIdsList.isNullOrEmpty()) {
            ToastUtil.show("您还没有选择商品哦~")
        } else {
            val data = skuIdsList.map {
                val promotionId = it.currentPromotion()?.promotionId
                val promotionIds = if (promotionId != null) listOf(promotionId) else null
                CheckoutItem(it.skuId, it.productId, it.skuNum, promotionIds)
            }

            val bundle = Bundle()
            bundle.putSerializable("checkout_item_list", ArrayList(data))
            bundle.putInt("place_order_source", 2)
            bundle.putString("spm_pre", "b-shopcart")
            HRouter.open(context, Utils.open("shopping/checkout"), bundle)
        }
    }

    /**
     * Section types come from CartSectionData: 0 and 1 render a single empty view, and 2 renders a
     * shop. For type 2, the section index is also the index into mCartInfo.shops.
     */
    inner class Adapter : SectionBaseAdapter() {
        /**
         * Header view types; item view types below use their own numbering.
         */
        private val sectionShop = 0
        private val sectionInvalid = 1
        private val sectionCartEmpty = 2

        private val itemProduct = 0
        private val itemPromotion = 1
        private val itemDivider = 2

        override fun getSectionCount(): Int {
            return CartSectionData.getSectionCount()
        }

        override fun showSectionHeaderView(section: Int): Boolean {
            return true
        }

        override fun showSectionFooterView(section: Int): Boolean {
            // Only shop sections get a footer.
            return CartSectionData.getSectionType(section) == 2
        }

        override fun getSectionHeaderViewType(section: Int): Int {
            return when (CartSectionData.getSectionType(section)) {
                0, 1 ->
                    sectionCartEmpty
                else -> {
                    // getOrNull keeps an out-of-range section from throwing here. An invalid group
                    // gets the invalid header instead of the shop header.
                    if (mCartInfo!!.shops?.getOrNull(section)?.localInvalidGroup == true) sectionInvalid else sectionShop
                }
            }
        }

        override fun onCreateSectionHeaderViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
            val context = parent.context
            val view = when (viewType) {
                sectionShop -> CartSectionShopView(context)
                sectionInvalid -> CartSectionInvalidView(context)
                else -> CartEmptyView(context)
            }
            return RecyclerHolder(view)
        }

        override fun onCreateSectionFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
            val view = CartSectionFooterView(parent.context)
            return RecyclerHolder(view)
        }

        override fun onBindSectionHeaderViewHolder(holder: RecyclerHolder, section: Int, viewType: Int) {
            when (viewType) {
                sectionShop -> {
                    val cartSectionShopView = holder.itemView as CartSectionShopView
                    // The lambda lets the header read edit mode at the moment it is used.
                    cartSectionShopView.setEditMode { mEditMode }
                    cartSectionShopView.fillData(mCartInfo!!.shops!![section])
                    cartSectionShopView.setAction(
                            { group, selected ->
                                // 可能有部分不可选 需要记录状态
                                group.localProductList.filter { !it.isSelectable }
                                        .map { it.skuId }
                                        .forEach { mUnSelectableStatus[it] = selected }

                                // The whole group's SKUs are sent after the unselectable ones have
                                // had their state recorded.
                                val skuIds = group.localProductList.map { it.skuId }
                                requestUpdateCartInfo(skuIds, null, 0, selected)
                            },
                            {
                                loadCouponList(it.shopId)
                            }
                    )
                }
                sectionInvalid -> {
                    val invalidView = holder.itemView as CartSectionInvalidView
                    // The invalid header shows how many products the group holds; its action
                    // clears the group.
                    invalidView.fillData(mCartInfo!!.shops!![section].localProductList.size)
                    invalidView.setAction { showClearInvalidAlert(mCartInfo!!.shops!![section]) }
                }
                sectionCartEmpty -> {
                    val emptyView = holder.itemView as CartEmptyView
                    // true for type 1, loaded but empty; false for type 0, logged out.
                    emptyView.fillData(CartSectionData.getSectionType(section) == 1)
                }
            }
        }

        override fun onBindSectionFooterViewHolder(holder: RecyclerHolder, section: Int, viewType: Int) {
            // empty
        }

        override fun getItemCountInSection(section: Int): Int {
            if (CartSectionData.getSectionType(section) == 2) {
                // Empty and logged-out sections have no rows.
                return mCartInfo!!.shops!![section].localItems.size
            }
            return 0
        }

        override fun getItemInSectionViewType(section: Int, positionInSection: Int): Int {
            // Any item that is not a promotion or a divider is treated as a product row.
            val data = mCartInfo?.shops?.get(section)?.localItems?.get(positionInSection)
            return when (data) {
                is CartProductInfo -> itemProduct
                is CartPromotionInfo -> itemPromotion
                is CartItem.Divider -> itemDivider
                else -> itemProduct
            }
        }

        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
            val view = when (viewType) {
                itemPromotion -> CartPromotionView(parent.context)
                itemDivider -> CartDividerView(parent.context)
                else -> CartProductView(parent.context)
            }
            return RecyclerHolder(view)
        }

        override fun onBindItemViewHolder(holder: RecyclerHolder, section: Int, viewType: Int, positionInSection: Int) {
            val data = mCartInfo!!.shops!![section].localItems[positionInSection]
            when (viewType) {
                itemPromotion -> {
                    val promotionView = holder.itemView as CartPromotionView
                    promotionView.fillData(data as CartPromotionInfo)
                }
                itemDivider -> {
                    // empty
                }
                itemProduct -> {
                    bindProductItem(holder, data as CartProductInfo)
                }
            }
        }

        private fun bindProductItem(holder: RecyclerHolder, productInfo: CartProductInfo) {
            val productView = holder.itemView as CartProductView
            productView.setEditMode { mEditMode }
            productView.fillData(productInfo)
            // The select action records state for unselectable products. The quantity action sends
            // the new skuNum with isSelected false, and the third action reloads the cart.
            productView.setAction(
                    { product, selected ->
                        if (!product.isSelectable) {
                            mUnSelectableStatus[product.skuId] = selected
                        }
                        requestUpdateCartInfo(listOf(product.skuId), null, 0, selected)
                    },
                    { product, skuNum ->
                        requestUpdateCartInfo(listOf(product.skuId), null, skuNum, false)
                    },
                    {
                        refreshCartData()
                    }
            )
            // The first action remembers the row whose action layout opened. The second deletes
            // that single SKU with operate 1 and no dialog.
            productView.setMoreAction(
                    { view -> mActionProductView = view },
                    {
                        requestUpdateCartInfo(listOf(it.skuId), 1, 0, false)
                        AppClickAgent.onEvent(activity, "b-shopcart.delete.\$")
                        HAnalytics.onEvent("b-shopcart.delete.\$")
                    }
            )
            productView.setInputChangeAction {
                // Bottom padding grows to 250dp while the flag is true and returns to 10dp when it
                // is false.
                cartRecyclerView.setPadding(0, 0, 0, UIUtils.dp2px(if (it) 250f else 10f))
            }
        }
    }

    private inner class ItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every section header gets a 10dp top gap, including the empty view.
            val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            if (mAdapter.isSectionHeader(position)) {
                // 每组商品，top加padding
                outRect.top = UIUtils.dp2px(10f)
            }
        }
    }

    /* *******************************
     * im banner widget
     * #BEGIN#
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateImBannerView(configEvent: MagicConfigEvent?) {
        // Runs on the main thread and rebuilds the banner from the current application data.
        updateBannerView()
    }

    private fun updateBannerView() {
        // The banner hides when there is no data or no image. Its height keeps the image ratio at
        // full screen width: width 750 and height 150 on a 1080 px screen give 216 px. A height of
        // zero or less uses 50dp.
        val cartListData = BaseApplication.getCartListData()
        if (cartListData == null || EmptyUtils.isEmpty(cartListData.widgetImage)) {
            mBannerImageView.visibility = View.GONE
        } else {
            mBannerImageView.visibility = View.VISIBLE
            val layoutParams = mBannerImageView.layoutParams as LinearLayout.LayoutParams
            if (cartListData.height <= 0) {
                layoutParams.height = Utils.dip2px(50f)
            } else {
                layoutParams.height = (cartListData.height / cartListData.width.toDouble() * DeviceUtil.getScreenWidth()).toInt()
            }
            HImageLoader.load(getContext(), NetUtils.urlString(cartListData.widgetImage),
                    mBannerImageView)
            // An exposure event with type=2 is sent on every rebuild; a click sends type=3 and
            // opens the link only when it is not empty.
            AppClickAgent.onEvent(context, cartListData.spm, "scm=" + cartListData.link + "|type=2")
            mBannerImageView.setOnClickListener {
                if (cartListData != null && EmptyUtils.isNotEmpty(cartListData.link)) {
                    val analysisParam = HashMap<String, String>()
                    JumpUtil.jumpToParseUri(cartListData.link, analysisParam)
                    AppClickAgent.onEvent(context, cartListData.spm, "scm=" + cartListData.link + "|type=3")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in process, so no events reach the fragment after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /*
     * #END#
     * im banner widget
     ******************************** */
}
