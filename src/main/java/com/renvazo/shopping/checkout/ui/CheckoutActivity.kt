/*
 * Drives the order-submission screen: it loads pre-submit data for the checkout items passed in
 * the Intent, then keeps merging price recalculations into that data and shows it through a
 * sectioned RecyclerView. The flow runs loadData, then requestData, then handlePreSubmitData,
 * which stores mInfo and calls requestUpdatePrice. Each price response is stored in mPriceInfo,
 * copied back into mInfo by convertData and drawn by updateUI. Choices of address, shop, time,
 * cards and coupons change shared fields or selection flags in mInfo before asking for a new
 * price. Submitting runs canSubmit, an optional reserve prompt and an agreement check before
 * requestSubmitOrder.
 */
package com.renvazo.shopping.checkout.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.TimeUtils
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.base.utils.apm.Apm
import cn.cyrilin.schedule.view.ScheduleDateDialog

import com.afollestad.materialdialogs.MaterialDialog
import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.github.welbetec.android.router.action.HCallback
import com.google.gson.Gson
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.address.model.Address
import com.renvazo.base.artisan.model.ArtisanScheduleDateData
import com.renvazo.base.checkout.CheckoutItem
import com.renvazo.base.checkout.OrderPerformanceInfo
import com.renvazo.base.checkout.PerformanceShop
import com.renvazo.base.checkout.PlusBuyProductItem
import com.renvazo.base.coupon.model.MyCouponItem
import com.renvazo.base.exts.shapes
import com.renvazo.base.toast.ToastUtil
import com.renvazo.base.widget.SoftKeyboardStateWatcher
import com.renvazo.commons.core.component.BaseActivity
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.event.GoldCardBuySuccessEvent
import com.renvazo.event.PrePayCardEvent
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.shopping.R
import com.renvazo.shopping.checkout.api.CheckoutApi
import com.renvazo.shopping.checkout.api.CheckoutApi.SimpleCouponItem
import com.renvazo.shopping.checkout.api.model.CheckoutCoupon
import com.renvazo.shopping.checkout.api.model.CheckoutProductInfo
import com.renvazo.shopping.checkout.api.model.CreateOrderData
import com.renvazo.shopping.checkout.api.model.CurrentSelect
import com.renvazo.shopping.checkout.api.model.OrderPayInfo
import com.renvazo.shopping.checkout.api.model.PreSubmitData
import com.renvazo.shopping.checkout.api.model.PreSubmitPriceData
import com.renvazo.shopping.checkout.ui.dialog.HouseInfoDialog
import com.renvazo.shopping.checkout.view.ProductInfoView
import com.renvazo.shopping.checkout.view.ShopInfoView
import com.renvazo.shopping.checkout.view.ShopRecommendView
import com.renvazo.shopping.checkout.view.ShopSummaryView
import com.renvazo.shopping.checkout.view.TotalSummaryView
import com.renvazo.shopping.checkout.view.checkout.CheckoutProductTypeView
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.widget.FullLinearLayoutManager
import com.renvazo.widget.adapter.RecyclerHolder
import com.renvazo.widget.adapter.SectionBaseAdapter

import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.shopping_checkout_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 结算
 */
class CheckoutActivity : BaseActivity() {

    /**
     * 上门地址
     */
    private var mAddress: Address? = null

    /**
     * 到店地址
     */
    private var mShopAddress: Address? = null

    /**
     * 下单前请求数据
     */
    var mInfo: PreSubmitData? = null

    /**
     * 更新价格后的返回内容
     */
    var mPriceInfo: PreSubmitPriceData? = null
    /**
     * Section 0 header holding the address, contact, service-time and service-type controls;
     * assigned in initViewData, so reading it earlier throws because it is lateinit.
     */
    lateinit var mProductTypeView: CheckoutProductTypeView
    /**
     * Single instance reused as the last section's header in multi-block orders and passed into
     * the shop footer when there is only one order block.
     */
    lateinit var mTotalSummaryView: TotalSummaryView
    /**
     * Built around rootLayout and shown as the last header instead of mTotalSummaryView whenever
     * mInfo.isRecommendPerson() is true.
     */
    private lateinit var mRecommendView: ShopRecommendView
    /**
     * Snapshot of each block's remark keyed by orderBlockId, taken in requestData before mInfo is
     * replaced and read back by convertData when a new block has no localRemark.
     */
    private val mShopRemark = LinkedHashMap<String, String>()
    /**
     * Inner adapter, so every section count and bind reads the activity's current mInfo and
     * mPriceInfo directly.
     */
    private val mAdapter = Adapter()
    /**
     * Read only by selectedProductCount, where any value below 1 is counted as 1.
     */
    var selectProductNum: Int = 1
    /**
     * Formatted reservation time from updateReserveTime; null means no time is chosen and is sent
     * as an empty string at submit.
     */
    var reserveTime: String? = null
    /**
     * Null for the first preSubmit call, then taken from each response; requestUpdatePrice and
     * requestSubmitOrder send 0 while it is null.
     */
    var selectDiscountType: Int? = null
    /**
     * Starts true, is cleared once a shop or a time is chosen, and comes back only when both are
     * empty again; loadReserveTime sends it as allowTips=1 and the shop dialog receives it too.
     */
    private var isAllowTips = true
    /**
     * Cancel callback kept by showReserveTimeDialog until the time dialog is created, which
     * happens asynchronously after the stock request returns.
     */
    private var mReserveTimeCancelAction: Runnable? = null
    /**
     * Analytics parameters, empty until the first preSubmit response; that emptiness decides
     * whether HAnalytics onResume and onPause are called at all.
     */
    var extraParams = mapOf<String, String>()

    /**
     * Origin of the checkout taken from the Intent, defaulting to "cart", and sent with the
     * preSubmit, price and create calls.
     */
    private lateinit var invokeSubFrom: String

    /**
     * Order source read from the Intent with a default of 2 and passed unchanged to every checkout
     * API call.
     */
    private var placeOderSource = 2

    /**
     * Set while the auth dialog is open so repeated auth errors do not stack dialogs; the dialog's
     * dismiss callback clears it.
     */
    private var isShowAuthDialog = false

    /**
     * Store chosen in the shop dialog through updateSelectShopInfo; it supplies serviceShopId, the
     * submit coordinates and address in store mode, and drives the reserve-info prompt.
     */
    var mSelectShop: PerformanceShop? = null

    /**
     * When agentId is non-empty, both values are copied onto mProductInfo in handlePreSubmitData.
     */
    private var agentId: String? = null
    private var agentName: String? = null

    /**
     * Items being checked out; required from the Intent, grown or filtered by updateSelectSku, and
     * sent with every preSubmit.
     */
    private lateinit var mItems: ArrayList<CheckoutItem>

    // true-代表老产品,false-新产品
    private var isOldProduct: Boolean = false

    /**
     * First product of the first order block; while it is null the page shows empty and the time,
     * shop and quantity handlers return early.
     */
    private var mProductInfo: CheckoutProductInfo? = null

    /**
     * Kept across stock reloads so that, while it is showing, refreshed data goes into the open
     * dialog instead of creating a new one.
     */
    private var chooseTimeDialog: ScheduleDateDialog? = null

    private var faceBuyOrderSeq: String? = ""
    /**
     * jiakeId and jiakeTimeStamp come from the Intent and are forwarded unchanged to
     * CheckoutHelper.create.
     */
    private var jiakeId: String? = ""
    private var jiakeTimeStamp: String? = ""
    /**
     * Previous page marker read from the "spm_pre" extra and attached to every page and click
     * record.
     */
    var spmPre = ""

    override fun setViewListener() {
        // The error page's retry reruns the whole pre-submit load.
        pageLoading.setOnErrorRefreshClickListener { requestData() }
        orderCreate.setOnClickListener { createOrder() }
        mProductTypeView.run {
            setOnSwitchChange {
                BiFormatBuilder.biRecordClick("b-order-submit.change_service.$", "切换服务方式", spmPre, "", extraParams)
                HAnalytics.onEvent("b-order-submit.change_service.$", extraParams)
            }
            setAddressClickListener {
                // In store mode with a shop chooser the click opens shop selection; every other
                // case records an address click and goes to the address flow.
                if (isShopAddress && isShowShopChoose) {
                    BiFormatBuilder.biRecordClick("b-order-submit.shop.$", "选择店铺", spmPre, "", extraParams)
                    HAnalytics.onEvent("b-order-submit.shop.$", extraParams)
                    showShopChooseDialog(null)
                } else {
                    BiFormatBuilder.biRecordClick("b-order-submit.order_address.$", "设置地址", spmPre, "", extraParams)
                    HAnalytics.onEvent("b-order-submit.order_address.$", extraParams)

                    mInfo?.let {
                        // In store mode without a shop chooser the click only records analytics
                        // and does nothing more.
                        if (isShopAddress) return@setAddressClickListener

                        // Prefers the product that needs a home address, as picked by
                        // CheckoutHelper, and falls back to the first product.
                        val productInfo = CheckoutHelper.getHomeProductInfo(it) ?: mProductInfo
                        CheckoutHelper.selectAddressViewClick(this@CheckoutActivity, productInfo, mInfo, mAddress, reserveTime)
                    }
                }
            }
            setContactListener { contactViewClick() }
            setServiceTimeClickListener {
                BiFormatBuilder.biRecordClick("b-order-submit.time.$", "选择时间", spmPre, "", extraParams)
                HAnalytics.onEvent("b-order-submit.time.$", extraParams)
                showReserveTimeDialog(null)
            }
        }

        // 键盘收起时刷新商品数量
        SoftKeyboardStateWatcher(rootLayout, this).addSoftKeyboardStateListener(object : SoftKeyboardStateWatcher.SoftKeyboardStateListener {
            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {}
            override fun onSoftKeyboardClosed() {
                // Closing the keyboard is treated as the end of a quantity edit, so the count is
                // read back from the product view and repriced.
                selectProductSumCallBack()
            }
        })

        // Summary callbacks are wired here, after the product-type listeners, because
        // mTotalSummaryView must already exist.
        initTotalSummaryListener()
    }

    /**
     * 初始化汇总逻辑监听
     */
    private fun initTotalSummaryListener() {
        // Each callback below clears conflicting selection flags on mInfo first, because mInfo is
        // passed into CheckoutApi.updatePrice by requestUpdatePrice afterwards.
        mTotalSummaryView.run {
            setShopCardChangedAction { it ->
                BiFormatBuilder.biRecordClick("b-order-submit.vipcard.$", "店铺卡", spmPre, "", extraParams)
                HAnalytics.onEvent("b-order-submit.vipcard.$", extraParams)
                // IDs of every shop card now chosen; an empty list means all shop cards were
                // turned off.
                val vidList = it.map { item -> item.vid }

                // With any shop card chosen, platform coupons whose cost is borne by the shop are
                // deselected.
                if (vidList.isNotEmpty()) {
                    mInfo?.let { initData ->
                        initData.platformCoupons?.forEach { item ->
                            if (item.isShopBear()) {
                                item.selected = false
                            }
                        }
                    }
                }

                // Shops covered by the chosen cards; a card with null shopIds adds none.
                val shopListIds = it.flatMap { e -> e.shopIds ?: emptyList() }
                // 店铺卡切换后，对应店铺的优惠需取消选择
                mInfo?.orderBlockList?.let { list ->
                    list.forEach { pre ->
                        val canFind = shopListIds.find { eq -> eq == pre.shopId }
                        // Only blocks whose shopId is covered by a chosen card lose their shop
                        // coupon selections.
                        canFind?.let { _ ->
                            pre.shopCoupons?.forEach { mv -> mv.selected = false }
                        }
                    }
                }
                val carId = it.map { item -> item.vid }
                // A CurrentSelect is built only for exactly one card: one card "v1" gives
                // CurrentSelect(2, "v1"), while two cards give null.
                val shopCardChange = if (vidList.size == 1) {
                    CurrentSelect(2, vidList[0])
                } else {
                    null
                }
                // carId holds the same IDs as vidList, so the full card list is sent even when no
                // CurrentSelect is set.
                requestUpdatePrice(shopCardIdList = carId, currentSelect = shopCardChange)
            }
            setChooseCouponAction { selectedPlatCoupons ->
                chooseCoupon(selectedPlatCoupons)
            }
            // The shop coupon path uses the first block's shopId, so chooseCoupon treats the pick
            // as a shop coupon edit.
            setChooseShopCouponAction { selectedShopCoupons ->
                val singleShopInfo = mInfo?.orderBlockList?.firstOrNull()?.shopInfo
                chooseCoupon(selectedShopCoupons, singleShopInfo?.shopId)
            }
            // Joint card toggle; a null joinCardShopIds list leaves every block's shop coupons
            // untouched.
            setJoinCardChangedAction { it, joinCardShopIds ->
                BiFormatBuilder.biRecordClick("b-order-submit.joincard.$", "联名卡", spmPre, "", extraParams)
                HAnalytics.onEvent("b-order-submit.joincard.$", extraParams)
                // 清空店铺承担的平台券
                mInfo?.platformCoupons?.forEach { coupon ->
                    if (coupon.isShopBear()) {
                        coupon.selected = false
                    }
                }

                // 联名卡切换后，已选择的店铺优惠需清空，恢复默认
                mInfo?.orderBlockList?.let { list ->
                    list.forEach { pre ->
                        val canFind = joinCardShopIds?.find { eq -> eq == pre.shopId }
                        canFind?.let { _ ->
                            pre.shopCoupons?.forEach { mv -> mv.selected = false }
                        }
                    }
                }
                // CurrentSelect(3, null) is sent only when the card is turned on; turning it off
                // sends joinCardChange false and no CurrentSelect.
                val joinCardChange = if (it) CurrentSelect(3, null) else null
                requestUpdatePrice(joinCardChange = it, currentSelect = joinCardChange)
            }
            // Recommended joint card pick; the affected shops come from mInfo.joinCard, not from
            // the callback.
            setRecommendJoinCardSelectAction { it ->
                val joinCardShopIds: List<String>? = mInfo?.joinCard?.shopIds

                // 联名卡切换后，已选择的店铺优惠需清空，恢复默认
                mInfo?.platformCoupons?.forEach { coupon ->
                    if (coupon.isShopBear()) {
                        coupon.selected = false
                    }
                }
                mInfo?.orderBlockList?.let { list ->
                    list.forEach { pre ->
                        val canFind = joinCardShopIds?.find { eq -> eq == pre.shopId }
                        canFind?.let { _ ->
                            pre.shopCoupons?.forEach { mv -> mv.selected = false }
                        }
                    }
                }
                // it true with promotionDiscount true gives CurrentSelect(6, null); it true
                // otherwise gives CurrentSelect(5, null); false or null gives no CurrentSelect.
                val joinCardChange = if (it == true) {
                    if (mInfo?.joinCard?.promotionDiscount == true) {
                        CurrentSelect(6, null)
                    } else {
                        CurrentSelect(5, null)
                    }
                } else {
                    null
                }
                // Deselecting sends null, not false, so joinCardChange is left out of the request
                // in that case.
                requestUpdatePrice(joinCardChange = if (it == true) true else null, currentSelect = joinCardChange)
            }
        }
    }

    /**
     * Reads launch extras; "checkout_item_list" is required, since a missing value fails the
     * non-null cast.
     */
    override fun initBundleData(savedInstanceState: Bundle?) {
        mItems = intent.getSerializableExtra("checkout_item_list") as ArrayList<CheckoutItem>
        isOldProduct = intent.getBooleanExtra("is_old_product", false)

        placeOderSource = intent.getIntExtra("place_order_source", 2)
        invokeSubFrom = intent.getStringExtra("invoke_sub_from") ?: "cart"
        agentId = intent.getStringExtra("agent_id")
        agentName = intent.getStringExtra("agent_name")

        faceBuyOrderSeq = intent.getStringExtra("faceBuyOrderSeq")
        jiakeId = intent.getStringExtra("jiakeId")
        jiakeTimeStamp = intent.getStringExtra("jiakeTimeStamp")

        spmPre = intent.getStringExtra("spm_pre")

        // extraParams is still empty at this point, so the page record uses parameters built from
        // the raw items.
        BiFormatBuilder.biRecordPage("b-order-submit", "", spmPre, "", CheckoutHelper.getExtraParams(mItems))
    }

    /**
     * The loader is shown before requesting so requestData skips its own progress; the EventBus
     * registration made here is undone in onDestroy.
     */
    override fun loadData() {
        pageLoading.showLoading()
        requestData()
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Every resume records a page view, but HAnalytics is only told once extraParams exists.
        BiFormatBuilder.biRecordPage("b-order-submit", "", spmPre, "", extraParams)
        if (extraParams.isNotEmpty()) {
            HAnalytics.onResume(this, "b-order-submit", extraParams)
        }
    }

    override fun onPause() {
        super.onPause()
        // Mirrors onResume so HAnalytics pause is only reported when resume was reported.
        if (extraParams.isNotEmpty()) {
            HAnalytics.onPause(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.shopping_checkout_main
    }

    /**
     * Creates the shared header views before the adapter can ask for them.
     */
    override fun initViewData() {
        mProductTypeView = CheckoutProductTypeView(this)
        mTotalSummaryView = TotalSummaryView(this)
        mRecommendView = ShopRecommendView(rootLayout, this)

        recyclerView.layoutManager = FullLinearLayoutManager(this@CheckoutActivity)
        recyclerView.adapter = mAdapter
        // Adds 10dp above every section header except the first.
        recyclerView.addItemDecoration(ItemDecoration())

        // Rounded background for the submit button, applied in code.
        val normalItemBgDrawable = GradientDrawable().apply {
            shapes(20)
            setColor(Color.parseColor("#FFCFB290"))
        }
        orderCreate.background = normalItemBgDrawable
    }

    /**
     * Reloads all checkout data; a blocking progress is shown only when the page loader is not
     * already visible.
     */
    fun requestData() {
        if (!pageLoading.isLoading) {
            Utils.showEmptyProgress(this)
        }
        // Remarks are copied out before the new response replaces mInfo, so text typed in shop
        // footers survives a reload.
        mShopRemark.clear()
        mInfo?.orderBlockList?.forEach { block -> mShopRemark[block.orderBlockId] = block.localRemark ?: "" }
        // On the first call selectDiscountType is null; later calls send the last type returned by
        // the server.
        CheckoutApi.preSubmit(mItems, invokeSubFrom, placeOderSource, selectDiscountType, object : RxSubscriber<PreSubmitData>() {
            override fun doNext(data: PreSubmitData) {
                handlePreSubmitData(data)
            }

            // Failure shows the network error page, whose retry calls requestData again.
            override fun errorCall(error: RxException?) {
                pageLoading.showNetworkError()
                ToastUtil.show(error?.apiMessage)
                Apm.blank("提交订单", "/commitorder")
            }

            override fun onComplete() {}
        })
    }

    /**
     * Stores the pre-submit response, normalises product flags, fills header views, loads
     * addresses and always ends with a price update.
     */
    private fun handlePreSubmitData(data: PreSubmitData) {
        mInfo = data
        // isUpdate is true only for the first response; for example, onResume skipped HAnalytics
        // with empty params, so the resume is reported here once params exist.
        val isUpdate = extraParams.isEmpty()
        extraParams = CheckoutHelper.getExtraParams(mInfo)
        if (extraParams.isNotEmpty() && isUpdate) {
            HAnalytics.onResume(this@CheckoutActivity, "b-order-submit", extraParams)
        }
        selectDiscountType = data.selectDiscountType
        // A response without any product shows the empty page and stops, so no price request is
        // made.
        mProductInfo = mInfo?.orderBlockList?.firstOrNull()?.products?.firstOrNull()
        if (mProductInfo == null) {
            pageLoading.showEmpty()
            Apm.blank("提交订单", "/commitorder")
            return
        }

        mProductInfo?.run {
            // A product with a shop selector hides the fixed shop address; one without service
            // time loses the selector; entity products are forced to serviceType 1.
            if (showShopAddressSelector) {
                showShopAddress = false
            }
            if (!showServiceTime) {
                showShopAddressSelector = false
            }

            // 实体类产品将serviceType置为1
            if (isEntityProduct) {
                serviceType = 1
            }
        }

        //店铺推荐
        mRecommendView.fillData(mInfo)

        //服务方式配置
        mProductTypeView.setServiceTimeEnable(mProductInfo?.showServiceTime ?: false)

        //渠道处理
        if (StringUtil.isNotEmpty(agentId)) {
            // Agent values from the Intent override the product's own only when agentId is
            // non-empty.
            mProductInfo?.agentName = agentName
            mProductInfo?.agentId = agentId!!
        }

        // 地址、时间
        val singleItem = mItems.firstOrNull()
        // The view reports time changes back through updateReserveTime, which also updates
        // isAllowTips.
        mProductTypeView.updatePreSubmitViewData(mInfo, singleItem?.isGroupon ?: false) { updateReserveTime(it) }
        // 选择手艺人
        mProductTypeView.onSelectArtisanClick { BiFormatBuilder.biRecordClick("b-order-submit.artisan.$", "选择手艺人", spmPre, "", extraParams); HAnalytics.onEvent("b-order-submit.artisan.$", extraParams) }

        //初始化默认上门地址
        if (mInfo?.isInitHomeAddress() == true) {
            // Both success and failure go through updateUserOrderAddress, so a failed load clears
            // mAddress to null.
            val productInfo = CheckoutHelper.getHomeProductInfo(mInfo) ?: mProductInfo

            CheckoutApi.loadUserOrderAddress(productInfo, mAddress, object : RxSubscriber<Address?>() {
                override fun doNext(data: Address?) {
                    updateUserOrderAddress(data)
                }

                override fun errorCall(error: RxException?) {
                    updateUserOrderAddress(null)
                }

                override fun onComplete() {}
            })
        }
        //初始化到店地址
        if (mInfo?.isInitShopAddress() == true) {
            // Store-visit orders get their shop address from the pre-submit data itself, with no
            // extra request.
            updateShopAddress(CheckoutHelper.getShopAddressFromPreSubmit(mInfo))
        }

        // Runs even while the address request is still pending; the price request only reads
        // mInfo.
        requestUpdatePrice()

        // Plus-buy offers are asked for only when exactly one non-groupon item is checked out;
        // once a plus-buy sku is added there are two items, and the query is skipped.
        if (mItems.size == 1 && mItems.firstOrNull()?.isGroupon == false) {
            queryPlusBuyProduct(mItems[0].skuId)
        }
    }

    /**
     * Loads plus-buy offers for a sku; an empty skuId skips the request.
     */
    private fun queryPlusBuyProduct(skuId: String?) {
        if (EmptyUtils.isEmpty(skuId)) return

        val params = LinkedHashMap<String, String>()
        params["skuId"] = skuId!!
        CheckoutApi.queryPlusBuyActList(params, object : RxSubscriber<List<PlusBuyProductItem>?>() {
            override fun doNext(o: List<PlusBuyProductItem>?) {
                // 联名卡 优先级比plusbuy高(隐藏plusbuy)
                if (mPriceInfo?.joinCard?.cardListVisible() == true) {
                    updatePlusBuyView(null)
                } else {
                    updatePlusBuyView(o)
                }
            }

            override fun errorCall(error: RxException?) {
                updatePlusBuyView(null)
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Shows or hides the plus-buy panel, and re-registers its selection callback every time,
     * including when hiding.
     */
    private fun updatePlusBuyView(data: List<PlusBuyProductItem>?) {
        if (EmptyUtils.isEmpty(data)) {
            plusBuyView.visibility = View.GONE
        } else {
            val params = LinkedHashMap<String, String>()
            // Exposure parameters always describe the first product of the first block and use
            // empty strings when any part is missing.
            params.put("product", mInfo?.orderBlockList?.firstOrNull()?.products?.firstOrNull()?.productId ?: "")
            params.put("sku", mInfo?.orderBlockList?.firstOrNull()?.products?.firstOrNull()?.skuId ?: "")
            params.put("category", mInfo?.orderBlockList?.firstOrNull()?.products?.firstOrNull()?.category ?: "")
            BiFormatBuilder.biRecordExposure("b-order-submit.popup-Swap.$", Gson().toJson(params))
            HAnalytics.onAppear("b-order-submit.popup-Swap.$", params)

            plusBuyView.visibility = View.VISIBLE
            plusBuyView.setData(data!!, params)
        }

        plusBuyView.setSelectCall { skuId, isSelect ->
            updateSelectSku(skuId, isSelect)
        }
    }

    /**
     * Adds or removes a plus-buy sku by case-insensitive match, then reloads the whole checkout.
     */
    private fun updateSelectSku(skuId: String?, isSelect: Boolean) {
        if (EmptyUtils.isEmpty(skuId)) return

        if (isSelect) {
            mItems.forEach {
                // This return exits updateSelectSku itself, so selecting a sku that is already
                // present neither adds it nor reloads.
                if (skuId!!.equals(it.skuId, true)) return
            }
            // New plus-buy items start with quantity 1 and true as the third CheckoutItem
            // argument.
            mItems.add(CheckoutItem(skuId, 1, true))
        } else {
            val list = mutableListOf<CheckoutItem>()
            mItems.forEach {
                if (!skuId!!.equals(it.skuId, true)) {
                    list.add(it)
                }
            }
            // A new list replaces mItems, so a sku listed twice is removed in every copy.
            mItems = ArrayList(list)
        }

        requestData()
    }

    /**
     * Opens the store picker, filled with the current product, shop, reserve time and tip flag; it
     * does nothing before the first pre-submit.
     */
    fun showShopChooseDialog(cancelAction: Runnable?) {
        if (mInfo == null) return

        val info = OrderPerformanceInfo()
        info.showReserveDelay = true
        info.shopId = mSelectShop?.shopId
        info.serviceType = mProductTypeView.serviceType.toString()       //服务方式,1-上门,2-到店
        info.reserveTime = reserveTime                                     //预约时间(服务到店时间)
        info.productId = mProductInfo?.productId                         //产品id
        info.productVersion = Utils.safeInt(mProductInfo?.productVersion)
        info.projectCode = mProductInfo?.projectCode                     //项目编号
        info.projectVersion = mProductInfo?.projectVersion               //项目版本
        info.skuId = mProductInfo?.skuId                                 //sku编号
        info.imUserId = mInfo?.orderBlockList?.firstOrNull()?.shopInfo?.imUserId       //IM用户账号
        info.imOpenUrl = mInfo?.orderBlockList?.firstOrNull()?.shopInfo?.imOpenUrl      //IM打开链接
        info.imUserType = mInfo?.orderBlockList?.firstOrNull()?.shopInfo?.imUserType!!  //IM用户类型
        info.actives = mProductInfo?.promotionIds?.joinToString(",")
        info.isAllowTips = isAllowTips
        info.isCity = mInfo?.orderBlockList?.firstOrNull()?.shopInfo?.isCity ?: false

        val dialog = PerformanceShopChooseDialog.newInstance(info)
        dialog.show(supportFragmentManager, "chooseShop")
        // The given cancel callback is wrapped in ShopChooseCancelAction, and a selection is
        // handed to ShopSelectAction, which is given this activity.
        dialog.setAction(ShopChooseCancelAction(cancelAction), ShopSelectAction(this))
    }

    private fun contactViewClick() {
        // Only in store mode does the contact row open the address editor; its result comes back
        // as request 102.
        if (mProductTypeView.isShopAddress) {
            val intent = Intent(this, HRouter.getActivityName(Utils.open("app/address/update")))
            intent.putExtra("address", mShopAddress)
            startActivityForResult(intent, 102)
        }
    }

    /**
     * Opens the reserve-time flow only when there is a first shop, a product with service time,
     * and not a multi-product order of flag "1".
     */
    fun showReserveTimeDialog(cancelAction: Runnable?) {
        if (mInfo == null || mInfo?.orderBlockList?.firstOrNull()?.shopInfo == null) return
        val shopId = mInfo?.orderBlockList?.firstOrNull()?.shopInfo?.shopId
        if (shopId == null || mProductInfo == null) return
        if ((mProductInfo?.showServiceTime != true)) return
        // For example, a combo item plus selectProductNum 1 counts as 2, so a product with
        // productFlag "1" gets no time dialog.
        if (selectedProductCount() > 1 && "1" == mProductInfo?.productFlag) {
            //多种产品时，并且无选择时间的产品不允许选择时间
            return
        }

        // The cancel callback is stored now and used later, when the stock response creates the
        // dialog.
        mReserveTimeCancelAction = cancelAction
        loadReserveTime(false)
    }

    /**
     * The address that matches the chosen service mode; it is null when the mode is neither store
     * nor home.
     */
    private val selectAddress: Address?
        get() =
            if (mProductTypeView.isShopAddress) {
                mShopAddress
            } else if (mProductTypeView.isHomeAddress) {
                mAddress
            } else {
                null
            }


    /**
     * Builds the stock-date request from product, address, shop and tip state; unBindShop true, as
     * sent by the dialog's refresh, leaves out the chosen store.
     */
    private fun loadReserveTime(unBindShop: Boolean) {
        if (mProductInfo == null) return

        val params = HashMap<String, String>()
        params.put("productId", mProductInfo!!.productId)
        params.put("skuId", mProductInfo!!.skuId)
        val promotionIds = mProductInfo?.promotionIds
        val ids = promotionIds?.joinToString(",")
        // Promotion IDs are joined with commas and sent only when the joined string is non-empty.
        if (EmptyUtils.isNotEmpty(ids)) {
            params.put("actives", ids ?: "")
        }

        //业务服务地址
        val address = selectAddress
        // Three shapes of request: artisan or shop-selector products, plain products with an
        // address, and plain products without one.
        if (mProductInfo!!.showRecommendArtisan || mProductInfo!!.showShopAddressSelector) {
            // A missing address stops the request with a toast only when the product has no shop
            // selector.
            if (address == null && !mProductInfo!!.showShopAddressSelector) {
                ToastUtil.show("请选择服务地址")
                return
            }

            if (address?.addressId != null) {
                params.put("addressId", address.addressId)
                params.put("reserveAddressLongitude", address.longitude.toString())
                params.put("reserveAddressLatitude", address.latitude.toString())
            }

            var employeeId = mProductTypeView.shopEmployeeId
            if (EmptyUtils.isNotEmpty(employeeId)) {
                params.put("employeeId", employeeId)
            }
            params.put("shopId", mInfo?.orderBlockList?.firstOrNull()?.shopInfo?.shopId ?: "")
            // serviceShopId is sent only in store mode, for products with a shop selector, when a
            // store is chosen and this is not a refresh.
            if (!unBindShop && mProductTypeView.isShopAddress) {
                mProductInfo?.run {
                    if (!showShopAddressSelector || mSelectShop == null) {
                        return@run
                    }
                    params.put("serviceShopId", mSelectShop!!.shopId)
                }
            }
        } else if (!mProductInfo!!.showShopAddressSelector && address?.addressId != null) {
            // Plain products with an address send it both as addressId and serviceAddressId, and
            // the first block's shopId as artisanId.
            params.put("addressId", address.addressId)
            params.put("serviceAddressType", address.serviceAddressType)
            params.put("serviceAddressId", address.addressId)
            params.put("artisanId", mInfo?.orderBlockList?.firstOrNull()?.shopInfo?.shopId ?: "")
        } else {
            // Without an address the address keys are still sent, as empty strings.
            params.put("addressId", "")
            params.put("serviceAddressType", "")
            params.put("serviceAddressId", "")
            params.put("artisanId", mInfo?.orderBlockList?.firstOrNull()?.shopInfo?.shopId ?: "")
        }

        // Anything but home mode is sent as serviceType "2".
        params.put("serviceType", if (mProductTypeView.isHomeAddress) "1" else "2")     //服务方式
        if (isAllowTips) {
            params.put("allowTips", "1")
        }

        val isCity = mInfo?.orderBlockList?.firstOrNull()?.shopInfo?.isCity
        // Results arrive in updateArtisanStockDateViewData, which either updates an open dialog or
        // builds a new one.
        CheckoutApi.loadArtisanStockDate(this, params, mInfo?.orderBlockList?.firstOrNull()?.shopInfo?.imUserId, isCity, mProductInfo) { data -> updateArtisanStockDateViewData(data) }
    }

    /**
     * Applies stock data to the time dialog, reusing it while it is showing so a refresh does not
     * open a second dialog.
     */
    private fun updateArtisanStockDateViewData(artisanStockData: ArtisanScheduleDateData?) {
        if (mInfo == null || mProductInfo == null) return
        if ((mProductInfo?.showServiceTime != true)) return
        if (selectedProductCount() > 1 && "1" == mProductInfo?.productFlag) {
            //多种产品时，并且无选择时间的产品不允许选择时间
            return
        }

        if (chooseTimeDialog != null && chooseTimeDialog?.isShowing == true) {
            chooseTimeDialog?.setArtisanStockDate(artisanStockData)
            return
        }

        //选择时间弹窗
        chooseTimeDialog = ScheduleDateDialog(this, true, ReserveTimeSelectListener(this))

        // Shop contact details come from the first block and are passed on only when at least one
        // of them is non-empty.
        var shopId = ""
        var shopMobile = ""
        val shopInfo = mInfo?.orderBlockList?.firstOrNull()?.shopInfo
        if (shopInfo != null) {
            shopId = shopInfo.shopId ?: ""
            shopMobile = shopInfo.shopMobile ?: ""
        }
        if (EmptyUtils.isNotEmpty(shopId) || EmptyUtils.isNotEmpty(shopMobile)) {
            chooseTimeDialog?.setArtisanContactInfo(shopId, shopMobile)
        }
        chooseTimeDialog?.setCheckedReserveTime(reserveTime)

        // With null stock data the new dialog is configured but not shown.
        if (artisanStockData == null) return
        //设置时间数据
        chooseTimeDialog?.setArtisanStockDate(artisanStockData)
        chooseTimeDialog?.show()
        //设置预约门店
        if (chooseTimeDialog != null) {
            // Shows the chosen store's name in the dialog, or null when no store is chosen.
            chooseTimeDialog?.setReserveShop(mSelectShop?.shopName)
        }
        //取消回调
        chooseTimeDialog?.setCancelAction(mReserveTimeCancelAction)
        //手动刷新
        chooseTimeDialog?.setRefreshAction(Runnable { loadReserveTime(true) })
        // The "no available time" line becomes a tappable link only for store-picker products or
        // the assistant case.
        if (mProductTypeView.isShowShopChoose || isNeedToAssistantId()) {
            chooseTimeDialog?.let {
                val noAllAvailableTimeView = it.noAllAvailableTimeView
                val str = "暂无可约时间，过段时间在刷新看看吧，或联系客服"
                // The highlight starts at str.length - 4, the offset of the text's last four
                // characters.
                noAllAvailableTimeView.text = SpanUtils.Builder(str, str.length - 4).setColorRes(R.color.cl_be865d).build()
                noAllAvailableTimeView.setOnClickListener {
                    // The assistant case opens the assistant chat with product details; other
                    // cases use the generic chat action.
                    if(isNeedToAssistantId()) {
                        toAssistant()
                    } else {
                        HRouter.action("haction://action/im/open/qiyuChat",this)
                    }
                }
            }
        }
    }

    /**
     * True only for a single order block whose first product has category "tag_wei_zheng" and
     * whose shop template is "city".
     */
    private fun isNeedToAssistantId(): Boolean {
        mInfo?.apply {
            if(isSingleOrderBlock()) {
                val first = orderBlockList!!.first()
                val pro = first.products.firstOrNull()
                val shopInfo = first.shopInfo
                return "tag_wei_zheng" == pro?.category && "city" == shopInfo?.shopTemplate
            }
        }
        return false
    }

    /**
     * Opens a chat with the assistant, using a fixed user ID when BaseApplication.assistantId is
     * null and adding product fields when a product exists.
     */
    private fun toAssistant() {

        val singleBlock = mInfo!!.orderBlockList!!.firstOrNull()
        val singlePro = singleBlock?.products?.firstOrNull()

        val params = LinkedHashMap<String, Any?>()
        params["imUserId"] = BaseApplication.assistantId ?: "cosmetic_assistant"//卸妆小助手：cosmetic_assistant
        if (singlePro != null) {

            params["productId"] = singlePro.productId
            params["price"] = "${singlePro.productShowPrice}"
            params["productName"] = singlePro.productName
            // 照片
            params["iconUrl"] = singlePro.picUrl
        }
        // 打开小助手聊天
        HRouter.action(Utils.action("action/im/openChatUI"), params)
    }

    /**
     * Reads the edited quantity back, decides which time text to show, then reprices.
     */
    fun selectProductSumCallBack() {
        if (mInfo == null || mProductInfo == null) {
            return
        }

        BiFormatBuilder.biRecordClick("b-order-submit.number.$", "设置数量", spmPre, "", extraParams)
        HAnalytics.onEvent("b-order-submit.number.$", extraParams)
        // The count comes from the first attached ProductInfoView, or 1 when none is attached.
        mProductInfo?.productNum = mAdapter.getFirstProductNum()
        var showReserveTimeStr: String? = ""
        // Flag "2" products show the stored time only if they have service time; others show a
        // "choose after payment" hint when more than one product is counted.
        if ("2" == mProductInfo?.productFlag) {
            if (mProductInfo?.showServiceTime == true) {
                showReserveTimeStr = reserveTime
            }
        } else {
            if (selectedProductCount() > 1) {
                showReserveTimeStr = "请支付后到订单详情页选择时间"
            } else if (selectedProductCount() == 1) {
                showReserveTimeStr = reserveTime
            } else {
                showReserveTimeStr = ""
            }
        }
        // The stored time is kept on the view even when the shown text is the hint.
        mProductTypeView.updateReserveTime(reserveTime)
        mProductTypeView.setShowReserveTime(showReserveTimeStr)

        requestUpdatePrice()
    }

    /**
     * Counts combo items plus the main quantity, with a minimum of 1; items [combo, plain] with
     * selectProductNum 3 give 4, and with 0 give 2.
     */
    private fun selectedProductCount(): Int {
        var ret = mItems.filter { it.combo }.size
        if (selectProductNum < 1) {
            ret += 1
        } else {
            ret += selectProductNum
        }
        return ret
    }

    /**
     * A chosen store turns tips off; clearing the store turns them back on only when no reserve
     * time is set.
     */
    fun updateSelectShopInfo(shop: PerformanceShop?) {
        if (shop != null) {
            isAllowTips = false
        } else if (EmptyUtils.isEmpty(reserveTime)) {
            isAllowTips = true
        }

        mSelectShop = shop
        mProductTypeView.setServiceShop(shop)
    }

    /**
     * A date is formatted with TimeUtils.getDateString; null clears both the stored and the shown
     * time.
     */
    fun updateReserveTime(date: Date?) {
        var timeString: String? = null
        if (date != null) {
            // Setting a time disables tips; clearing it re-enables them only when no shop is
            // selected.
            isAllowTips = false
            timeString = TimeUtils.getDateString(date)
        } else if (mSelectShop == null) {
            isAllowTips = true
        }
        reserveTime = timeString
        mProductTypeView.updateReserveTime(reserveTime)
        mProductTypeView.setShowReserveTime(reserveTime)
    }

    //价格更新方法, 从api中拿数据
    private fun requestUpdatePrice(
            couponList: List<SimpleCouponItem>? = null, shopCardIdList: List<String>? = null, joinCardChange: Boolean? = null, currentSelect: CurrentSelect? = null
    ) {
        // Progress is shown only once a previous price response exists; the first call relies on
        // the page loader instead.
        mPriceInfo?.apply {
            Utils.showEmptyProgress(this@CheckoutActivity, false)
        }

        // When mInfo has no recommended joint cards but the last price response had some, they are
        // copied over, so a recomputation does not drop them.
        if ((mInfo?.joinCard?.recommendCards?.isNullOrEmpty() != false)
                && mPriceInfo?.joinCard?.recommendCards?.isNullOrEmpty() == false) {
            mInfo?.joinCard?.recommendCards = mPriceInfo?.joinCard?.recommendCards
        }

        // Requires mInfo to be loaded; a null selectDiscountType is sent as 0.
        CheckoutApi.updatePrice(
                mInfo!!, invokeSubFrom, placeOderSource, selectDiscountType
                ?: 0, couponList, shopCardIdList, joinCardChange, currentSelect,
                object : RxSubscriber<PreSubmitPriceData?>() {
                    // Progress is dismissed on completion; an error path only switches to the
                    // network error page.
                    override fun onComplete() {
                        Utils.dismissProgress()
                    }

                    override fun doNext(data: PreSubmitPriceData?) {
                        // A null price body is ignored, so the previous prices stay shown.
                        data ?: return

                        // The order matters: store the response, merge it into mInfo, then redraw
                        // from the merged data.
                        mPriceInfo = data
                        convertData()
                        updateUI()
                        // Any tip text from the server is shown after the redraw.
                        if (!TextUtils.isEmpty(data.tip)) ToastUtil.show(data.tip)
                    }

                    override fun errorCall(error: RxException?) {
                        // A failed recomputation replaces the whole page with the network error
                        // view.
                        pageLoading.showNetworkError()
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            101 -> {
                // Request 101 returns a home address; a null one is logged but still applied,
                // which clears mAddress.
                val address = data!!.getSerializableExtra("address") as Address?
                if (address == null) LogUtils.e("REQUEST_GET_ADDRESS NULL ADDRESS")
                updateAddressReLoadCoupons(address, true)
            }
            102 -> {
                // Request 102, from contactViewClick, returns a store-mode address; a null one
                // leaves the current value in place.
                updateShopAddress(data!!.getSerializableExtra("address") as Address?)
            }
            // Request 999 comes from jumpBuyUnionCard; success opens the main screen on tab index
            // 3 with FLAG_ACTIVITY_CLEAR_TOP.
            999 -> {
                //在支付卡页面直接支付成功
                val intent = Intent(BaseApplication.getInstance(), HRouter.getActivityName(Utils.open("app/main")))
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("tab_index", 3)
                startActivity(intent)
            }
            else -> {
            }
        }
    }

    /**
     * Stores the address, refreshes the view, then runs the same recommend and house checks as any
     * other address change.
     */
    private fun updateAddressReLoadCoupons(newAddress: Address?, isCheckReserveTime: Boolean = true) {
        mAddress = newAddress
        mProductTypeView.setSubmitAddressData(mAddress, mShopAddress, selectRecommendAddressCall)
        updateUserOrderAddress(newAddress)
    }

    private fun updateShopAddress(address: Address?) {
        // A null result keeps the previous store address.
        address ?: return
        mShopAddress = address
        mProductTypeView.setSubmitAddressData(mAddress, mShopAddress, selectRecommendAddressCall)
    }

    /**
     * Used when the user accepts a recommended address: it clears recommendTips and
     * recommendAddress first, so updateUserOrderAddress keeps it rather than nulling it.
     */
    private val selectRecommendAddressCall: (Address?) -> Unit = { address ->
        address?.let { v ->
            v.recommendTips = false
        }
        address?.let { v ->
            v.recommendAddress = null
        }
        updateUserOrderAddress(address)
    }

    /**
     * Addresses still marked recommendTips are shown but not kept; addresses with houseFlag and an
     * ID open the house info dialog.
     */
    fun updateUserOrderAddress(address: Address?) {
        mAddress = address
        if (mAddress?.recommendTips == true) {
            mAddress = null
        } else if (address?.houseFlag == true && EmptyUtils.isNotEmpty(address.addressId)) {
            HouseInfoDialog(this@CheckoutActivity, address.addressId, HouseFlagClearAction(address)).show()
        }
        // The view gets the incoming address, not mAddress, so a recommended address is displayed
        // while selectAddress stays null and canSubmit still asks for an address.
        mProductTypeView.setSubmitAddressData(address, mShopAddress, selectRecommendAddressCall)
    }

    /**
     * Copies recalculated values from mPriceInfo into mInfo so views and later requests read one
     * merged model.
     */
    private fun convertData() {
        val orderBlockList = mInfo?.orderBlockList
        orderBlockList?.forEach { block ->
            val findBlock = mPriceInfo?.orderBlockList?.find { item -> item.orderBlockId == block.orderBlockId && item.products?.firstOrNull()?.combo == block.products?.firstOrNull()?.combo }
            // Blocks are matched by orderBlockId and by the combo flag of their first product;
            // unmatched blocks keep their old values.
            findBlock?.apply {
                block.shopCoupons = findBlock.shopCoupons
                block.shopCouponFee = findBlock.shopCouponFee
                block.payableFee = findBlock.payableFee
                block.shopId = findBlock.shopId

                block.products?.forEach { product ->
                    val findProduct = this.products?.find { item -> item.skuId == product.skuId }

                    // Prices fall back to the old values when the sku is not found, but promotion
                    // IDs, tips and tags become null.
                    product.productActivityPrice = if (findProduct != null) findProduct.productActivityPrice else product.productActivityPrice
                    product.productShowPrice = if (findProduct != null) findProduct.productShowPrice else product.productShowPrice
                    product.promotionIds = findProduct?.promotionIds
                    product.promotionLimitTips = findProduct?.promotionLimitTips
                    product.promotionTags = findProduct?.promotionTags
                }
            }
            // A block's remark takes the one saved in mShopRemark only when the block has none of
            // its own.
            block.localRemark = block.localRemark ?: mShopRemark[block.orderBlockId]

            // A block with any store-visit product is marked to show the shop address; nothing
            // here resets that flag.
            val findVisitShop = block.products?.find { item -> item.isVisitShop() }
            if (findVisitShop != null) {
                block.localShowShopAddress = true
            }
        }
        // Card, coupon and discount fields are replaced wholesale, and the golden card price goes
        // only onto the first block.
        selectDiscountType = mPriceInfo?.selectDiscountType ?: 0
        mInfo?.selectDiscountType = selectDiscountType
        mInfo?.platformCoupons = mPriceInfo?.platformCoupons
        mInfo?.shopCards = mPriceInfo?.shopCards
        mInfo?.joinCard = mPriceInfo?.joinCard
        orderBlockList?.firstOrNull()?.goldenCardPrice = mPriceInfo?.goldenCardPrice
    }

    private fun updateUI() {
        // A visible joint card list always hides the plus-buy panel.
        if (mPriceInfo?.joinCard?.cardListVisible() == true) {
            updatePlusBuyView(null)
        }

        // Shows content and rebuilds every section from the merged mInfo.
        pageLoading.showContent()
        mAdapter.notifyDataSetChanged()

        // Both models must be non-null here; updateUI only runs after convertData has assigned
        // mPriceInfo.
        mTotalSummaryView.fillData(mInfo!!
                , mPriceInfo!!
                , invokeSubFrom
                , placeOderSource
                , selectDiscountType, DiscountTypeChooseAction(this)
        )

        checkoutAmount.text = "共${mPriceInfo?.totalProductNum ?: ""}件"
        var payPrice = "¥ ${mPriceInfo?.totalPayableFee}"

        // Staged payment shows the down payment as the price and the final payment below;
        // otherwise a selected joint card's price replaces the total.
        if (mPriceInfo?.isPayStage == true) {
            endPayPrice.visibility = View.VISIBLE
            payPrice = "¥ ${mPriceInfo?.payStageInfo?.downPayment!!.payableFee}"
            val finalPayment = mPriceInfo?.payStageInfo?.finalPayment
            endPayPrice.text = "尾款:${Utils.autoFormatPrice(finalPayment!!.payableFee!!, true, true)}"
        } else if (mPriceInfo?.joinCard?.selectCard != null) {
            payPrice = "¥ ${mPriceInfo?.joinCard?.selectCard?.price ?: "0"}"
        }

        // The smaller size is applied with bounds 0 and 1, which span the leading ¥.
        checkoutPrice.text = SpanUtils.Builder(payPrice,0, 1).setSizeDip(12).build()

        val payPriceDouble = mPriceInfo?.totalPayFeeDouble() ?: 0.0
        // The label follows the price: staged payment first, then any positive amount, otherwise
        // plain submit; for example, 0.0 without staging shows "提交订单".
        orderCreate.text = when {
            mPriceInfo?.isPayStage == true -> "支付预定金"
            payPriceDouble > 0 -> "去支付"
            else -> "提交订单"
        }
    }

    /**
     * 动态修改coupon
     *
     * @param selectedCoupons 券列表
     * @param shopId          传入shopId表示更改店铺coupon，否则更改平台券
     */
    fun chooseCoupon(selectedCoupons: List<CheckoutCoupon>, shopId: String? = null) {
        // Fetches full coupon records for the given IDs, copies each one's selected flag into
        // orderSelect, and opens the picker.
        Utils.showEmptyProgress(this)
        CheckoutApi.couponListWithIds(selectedCoupons.map { it.couponId }, object : RxSubscriber<List<MyCouponItem>?>() {
            override fun onComplete() {
                Utils.dismissProgress()
            }

            override fun doNext(coupons: List<MyCouponItem>?) {
                coupons?.forEach { item ->
                    val find = selectedCoupons.find { eq -> eq.couponId == item.id }
                    // Coupons missing from the selected list are marked unselected.
                    val checked = find?.selected ?: false
                    item.orderSelect = checked
                }
                showChooseCouponDialog(coupons ?: emptyList(), shopId)
            }

            override fun errorCall(error: RxException?) {
                ToastUtil.show(error?.apiMessage)
            }
        })
    }

    /**
     * Opens the coupon picker; the tip says coupons cannot be combined once a shop card (for that
     * shop when editing a shop) or a joint card is in use.
     */
    private fun showChooseCouponDialog(list: List<MyCouponItem>, shopId: String?) {
        val itemMap = mapOf<String, Any?>(
                "KEY_ACTIVITY_Data" to this, "COUPON_DATA" to list
                // 若当前已经选择店铺卡或联名卡，则只能选择平台优惠券
                , "couponSelectTip" to
                if (shopId != null) {
                    if (CheckoutHelper.alreadyUseShopCard(shopId, mInfo!!) ||
                            CheckoutHelper.alreadyUseJoinCard(mInfo!!)) {
                        "不可与店铺卡/联名卡同享"
                    } else {
                        ""
                    }
                } else {
                    if (CheckoutHelper.alreadyUseShopCard(mInfo!!) ||
                            CheckoutHelper.alreadyUseJoinCard(mInfo!!)) {
                        "不可与店铺卡/联名卡同享"
                    } else {
                        ""
                    }
                }
        )
        HRouter.action(Utils.action("action/coupon/list/order/select/dialog"), itemMap, object : HCallback<List<MyCouponItem>> {
            override fun start() {}
            // Only the first returned coupon is applied; an empty result keeps the other
            // selections.
            override fun ok(items: List<MyCouponItem>, extra: Any?) {
                val selectedCoupon = items.firstOrNull()
                BiFormatBuilder.biRecordClick("b-order-submit.coupon.$", "选择优惠", spmPre, "", extraParams)
                HAnalytics.onEvent("b-order-submit.coupon.$", extraParams)
                // Keeps the selected shop coupons of every block except the one being edited; when
                // editing platform coupons this is every block whose shop has an ID.
                val shopCoupons = mInfo?.orderBlockList?.flatMap { originBlock ->
                    if (shopId != originBlock.shopInfo?.shopId) {
                        originBlock.shopCoupons ?: emptyList()
                    } else {
                        emptyList()
                    }
                }
                val selectedShopCoupons = shopCoupons?.filter { it.selected }?.map { SimpleCouponItem(it.couponId, 0) }

                // Editing platform coupons drops the old platform picks, while editing shop
                // coupons keeps them.
                val selectedPlatformCoupons = if (shopId == null) {
                    emptyList()
                } else {
                    mInfo?.platformCoupons?.filter { it.selected }?.map { SimpleCouponItem(it.couponId, 0) }
                }
                val newCouponList = mutableListOf<SimpleCouponItem>()
                // Kept coupons are sent with 0 as the second argument and the new pick with 1.
                selectedShopCoupons?.apply { newCouponList.addAll(this) }
                selectedPlatformCoupons?.apply { newCouponList.addAll(this) }

                selectedCoupon?.let {
                    // 添加新选中的券
                    newCouponList.add(SimpleCouponItem(it.id, 1))

                    // 取消店铺卡和联名卡的选择
                    if (shopId != null) {
                        // A shop coupon pick deselects shop cards that cover that shop and every
                        // recommended joint card.
                        mInfo?.shopCards?.forEach { card ->
                            val anyShopSelected = card.shopIds?.contains(shopId) ?: false
                            if (card.selected && anyShopSelected) {
                                card.selected = false
                            }
                        }

                        mInfo?.joinCard?.recommendCards?.forEach { card -> card?.selected = false }
                    } else if (it.isPlatformCoupon() && it.isShopBear()) {
                        // A platform coupon borne by the shop deselects all shop cards and
                        // recommended joint cards.
                        mInfo?.shopCards?.forEach { card -> card.selected = false }
                        mInfo?.joinCard?.recommendCards?.forEach { card -> card?.selected = false }
                    }

                    // joinCardChange is false for shop coupons and for shop-borne platform
                    // coupons; other platform coupons send null.
                    val joinCardChange = if (shopId == null && (!it.isPlatformCoupon() || !it.isShopBear())) {
                        null
                    } else {
                        false
                    }

                    // Every new pick is sent with CurrentSelect(1, null).
                    requestUpdatePrice(newCouponList, joinCardChange = joinCardChange, currentSelect = CurrentSelect(1, null))

                } ?: kotlin.run {
                    // With nothing picked, the price is recomputed from the kept coupons only.
                    requestUpdatePrice(newCouponList)
                }
            }

            override fun complete() {}
            override fun failure(throwable: Throwable) {}
        })
    }


    /**
     * Checks address, buyer name and mobile in that order; only when all pass does it record
     * analytics and write time, recommender and artisan onto mProductInfo.
     */
    private fun canSubmit(): Boolean {
        val address = selectAddress
        if (address == null) {
            ToastUtil.show(this, if (mProductTypeView.isHomeAddress) "请选择上门地址" else "请选择服务地址")
            return false
        }

        if (EmptyUtils.isEmpty(mProductTypeView.buyerName)) {
            ToastUtil.show(this, "请添加预约人信息")
            return false
        }

        if (EmptyUtils.isEmpty(mProductTypeView.buyerMobile)) {
            ToastUtil.show(this, "请添加预约人联系方式")
            return false
        }

        val params = LinkedHashMap(extraParams)
        val isCombo = mInfo?.orderBlockList?.firstOrNull()?.products?.any { it.combo } ?: false
        if (isCombo) {
            // Combo orders add the first combo product's sku to the submit click record.
            params["combSku"] = mInfo?.orderBlockList?.firstOrNull()?.products?.find { it.combo }?.skuId
                    ?: ""
        }
        BiFormatBuilder.biRecordClick("b-order-submit.submit_order.$", "点击提交订单", spmPre, "", params)
        HAnalytics.onEvent("b-order-submit.submit_order.$", params)

        mProductInfo?.reserveTime = reserveTime ?: ""

        mProductInfo?.recommenderId = mRecommendView.getSuggestInfo()?.id ?: ""
        mProductInfo?.reserveArtisanId = mProductTypeView.shopEmployeeId

        return true
    }

    private fun createOrder() {
        // Store-mode products with a store picker get a prompt when exactly one of store or time
        // is set; a store without a time, for example, shows the tip.
        if (canSubmit()) {
            //服务到店产品，时间和门店只选一个时，弹框提示补充完整时间和门店再支付
            if (mProductTypeView.isShopAddress &&
                    mProductTypeView.isShowShopChoose &&
                    ((mSelectShop != null && TextUtils.isEmpty(reserveTime)) || mSelectShop == null && !TextUtils.isEmpty(reserveTime))
            ) {
                showReserveTip()
            } else {
                createOrderAction()
            }
        }
    }

    /**
     * Joins every block's product IDs with commas, for example "p1,p2", then runs the agreement
     * check before submitting.
     */
    private fun createOrderAction() {
        val params = LinkedHashMap<String, String>()
        var productIds: String? = null
        val orderBlockList = mInfo?.orderBlockList
        orderBlockList?.forEach { block ->
            block.products?.forEach { info ->
                if (info.productId != null) {
                    productIds = if (productIds == null) {
                        info.productId
                    } else {
                        "$productIds,${info.productId}"
                    }
                }
            }
        }
        if (productIds != null) {
            params["productIds"] = productIds!!
        }
        Utils.showEmptyProgress(this)

        // The agreement result goes to AgreementCheckAction; the last lambda submits the order.
        CheckoutHelper.checkAgreement(params, { it?.let(AgreementCheckAction(this)) }) { requestSubmitOrder() }
    }

    /**
     * Builds the address and coordinates for the chosen mode and creates the order.
     */
    fun requestSubmitOrder() {
        Utils.showEmptyProgress(this, false)
        var latitude = ""                   //纬度
        var longitude = ""                  //经度
        // Store-picker orders take coordinates from the chosen store; others use the selected
        // address, where a value of 0 is sent as an empty string.
        if (mProductTypeView.isShopAddress && mProductTypeView.isShowShopChoose) {
            latitude = this.mSelectShop?.addressInfo?.latitude.orEmpty()
            longitude = this.mSelectShop?.addressInfo?.longitude.orEmpty()
        } else if (selectAddress != null) {
            latitude = if (selectAddress!!.latitude == 0L) "" else selectAddress!!.latitude.toString()
            longitude = if (selectAddress!!.longitude == 0L) "" else selectAddress!!.longitude.toString()
        }

        val address = selectAddress
        val params = LinkedHashMap<String, String>()

        // Home mode sends the address ID; store mode sends the chosen store, or the first block's
        // shop with its store code type.
        if (mProductTypeView.isHomeAddress) {
            params["receiverAddressId"] = address?.addressId ?: ""
            params["address"] = address?.address ?: ""
            params["addressType"] = "home"
        } else if (mProductTypeView.isShopAddress) {
            if (mProductInfo?.showShopAddressSelector == true) {
                params["receiverAddressId"] = mSelectShop?.shopId ?: ""
                params["address"] = mSelectShop?.addressInfo?.address ?: ""
                params["addressType"] = "store"
            } else {
                params["receiverAddressId"] = mInfo?.orderBlockList?.firstOrNull()?.shopInfo?.shopId ?: ""
                params["addressType"] = mInfo?.orderBlockList?.firstOrNull()?.shopInfo?.storeCodeType ?: ""        //门店类型，从下单前请求中获取
                params["address"] = mInfo?.orderBlockList?.firstOrNull()?.shopInfo?.shopAddress ?: ""
            }
        }

        // A resultType of 0 is success; applyPayType "7" on the first payment sends the user to
        // the card purchase page instead of payment.
        CheckoutHelper.create(params,
                jiakeId, jiakeTimeStamp,
                invokeSubFrom, placeOderSource, selectDiscountType
                ?: 0, mInfo!!, mPriceInfo!!,
                address!!, latitude, longitude, { createOrderData ->
            if (createOrderData.resultType == 0) {
                val first = createOrderData.applyPayList.firstOrNull()
                if ("7" == first?.applyPayType) {
                    // 选择的第一个订单包含联名卡，去支付联名卡的页面
                    jumpBuyUnionCard(createOrderData.applyPayList.firstOrNull())
                } else {
                    createOrderSuccess(createOrderData)
                }
            } else {
                // Non-zero result types show a dialog; type 2 also offers a retry.
                showCreateOrderFailAlert(createOrderData.resultType, createOrderData.message)
            }
        }, { e ->
            if ("102223".equals(e?.apiCode, true)) {
                //需要认证
                userNeedAuth()
            } else {
                // API code "102223" opens the auth flow instead; any other error shows its
                // message.
                ToastUtil.show(this, e?.apiMessage)
            }
        })

        // These events fire when the request is sent, not when it succeeds.
        AppClickAgent.onEvent(this@CheckoutActivity, "b-shopcart.gopay.$")
        HAnalytics.onEvent("b-shopcart.gopay.$", extraParams)
    }

    /**
     * Opens the auth dialog once; passing it reruns createOrder, and dismissing it clears the
     * guard.
     */
    private fun userNeedAuth() {
        if (isShowAuthDialog) {
            return
        }
        isShowAuthDialog = true
        val params = LinkedHashMap<String, Any?>()
        params["context"] = this
        params["call"] = { createOrder() }
        params["dismissCall"] = { isShowAuthDialog = false }

        HRouter.action(Utils.action("action/order/dialog/orderAuth"), params)
    }

    /**
     * Lets the user pay anyway, which reruns the agreement step, or complete the reservation
     * first.
     */
    private fun showReserveTip() {
        MaterialDialog.Builder(this)
                .title("提示")
                .content("预约信息不全，无法进行预约，可以下单后于我的订单中重新预约。")
                .positiveText("继续支付")
                .positiveColorRes(R.color.cl_be865d)
                .onPositive { _, _ -> createOrderAction() }
                .negativeText("完善预约")
                .negativeColor(-0x7c7a79)
                .onNegative { _, _ -> completeReserveInfo() }
                .show()
    }

    /**
     * Opens the missing picker and passes a Runnable as its cancel action that opens the other
     * picker; with both set, nothing happens.
     */
    private fun completeReserveInfo() {
        if (mSelectShop == null) {
            showShopChooseDialog(Runnable { showReserveTimeDialog(null) })
        } else if (reserveTime == null) {
            showReserveTimeDialog(Runnable { showShopChooseDialog(null) })
        }
    }

    /**
     * Type 2 offers retry by reloading, going back or cancelling; other types offer only back or
     * cancel.
     */
    private fun showCreateOrderFailAlert(type: Int, msg: String) {
        if (type == 2) {
            val builder = AlertDialog.Builder(this)
                    .setTitle("提示").setMessage(msg)
            builder.setPositiveButton("继续购买") { _, _ -> requestData() }
            builder.setNeutralButton("返回") { _, _ -> finish() }
            builder.setNegativeButton("取消", null).show()
        } else {
            val builder = AlertDialog.Builder(this)
                    .setTitle("提示").setMessage(msg)
            builder.setPositiveButton("返回") { _, _ -> finish() }
            builder.setNegativeButton("取消", null).show()
        }
    }

    /**
     * Opens card purchase for the joint card with the store address and pay code; success returns
     * as request 999.
     */
    private fun jumpBuyUnionCard(data: OrderPayInfo?) {
        data ?: return
        val intent = Intent(this, HRouter.getActivityName(Utils.open("app/prePayCard/detail")))
        intent.putExtra("address", mShopAddress)  //地址信息
        intent.putExtra("sourceType", "plus_buy_union_card")  //来源
        intent.putExtra("cardId", mPriceInfo?.joinCard?.selectCard?.cardId ?: "")          //联名卡cardid
        intent.putExtra("saleMerchantId", mPriceInfo?.joinCard?.selectCard?.merchantId ?: "")  //联名卡所属商户ID
        intent.putExtra("orderSeq", data.applyPayCode ?: "")
        startActivityForResult(intent, 999)
    }

    /**
     * A positive amount opens payment with all order IDs and the pay codes that still need
     * payment; otherwise it opens the orders and a share action priced "0.00".
     */
    private fun createOrderSuccess(data: CreateOrderData) {
        val payAmount = Utils.safeDouble(data.totalPayableFee)
        val bundle = Bundle()
        if (payAmount > 0) {
            val list = data.applyPayList.map { it.bizSeq }
            bundle.putStringArrayList("order_ids", ArrayList(list))
            val applyPayCodes = data.applyPayList.filter { it.needPay() }.map { it.applyPayCode }
            bundle.putStringArrayList("applyPayCodes", ArrayList(applyPayCodes))
            bundle.putDouble("_order_pay_amount", payAmount)
            bundle.putBoolean("_order_pay_type_new", true)
            bundle.putBoolean("_order_order_pay_type_extra_fee", false)
            bundle.putString("_order_pay_type", "11")
            HRouter.open(this, Utils.open("app/order/pay"), bundle)
        } else {
            val list = data.applyPayList.map { it.bizSeq }
            CheckoutHelper.goOrderListOrDetail(this, list)

            val map = mutableMapOf<String, String>()
            map["orderSeq"] = TextUtils.join(",", list)
            map["stage"] = "1"
            map["price"] = "0.00"
            HRouter.action(Utils.action("action/order/shareAfterBuy"), map)
        }
        // The checkout closes in both cases.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBuyShopCardSuccess(event: PrePayCardEvent) {
        // A prepaid card bought elsewhere triggers a new price calculation on the main thread.
        requestUpdatePrice()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBuyGoldCardSuccess(event: GoldCardBuySuccessEvent) {
        // Waits 2000 ms before repricing after a gold card purchase.
        recyclerView.postDelayed({ requestUpdatePrice() }, 2000)
    }

    /**
     * Section 0 is the reserve header; sections 1 to n are order blocks with products and a
     * footer; a multi-block or recommend order adds a final summary section.
     */
    inner class Adapter : SectionBaseAdapter() {
        val activity: CheckoutActivity get() = this@CheckoutActivity

        /**
         * Only type 0 is writable, and only inside the adapter; the other two types are fixed.
         */
        var typeSectionReserve = 0
            private set
        val typeSectionShop = 1
        val typeSectionTotal = 2

        override fun showSectionHeaderView(section: Int): Boolean {
            return true
        }

        override fun showSectionFooterView(section: Int): Boolean {
            // Only order-block sections have a footer.
            return getSectionHeaderViewType(section) == typeSectionShop
        }

        override fun getSectionHeaderViewType(section: Int): Int {
            return when (section) {
                0 -> typeSectionReserve
                // One block and no recommend gives 2 sections with the block last; three blocks
                // give 5 sections with the summary at index 4.
                getSectionCount().minus(1) -> if (mInfo?.isSingleOrderBlock() == false) {
                    typeSectionTotal
                } else {
                    if (mInfo?.isRecommendPerson() == true) typeSectionTotal else typeSectionShop
                }
                else -> typeSectionShop
            }
        }

        override fun onCreateSectionHeaderViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
            return if (viewType == typeSectionReserve) {
                RecyclerHolder(mProductTypeView)
            } else if (viewType == typeSectionShop) {
                RecyclerHolder(ShopInfoView(parent.context))
            } else {
                // The summary header uses the recommend view when isRecommendPerson is true,
                // otherwise the total summary; each is one shared instance.
                if (mInfo?.isRecommendPerson() == true) {
                    RecyclerHolder(mRecommendView)
                } else {
                    RecyclerHolder(mTotalSummaryView)
                }
            }
        }

        override fun onCreateSectionFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
            return RecyclerHolder(ShopSummaryView(parent.context))
        }

        override fun onBindSectionHeaderViewHolder(holder: RecyclerHolder, section: Int, viewType: Int) {
            // Section k shows order block k - 1 because section 0 is the reserve header.
            if (viewType == typeSectionShop) {
                (holder.itemView as ShopInfoView).fillData(mInfo!!.orderBlockList!![section - 1])
            }
        }

        override fun onBindSectionFooterViewHolder(holder: RecyclerHolder, section: Int, viewType: Int) {
            (holder.itemView as ShopSummaryView).also {
                val currentShopData = mInfo!!.orderBlockList!![section - 1]
                // Only a single-block order passes the total summary into its shop footer.
                val currentShopSummaryView = if (mInfo?.isSingleOrderBlock() == true) {
                    mTotalSummaryView
                } else {
                    null
                }

                it.fillData(currentShopData, mInfo?.isSingleOrderBlock(), currentShopSummaryView, mPriceInfo?.payStageInfo)
                // 店铺内选中券callback
                it.setChooseCouponAction(ShopCouponChooseAction(this, currentShopData))
                it.setInputChangeAction(RemarkInputChangeAction(this))
            }
        }

        override fun getSectionCount(): Int {
            // One reserve section, plus a summary when there are several blocks, plus one if
            // isRecommendPerson, plus one per block.
            val base = if (mInfo?.isSingleOrderBlock() == true) 1 else 2
            return base + (if (mInfo?.isRecommendPerson() == true) 1 else 0) + (mInfo?.orderBlockList?.size ?: 0)
        }

        override fun getItemCountInSection(section: Int): Int {
            // Shop sections list their block's products; getOrNull yields 0 items when the section
            // has no matching block.
            return if (getSectionHeaderViewType(section) == typeSectionShop) {
                mInfo?.orderBlockList?.getOrNull(section - 1)?.products?.size ?: 0
            } else {
                0
            }
        }

        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
            return RecyclerHolder(ProductInfoView(parent.context))
        }

        override fun onBindItemViewHolder(holder: RecyclerHolder, section: Int, viewType: Int, positionInSection: Int) {
            // Products are indexed by section - 1 and position, matching getItemCountInSection.
            val data = mInfo!!.orderBlockList!![section - 1].products[positionInSection]
            (holder.itemView as ProductInfoView).fillData(data, mInfo!!.isSingleProduct(), ProductNumChangeAction(this))
        }

        /**
         * Scans attached children for the first ProductInfoView; with none attached it returns 1.
         */
        fun getFirstProductNum(): Int {
            for (i in 0..itemCount) {
                val view = recyclerView.getChildAt(i)
                if (view is ProductInfoView) {
                    return view.getSelectNum()
                }
            }
            return 1
        }
    }

    private inner class ItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            // Adds 10dp above every section header except the one at position 0.
            if (mAdapter.isSectionHeader(position) && position > 0) {
                outRect.top = UIUtils.dp2px(10f)
            }
        }
    }
}
