/*
 * Builds a bottom-anchored reservation dialog for a performance order. The user picks a project, a
 * service mode (home visit or go to shop), an address, an optional shop and employee, a time and a
 * note. The choices are packed into a PerformanceReservePostData when isNewOrder, or a
 * ServiceReservePostData otherwise, and handed to the callback set by setOnSubmitDataCall. setUp
 * runs from init, wires the click listeners and ends with updateSkuItem, which derives mGoShop and
 * refreshes the address and shop rows. Addresses and notes return asynchronously as EventBus
 * events, so the dialog registers in setUp and unregisters in dismiss; server results are applied
 * only while isShowing.
 */
package com.renvazo.order.widget.performance

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.TimeUtils
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.schedule.view.ScheduleDateDialog

import com.afollestad.materialdialogs.MaterialDialog
import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.github.welbetec.android.router.action.HAbstractCallback
import com.renvazo.address.event.AddressEvent
import com.renvazo.address.servcies.LocationService
import com.renvazo.base.address.model.Address
import com.renvazo.base.artisan.model.ArtisanScheduleDateData
import com.renvazo.base.checkout.OrderPerformanceInfo
import com.renvazo.base.checkout.PerformanceServiceTypeCheckData
import com.renvazo.base.checkout.PerformanceShop
import com.renvazo.base.checkout.PreSubmitOrderData
import com.renvazo.base.checkout.ShopEmployeeEntity
import com.renvazo.base.order.model.NewOrderListModel
import com.renvazo.base.toast.ToastUtil
import com.renvazo.bi.AppClickUtils
import com.renvazo.callback.HApiCallback
import com.renvazo.order.R
import com.renvazo.order.data.protocol.PerformanceData
import com.renvazo.order.data.protocol.PerformanceOrderItemEntity
import com.renvazo.order.data.protocol.PerformanceReservePostData
import com.renvazo.order.data.protocol.PerformanceSkuEntity
import com.renvazo.order.data.protocol.ReserveItemPostData
import com.renvazo.order.data.protocol.ServiceReservePostData
import com.renvazo.order.event.ReserveNoteEvent
import com.renvazo.order.service.impl.PerformanceService
import com.renvazo.rx.msubscribe
import com.renvazo.rx.RxException
import com.renvazo.search.data.YimeiWikiParams
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.util.visibleOrGone
import com.renvazo.widget.FullLinearLayoutManager

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Subscriber

/**
 * 新版预约
 */
class PerformanceReserveDialog(context: FragmentActivity, performanceData: PerformanceData?, orderItemData: NewOrderListModel) : Dialog(context, R.style.ScheduleDateDialog) {

    /**
     * Assigned in setUp only after performanceData and its orderItem are both checked as non-null.
     */
    lateinit var mPerformanceData: PerformanceData
    /**
     * Set only through updateSelectShopInfo. submitReserveData requires it whenever
     * cityOrderWithGoShop() is true.
     */
    var mSelectShop: PerformanceShop? = null
    /**
     * Computed once in setUp from tmallShopOrder(). It routes loadReserveTime to loadServiceTimes
     * and replaces the no-slot text in the time dialog.
     */
    var mTmallCityOrder: Boolean = false //天猫城市合伙人下单
    /**
     * A new ScheduleDateDialog is built on every showReserveTimeDialog call, and this field always
     * points at the latest one.
     */
    var mScheduleDateDialog: ScheduleDateDialog? = null
    /**
     * Formatted by TimeUtils.getDateString, or null when cleared. An empty value blocks submission
     * and skips the reserveTime parameter in server checks.
     */
    var mReserveTime: String? = null
    /**
     * The item currently being reserved. Its serviceType, productId, skuId and project list feed
     * every request and the submit data.
     */
    private lateinit var mOrderItem: PerformanceOrderItemEntity
    private lateinit var mOrderItemData: NewOrderListModel
    /**
     * Null means no mode chosen, true means go to shop and false means home visit. When
     * serviceType is 3, getServiceTypeByChoose maps null, true and false to 0, 2 and 1.
     */
    private var mGoShop: Boolean? = null
    /**
     * Written only by updateAddressViewData. Picking a time, choosing an employee and submitting
     * all require it.
     */
    private var mAddress: Address? = null
    /**
     * Filled by the employee-choice router action and cleared by clearArtisanAndDate.
     */
    private var mSelectArtisan: ShopEmployeeEntity? = null
    private var mProjectAdapter: ReserveProjectAdapter? = null
    /**
     * Refilled by loadShopAddress. startPickStudioAddress reuses mAddress instead of opening the
     * chooser when this holds exactly one entry.
     */
    private var mStoreAddressList = mutableListOf<Address>()
    /**
     * Receives the new-order data, the old-order data, the shop id and the product category. Both
     * data objects are always passed, but only one is filled, depending on isNewOrder.
     */
    private var mSubmitReserveDataCall: ((PerformanceReservePostData, ServiceReservePostData, String?, String?) -> Unit)? = null
    /**
     * Taken from the order's deadlineTime and passed as the third argument to each
     * ScheduleDateDialog.
     */
    private var mEndReserveTime: String = ""
    /**
     * Zero when no time is set. At submit it is compared with the current clock for the 15-minute
     * warning.
     */
    private var mReserveTimestamp: Long = 0//预约时间的时间戳
    /**
     * Updated from ReserveNoteEvent and sent as the remark of a new-order reservation.
     */
    private var mNote: String? = ""
    /**
     * True while neither a shop nor a time has been chosen. Setting either one turns it off, and
     * clearing one turns it back on only if the other is also empty. While true, time loading
     * sends allowTips=1 and the shop dialog receives it too.
     */
    private var isAllowTips = true
    private lateinit var mActivity : FragmentActivity
    /** 是否是新版下单 */
    private var isNewOrder = false

    /**
     * The whole dialog is wired at construction time, so callers only need to set the submit
     * callback and show it.
     */
    init {
        setUp(context, performanceData, orderItemData)
    }

    /**
     * Window attributes are edited in place: bottom gravity, full width, and a fixed height taken
     * from Utils.PERFORMANCE_DIALOG_HEIGHT.
     */
    private fun setUp(context: FragmentActivity, performanceData: PerformanceData?, orderItemData: NewOrderListModel) {
        // The content view must be set before any findViewById call below.
        setContentView(R.layout.performance_dialog_reserve_view)
        mActivity = context
        val window = window
        /*底部显示，宽度铺满*/
        val attributes = window!!.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.width = FrameLayout.LayoutParams.MATCH_PARENT
        // Both values are read from orderItemData before the null check, so they are set even when
        // the dialog aborts.
        mEndReserveTime = orderItemData.deadlineTime
        isNewOrder = orderItemData.isNewOrder
        val orderItem = performanceData?.orderItem
        // With missing order data the dialog toasts, dismisses and returns before EventBus
        // registration and before any listener is attached.
        if (performanceData == null || orderItem == null) {
            ToastUtil.show("订单信息错误")
            dismiss()
            return
        }
        mPerformanceData = performanceData
        mOrderItem = orderItem
        mOrderItemData = orderItemData
        mTmallCityOrder = mPerformanceData.tmallShopOrder()
        // Registration is needed for onAddNoteEvent and onAddressChecked. It is paired with the
        // unregister in dismiss.
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.closeIv)
                .setOnClickListener {
                    dismiss()
                }
        attributes.height = Utils.PERFORMANCE_DIALOG_HEIGHT
        //项目Sku选择
        findViewById<TextView>(R.id.reserveAmountTv).text = " 共有" + performanceData.orderItemCount + "种服务 " + performanceData.orderProjectAmount + "个项目可预约"

        mProjectAdapter = ReserveProjectAdapter(context, performanceData.orderItemAll)
        // A project click switches mOrderItem to the item behind orderItemWeak, when that
        // reference exists. It then recomputes the mode, address and shop rows and the wiki tip
        // for the clicked SKU.
        mProjectAdapter!!.setOnItemClick {
            if (it.orderItemWeak != null) {
                mOrderItem = it.orderItemWeak!!.get()!!
            }
            updateSkuItem()
            updateWikiTips(it)
        }
        findViewById<RecyclerView>(R.id.reserveSkuRv).layoutManager = FullLinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.reserveSkuRv).adapter = mProjectAdapter
        findViewById<RecyclerView>(R.id.reserveSkuRv).addItemDecoration(ReserveProjectAdapter.ItemDecoration())
        findViewById<RecyclerView>(R.id.reserveSkuRv).isNestedScrollingEnabled = false

        findViewById<TextView>(R.id.reserveUserInfoTv).hint = "请选择服务地址"

        // Records the click with the order sequence, then runs validation and submission.
        findViewById<TextView>(R.id.reserveSubmitTv).setOnClickListener {
            AppClickAgent.onEvent(context, "subject-appointment.ok.\$", mPerformanceData.orderSeq)
            submitReserveData()
        }
        // Switching mode reloads the matching address and the shop row. If an employee or a time
        // was already picked, checkServiceType asks the server whether they still fit the new
        // mode.
        findViewById<RadioGroup>(R.id.serviceTypeGroup)
                .setOnCheckedChangeListener { _, checkedId ->

                    findViewById<LinearLayout>(R.id.reserveContentLayout).visibility = View.VISIBLE
                    mGoShop = checkedId == R.id.serviceTypeGoShop
                    updateAddressLayout()
                    updateReserveShopLayout()
                    if (EmptyUtils.isNotEmpty(getShopEmployeeId()) || EmptyUtils.isNotEmpty(mReserveTime)) {
                        checkServiceType()//检验已经选定的数据
                    }
                    AppClickAgent.onEvent(context, if (mGoShop == true) "b-performance-daodian.\$" else "b-performance-shangmen.\$")
                }

        //联系人信息选择
        findViewById<LinearLayout>(R.id.reserveAddressLayout)
                .setOnClickListener {
                    // Only home visits can change the contact address here, and a project must be
                    // selected first. In shop mode the row ignores taps.
                    if (mGoShop == false) {//上门服务 可以重新选择联系人
                        if (EmptyUtils.isEmpty(mProjectAdapter?.getSelectCode())) {
                            ToastUtil.show("请先选择项目")
                            return@setOnClickListener
                        }
                        startPickUserAddress(context)
                    }
                }
        findViewById<TextView>(R.id.reserveUserInfo)
                .setOnClickListener {
                    // This row is visible only in shop mode (see updateAddressViewData), where it
                    // edits the shop contact.
                    startPickStudioAddress(context)
                }
        findViewById<TextView>(R.id.reserveTimeTv)
                .setOnClickListener {
                    // A time cannot be chosen before an address exists, because the slot queries
                    // send the address fields.
                    if (mAddress == null) {
                        ToastUtil.show("请先选择服务地址")
                        return@setOnClickListener
                    }
                    showReserveTimeDialog(null)
                }

        findViewById<TextView>(R.id.reserveTimeTv).text = "服务时间：请选择服务时间"
        //大B选择服务库
        if (mPerformanceData.bigB == true) {
            findViewById<LinearLayout>(R.id.chooseArtisanLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.chooseArtisanLayout).setOnClickListener { selectArtisanAction() }
        } else {
            findViewById<LinearLayout>(R.id.chooseArtisanLayout).visibility = View.GONE
        }

        // The note row appears only for new orders. It opens the note page with the current note
        // URL-encoded as content; for a note "a b" the suffix is "?content=a%20b". The edited text
        // returns through ReserveNoteEvent.
        findViewById<LinearLayout>(R.id.reserve_note_layout).visibility = isNewOrder.visibleOrGone()
        findViewById<LinearLayout>(R.id.reserve_note_layout).setOnClickListener {
            val url = "app/order/reserve/note/add"
            val currentUrl = Utils.open(url)
            val params = String.format("?%s=%s", "content", Uri.encode(mNote ?: ""))
            HRouter.open(context, currentUrl + params)
        }

        // The first render uses the order item's default SKU for the wiki tip, then derives the
        // service mode.
        updateWikiTips(orderItem.getDefaultSkuItem())
        updateSkuItem()
    }

    /*初始加载 以及 选择需要服务后的更新*/
    private fun updateSkuItem() {
        // serviceType 3 and 2 both give true, and any other value (such as 1) gives false, so
        // mGoShop is never null after this call.
        mGoShop = if (mOrderItem.serviceType == 3) true else mOrderItem.serviceType == 2

        if (mOrderItem.serviceType == 3) {
            // For serviceType 3 the shop button is pre-checked. If it was not already checked,
            // this fires the group's listener, which repeats the address and shop refresh.
            findViewById<RadioButton>(R.id.serviceTypeGoShop).isChecked = true
        }
        // 3 gives the chooser title, 1 gives the home-visit title and anything else gives the shop
        // title. The radio group is shown only for 3.
        findViewById<TextView>(R.id.serviceTypeTitle).text = if (mOrderItem.serviceType == 3) "服务方式" else if (mOrderItem.serviceType == 1) "上门服务" else "到店服务"
        findViewById<RadioGroup>(R.id.serviceTypeGroup).visibility = if (mOrderItem.serviceType == 3) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.reserveContentLayout).visibility = View.VISIBLE
        updateAddressLayout()
        updateReserveShopLayout()
    }

    /*更新 Wiki 提示*/
    private fun updateWikiTips(skuItem: PerformanceSkuEntity?) {
        // A null SKU leaves the current tip view unchanged.
        if (skuItem == null) {
            return
        }
        if (EmptyUtils.isNotEmpty(skuItem.wikiName)) {
            findViewById<TextView>(R.id.wikiTipsView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.wikiTipsView).text = skuItem.wikiName
            findViewById<TextView>(R.id.wikiTipsView).setOnClickListener(WikiTipsClickListener(skuItem))
            // An exposure record is sent each time a non-empty wiki tip is shown.
            YimeiWikiParams.biRecordUrl("b-orderlistmecial.check.\$", skuItem.wikiUrl, BiFormatBuilder.exposureType())
        } else {
            findViewById<TextView>(R.id.wikiTipsView).visibility = View.GONE
        }
    }

    /**
     * True only for mTmallCityOrder in shop mode when saleMode is not 5. It gates the shop chooser
     * and the required shop check at submit.
     */
    fun cityOrderWithGoShop(): Boolean {
        return mTmallCityOrder && mGoShop == true && mPerformanceData.saleMode != 5
    }

    /*到店服务选择*/
    private fun updateReserveShopLayout() {
        //天猫城市合伙人下单，且用户选择了到店 显示门店选择,
        // 精选商家 且为微整项目 到店时显示门店精选商家提供服务，预约可见
        val showZFZM = mGoShop == true && mPerformanceData.saleMode == 5 && mOrderItem.productCategory == "tag_wei_zheng"
        // The shop row shows in the city case or in the showZFZM case (shop mode, saleMode 5,
        // productCategory tag_wei_zheng), and is hidden otherwise.
        val show = cityOrderWithGoShop() || showZFZM
        findViewById<LinearLayout>(R.id.reserveShopLayout).visibility = show.visibleOrGone()
        // Only the city case becomes clickable with an arrow. showZFZM gets fixed text and no
        // arrow.
        if (cityOrderWithGoShop()) {
            findViewById<LinearLayout>(R.id.reserveShopLayout).setOnClickListener { showShopChooseDialog(null) }
            findViewById<ImageView>(R.id.reserveShopArrow).visibility = View.VISIBLE
        } else if (showZFZM) {
            findViewById<TextView>(R.id.reserveShopTv).text = "到店地址：精选商家提供服务，预约可见"
            findViewById<ImageView>(R.id.reserveShopArrow).visibility = View.GONE
        }

    }

    /*更新上门，到店地址*/
    private fun updateAddressLayout() {
        // Nothing loads while mGoShop is null. A home visit loads the user address by
        // receiverAddressId, and shop mode loads the seller's shop addresses.
        mGoShop?.let {
            when {
                mGoShop == false -> //上门服务 加载用户地址
                    autoLoadUserAddress(mOrderItemData.receiverAddressId)
                mGoShop == true -> //到店服务 加载对应门店数据
                    loadShopAddress(mPerformanceData.shopId, mOrderItem.productId)
                else -> LogUtils.e("未定义的服务类型")
            }
        }
    }

    /*选择门店*/
    fun showShopChooseDialog(cancelAction: (() -> Unit)?) {
        // Packs the current shop, mode, time, order and SKU into the request for the shop list.
        // The project code and version come from the first project whose code matches the
        // adapter's selection.
        val info = OrderPerformanceInfo()
        info.shopId = mSelectShop?.shopId
        info.serviceType = getServiceTypeByChoose().toString()
        info.reserveTime = mReserveTime
        info.orderSeq = mOrderItemData.orderSeq
        info.productId = mOrderItem.productId
        // A null product version is sent as 0.
        info.productVersion = mOrderItem.getProductVersion() ?: 0
        info.skuId = mOrderItem.skuId
        info.isAllowTips = isAllowTips
        val projectCode = mProjectAdapter?.getSelectCode()
        mOrderItem.getList()?.firstOrNull { it.projectCode == projectCode }?.let {
            info.projectCode = it.projectCode
            info.projectVersion = it.projectVersion.toString()
        }
        val dialog = PerformanceShopChooseDialog.newInstance(info)
        dialog.show(mActivity.supportFragmentManager, "chooseShop")
        // The cancel action is forwarded unchanged. A chosen shop goes to updateSelectShopInfo,
        // and the second callback argument is ignored.
        dialog.setAction(cancelAction) { shop, _ -> updateSelectShopInfo(shop) }
    }

    /**
     * Shown as "服务门店：<name>" for a named shop, or "服务门店：请选择" when the shop or its name is null.
     */
    fun updateSelectShopInfo(shop: PerformanceShop?) {
        mSelectShop = shop
        findViewById<TextView>(R.id.reserveShopTv).text = shop?.shopName?.let {
            // A named shop disables allowTips on later slot loads.
            isAllowTips = false
            "服务门店：$it"
        } ?: run {
            // Tips are re-enabled only when no time is set either, matching the rule in
            // updateReserveTime.
            if (EmptyUtils.isEmpty(mReserveTime))
                isAllowTips = true
            "服务门店：请选择"
        }
    }

    /*选择大B 服务师*/
    private fun selectArtisanAction() {
        // Router payload: context, optional checkArtisanId to mark the current choice, the
        // apiParams map, and an empty PreSubmitOrderData.
        val map = LinkedHashMap<String, Any>()
        map["context"] = context
        //已经选择的服务人员标记 已选标记
        if (mSelectArtisan != null) {
            map["checkArtisanId"] = mSelectArtisan?.artisanId ?: ""
        }
        val apiParam = LinkedHashMap<String, Any>()
        map["apiParams"] = apiParam

        // Without an address the picker is not opened. The map entries built above are simply
        // discarded.
        if (mAddress == null) {
            ToastUtil.show("请选择服务地址")
            return
        }
        map["preSubmitData"] = PreSubmitOrderData()

        apiParam["addressId"] = mAddress?.addressId ?: ""
        apiParam["reserveAddressLongitude"] = mAddress?.longitude.toString()
        apiParam["reserveAddressLatitude"] = mAddress?.latitude.toString()

        // A time is sent only when one is already chosen, so the picker can filter employees by
        // it.
        if (EmptyUtils.isNotEmpty(mReserveTime)) {
            apiParam["reserveTime"] = mReserveTime ?: ""
        }
        apiParam["productId"] = mOrderItem.productId
        apiParam["skuId"] = mOrderItem.skuId ?: ""
        apiParam["shopId"] = mPerformanceData.shopId
        apiParam["productVersion"] = mOrderItem.getProductVersion().toString()
        apiParam["serviceType"] = getServiceTypeByChoose().toString()

        val projectCode = mProjectAdapter?.getSelectCode()
        mOrderItem.getList()?.firstOrNull { it.projectCode == projectCode }?.let {
            apiParam["projectCode"] = it.projectCode
            apiParam["projectVersion"] = it.projectVersion.toString()
        }

        // 选择大B服务人员
        HRouter.action(Utils.action("action/performance/shop/artisan/dialog"), map, object : HApiCallback<ShopEmployeeEntity>() {
            override fun apiFailure(exception: RxException?) {
                ToastUtil.show(exception?.message)
            }

            override fun apiOk(t: ShopEmployeeEntity?) {
                t?.let {
                    this@PerformanceReserveDialog.updateSelectArtisanViewData(it)
                }
            }
        })
    }

    /*更新大B服务人员*/
    private fun updateSelectArtisanViewData(t: ShopEmployeeEntity) {
        // Showing the employee's nick and storing the selection also re-enables the highlighted
        // submit style.
        findViewById<TextView>(R.id.chooseArtisanName).text = t.nick
        mSelectArtisan = t
        submitButtonColor(true)
    }

    fun updateReserveTime(date: Date?) {
        // A null date resets the string to null and the timestamp to 0 together. Both are always
        // set as a pair, which the 15-minute check at submit depends on.
        mReserveTime = if (date != null) TimeUtils.getDateString(date) else null
        mReserveTimestamp = if (date != null) date.time else 0
        val reserveTime = if (date != null) {
            isAllowTips = false
            TimeUtils.getReserveDateString(date)
        } else {
            // Clearing the time re-enables tips only when no shop is selected either.
            if (mSelectShop == null) isAllowTips = true
            "请选择服务时间"
        }
        findViewById<TextView>(R.id.reserveTimeTv).text = "服务时间：$reserveTime"
        submitButtonColor(true)
    }

    fun showReserveTimeDialog(cancelAction: (() -> Unit)?) {
        // A selected date is routed to updateReserveTime. The shop id and mobile are handed over
        // for the contact option.
        mScheduleDateDialog = ScheduleDateDialog(context, false, mEndReserveTime, ScheduleDateDialog.OnSelectListener { date, _ -> updateReserveTime(date) })
        mScheduleDateDialog?.setArtisanContactInfo(mOrderItemData.shopId, mOrderItemData.shopMobile)
        mScheduleDateDialog?.show()
        mScheduleDateDialog?.setReserveShop(mSelectShop?.shopName)

        mScheduleDateDialog?.setCancelAction(cancelAction)
        // Refresh reloads with unBindShop true, so the selected shop is no longer sent as
        // serviceShopId.
        mScheduleDateDialog?.setRefreshAction(FunctionRunnable { loadReserveTime(true) })
        if (mTmallCityOrder) {
            val textView = mScheduleDateDialog?.noAllAvailableTimeView
            // The offset passed is the text length 23 minus 4, which is 19, where the trailing
            // four characters begin. The whole text is also made clickable to open the chat
            // action.
            val spanString = SpanUtils.Builder("暂无可约时间，过段时间在刷新看看吧，或联系客服", "暂无可约时间，过段时间在刷新看看吧，或联系客服".length - 4).setColorRes(R.color.cl_be865d).build()
            textView?.text = spanString
            textView?.setOnClickListener { HRouter.action("haction://action/im/open/qiyuChat", context) }
        }
        // The initial load keeps the selected shop bound.
        loadReserveTime(false)
    }

    /**
     * Example: with serviceType 3 and mGoShop true the result is 2; for serviceType 1 it stays 1
     * whatever mGoShop holds.
     */
    private fun getServiceTypeByChoose(): Int {
        return if (mOrderItem.serviceType == 3) {//上门 到店都可选
            //0:默认状态 1：上门服务 2：到店服务
            if (mGoShop == null)
                0
            else if (mGoShop == true)
                2
            else
                1
        } else {//原有状态
            mOrderItem.serviceType
        }

    }

    /*加载预约时间数据*/
    private fun loadReserveTime(unBindShop: Boolean) {
        // Every request sends the seller shop id as artisanId, plus the product and the order.
        // Address id and type are added when an address exists.
        val map = HashMap<String, String>()
        map["artisanId"] = mPerformanceData.shopId
        map["productId"] = mOrderItem.productId
        map["orderSeq"] = mPerformanceData.orderSeq
        mAddress?.let {
            map["serviceAddressId"] = it.addressId
            map["serviceAddressType"] = it.serviceAddressType
        }
        // The bigB and city paths call loadServiceTimes with address coordinates, employee, shop,
        // SKU, mode, day count, versions and project. Every other order uses loadReserveTime with
        // only the base map.
        if (mPerformanceData.bigB == true || mTmallCityOrder) {//大B 和 天猫城市合伙人 使用下面的接口
            mAddress?.let {
                map["addressId"] = it.addressId
                map["reserveAddressLongitude"] = it.longitude.toString()
                map["reserveAddressLatitude"] = it.latitude.toString()
            }
            mSelectArtisan?.let {
                map["employeeId"] = it.artisanId ?: ""
            }
            // serviceShopId is sent only on a non-refresh load with a shop chosen.
            if (!unBindShop && mSelectShop != null) {
                map["serviceShopId"] = mSelectShop?.shopId ?: ""
            }
            map["shopId"] = mPerformanceData.shopId
            map["skuId"] = mOrderItem.skuId ?: ""
            map["serviceType"] = getServiceTypeByChoose().toString()
            map["dateCount"] = Settings.getReserveday().toString()
            map["productVersion"] = mOrderItem.getProductVersion().toString()
            val projectCode = mProjectAdapter?.getSelectCode()
            mOrderItem.getList()?.let { list ->
                list.firstOrNull { it.projectCode == projectCode }?.let {
                    map["projectCode"] = it.projectCode
                    map["projectVersion"] = it.projectVersion.toString()
                }
            }
            // Sent only while neither a shop nor a time has been chosen (see isAllowTips).
            if (isAllowTips){//允许提示修改其他地点服务
                map["allowTips"] = "1"
            }
            PerformanceService.loadServiceTimes(map).subscribe(object : Subscriber<ArtisanScheduleDateData?>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable?) {
                    // Results that arrive after the dialog is closed are dropped. An error puts
                    // the time dialog into its error state.
                    if (isShowing) {
                        mScheduleDateDialog?.updateArtisanStockDateViewDataError()
                    }
                }

                override fun onNext(data: ArtisanScheduleDateData?) {
                    if (isShowing) {
                        mScheduleDateDialog?.updateArtisanStockDateView(data)
                    }
                }
            })
        } else {
            // The other path feeds slots into the modify-service view. A failure shows the API
            // message centered and then the error state.
            msubscribe(PerformanceService.loadReserveTime(map), ReserveTimeLoadComplete, {
                //加载日期回调
                if (isShowing) {
                    mScheduleDateDialog?.setArtisanStockDateForModifyService(it)
                }
            }, {
                if (isShowing) {
                    ToastUtil.showCenter(it?.apiMessage)
                    mScheduleDateDialog?.updateArtisanStockDateViewDataError()
                }
            })
        }
    }


    /**
     * Receives the text saved on the note page opened from reserve_note_layout, delivered on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddNoteEvent(noteEvent: ReserveNoteEvent) {
        mNote = noteEvent.content
        findViewById<TextView>(R.id.reserveNoteTv).text = mNote
    }


    /**
     * Receives the address chosen on the address pages opened with eventBus=true, for both home
     * and shop contacts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressChecked(addressEvent: AddressEvent) {
        updateAddressViewData(addressEvent.address)
    }

    /**
     * When buyerName is empty, the contact is filled from Settings: the username, or the masked
     * mobile if there is no username, plus the account mobile. This mutates the Address object
     * itself, so the contact check at submit then passes.
     */
    private fun updateAddressViewData(it: Address?) {
        mAddress = it
        val userAndPhone = if (it == null)
            ""
        else {
            if (EmptyUtils.isNotEmpty(it.buyerName))
                it.buyerName + "  " + (it.buyerMobile ?: "")
            else {
                val username = Settings.getUsername()
                it.buyerName = if (StringUtil.isEmpty(username)) Utils.getMaskMobile(Settings.getMobile()) else username
                it.buyerMobile = Settings.getMobile()
                it.buyerName + "  " + it.buyerMobile
            }
        }

        // Same condition as showZFZM in updateReserveShopLayout.
        val zhengfazhengmei = mGoShop == true && mPerformanceData.saleMode == 5 && mOrderItem.productCategory == "tag_wei_zheng"//精选：整肤整美
        if (mGoShop == true) {
            // In shop mode the shop address row is hidden for city orders and for this product
            // kind; the contact line below is still shown.
            findViewById<LinearLayout>(R.id.reserveAddressLayout).visibility = (!mTmallCityOrder && !zhengfazhengmei).visibleOrGone()
            if (!mTmallCityOrder && !zhengfazhengmei) {
                // A distance suffix is added only when present. For example, a distance of "1.2km"
                // gives "<address> | 1.2km".
                val distance = if (EmptyUtils.isEmpty(it?.distance)) "" else " | ${it?.distance}"
                findViewById<TextView>(R.id.reserveUserInfoTv).text = "到店地址：" + it?.shopName
                findViewById<TextView>(R.id.reserveAddressTv).text = it?.reserveShopAddress + distance
                findViewById<ImageView>(R.id.reserveAddressArrow).visibility = View.GONE
            }
            findViewById<TextView>(R.id.reserveUserInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.reserveUserInfo).text = "预约人：$userAndPhone"
        } else {
            // A home visit shows the address on the first line and the contact on the second,
            // keeps the arrow because the row is tappable, and hides the separate contact line.
            val addressLine1 = if (it == null) "请选择地址" else it.orderAddress
            findViewById<TextView>(R.id.reserveUserInfoTv).text = "上门地址：" + addressLine1
            findViewById<TextView>(R.id.reserveAddressTv).text = userAndPhone
            findViewById<ImageView>(R.id.reserveAddressArrow).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.reserveAddressLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.reserveUserInfo).visibility = View.GONE
        }
    }

    /*到店联系人选择：新版下单或仅有一个门店地址时直接修改联系人，否则跳转地址选择*/
    private fun startPickStudioAddress(context: Context) {

        // A new order reuses the current address, or, when there is none, loads shop addresses and
        // returns so the user must tap again. An old order reuses mAddress when exactly one shop
        // address is known. Otherwise it opens the chooser with type 1 and returns, and the pick
        // arrives as AddressEvent.
        val loadNewAddress =
        if (isNewOrder) {
            if(mAddress == null){
                loadShopAddress(mPerformanceData.shopId, mOrderItem.productId)
                return
            }
            mAddress!!
        } else if(EmptyUtils.isNotEmpty(mStoreAddressList) && mStoreAddressList.size == 1){
            mAddress!!
        } else {
            Bundle().apply {
                putString("productId", mOrderItem.skuId)
                putInt("type", 1)
                putBoolean("eventBus", true)
                putString("shop_id",mPerformanceData.shopId)
            }.let { HRouter.open(context, Utils.open("app/order/address/choose"), it) }
            return
        }
        //修改门店联系人
        Bundle().apply{
            putSerializable("address", loadNewAddress)
            putBoolean("eventBus", true)
            putInt("_address_update_type", 3)//3:选择门店联系人
        }.let { HRouter.open(this.context, Utils.open("app/address/update"), it) }
    }

    /**  上门联系人选择    */
    private fun startPickUserAddress(context: Context) {

        // Opens the address chooser with type 2. New orders add productIdList, while old orders
        // add shop_id; the result arrives as AddressEvent.
        Bundle().apply {
            putString("productId", mOrderItem.skuId)
            putInt("type", 2)
            putBoolean("eventBus", true)
            putString("contact_im_id", mOrderItemData.shopId)
            putString("contact_phone", mOrderItemData.shopMobile)
            if (isNewOrder) {
                putString("productIdList", mOrderItem.productId)
            } else {
                putString("shop_id", mOrderItemData.shopId)
            }
        }.let { HRouter.open(context, Utils.open("app/order/address/choose"), it) }

    }

    /*自动载入一个联系人信息*/
    private fun autoLoadUserAddress(receiverAddressId: String?) {
        // Without a SKU id, no address request is made and a toast names the problem.
        if (EmptyUtils.isEmpty(mOrderItem.skuId)) {
            ToastUtil.show("商品信息异常 skuId 为空")
            return
        }
        // The returned address, possibly null, replaces the current one only while the dialog is
        // showing. Errors toast the API message.
        msubscribe(PerformanceService.loadUserAddress(mOrderItem.skuId!!, receiverAddressId), UserAddressLoadComplete, {
            if (isShowing) {
                updateAddressViewData(it)
            }
        }, {
            if (isShowing) {
                ToastUtil.show(it?.apiMessage)
            }
        })
    }

    /*加载卖家门店地址信息*/
    private fun loadShopAddress(shopId: String?, productId: String?) {

        msubscribe(PerformanceService.loadShopAddressInfo(shopId, productId, isNewOrder), ShopAddressLoadComplete, {
            // Only a non-empty list replaces mStoreAddressList. Its first entry becomes the
            // address, with contact name and mobile taken from the order receiver when both are
            // present.
            if (isShowing && it != null && EmptyUtils.isNotEmpty(it)) {
                mStoreAddressList.clear()
                mStoreAddressList.addAll(it)
                it[0].let { address ->
                    if (EmptyUtils.isNotEmpty(mOrderItemData.receiverName) && EmptyUtils.isNotEmpty(mOrderItemData.receiverMobile)) {
                        address.buyerMobile = mOrderItemData.receiverMobile
                        address.buyerName = mOrderItemData.receiverName
                    }
                    updateAddressViewData(address)
                }
            }
        }, ShopAddressLoadError)
    }


    /*提交预约数据*/
    private fun submitReserveData() {
        // Checks run in a fixed order: mode, address, contact, time, then shop in the city case.
        // The first failure toasts and stops.
        if (mGoShop == null) {
            ToastUtil.show("请选择服务方式")
            return
        }
        if (mAddress == null) {
            ToastUtil.show("请选择服务地址")
            return
        }
        if (EmptyUtils.isEmpty(mAddress!!.buyerName) || EmptyUtils.isEmpty(mAddress!!.buyerMobile)) {
            ToastUtil.show("联系人信息不能为空")
            return
        }
        if (EmptyUtils.isEmpty(mReserveTime)) {
            ToastUtil.show("请选择服务时间")
            return
        }
        if (cityOrderWithGoShop() && EmptyUtils.isEmpty(mSelectShop)) {
            ToastUtil.show("请选择服务门店")
            return
        }

        // Both data objects are always created and passed. shopId stays null for old orders.
        val post = ServiceReservePostData() // 老订单预约接口封装型
        var shopId: String? = null//预约门店Id

        val reservePostData = PerformanceReservePostData()//新订单预约接口封装型
        if (isNewOrder) {//新接口 根据多个项目sku 预约

            // New orders also require a selected project code.
            val projectCode = mProjectAdapter?.getSelectCode()
            if (EmptyUtils.isEmpty(projectCode)) {
                ToastUtil.show("请选择服务项目")
                return
            }

            // The city case reserves at the selected shop and stores its id on the data as well.
            // Every other case uses the order's shop id.
            shopId = if (cityOrderWithGoShop()) {
                reservePostData.shopId = mSelectShop!!.shopId
                mSelectShop!!.shopId
            } else {
                mPerformanceData.shopId
            }

            reservePostData.shopName = mPerformanceData.shopName
            reservePostData.orderSeq = mPerformanceData.orderSeq
            reservePostData.remark = mNote ?: ""

            val reserveItems = mutableListOf<ReserveItemPostData>()
            reservePostData.reserveItems = reserveItems

            // The single item is added to the list before its fields are assigned, and it is
            // filled in place.
            ReserveItemPostData().apply {

                reserveItems.add(this)
                customerName = mAddress!!.buyerName
                customerMobile = mAddress!!.buyerMobile

                // The city case takes its location from the selected shop's addressInfo, with
                // empty strings for any missing part.
                if (cityOrderWithGoShop()) {//城市合伙人到店 地址从门店选择
                    addressId = mSelectShop!!.addressInfo?.addressId ?: ""
                    addressInfo = mSelectShop!!.addressInfo?.address ?: ""
                    addressType = mSelectShop!!.addressInfo?.serviceAddressType ?: ""
                    longitude = mSelectShop!!.addressInfo?.longitude ?: ""
                    latitude = mSelectShop!!.addressInfo?.latitude ?: ""
                } else {
                    addressId = mAddress!!.addressId
                    addressInfo = mAddress!!.orderAddress
                    addressType = mAddress!!.serviceAddressType
                    longitude = mAddress!!.longitude.toString()
                    latitude = mAddress!!.latitude.toString()
                    // In shop mode for saleMode 5 with tag_wei_zheng, the coordinates become the
                    // device's current location when one is available. Otherwise the address
                    // coordinates stay.
                    if (mGoShop == true) {
                        //精选 && 整肤整美 到店 使用当前定位
                        val isWeiXingXingProduct = mPerformanceData.saleMode == 5 && mOrderItem.productCategory == "tag_wei_zheng"
                        if (isWeiXingXingProduct) {
                            val location = LocationService.getCurrentLocation()
                            if (location != null) {
                                longitude = location.longitude.toString()
                                latitude = location.latitude.toString()
                            }
                        }
                    }
                }

                reserveTime = mReserveTime!!
                serviceType = getServiceTypeByChoose()
                orderItemSeq = mOrderItem.orderItemSeq
                // The employee is written to both the item and the outer data, and only when its
                // id is non-empty.
                if (mSelectArtisan != null) {
                    if (EmptyUtils.isNotEmpty(mSelectArtisan!!.artisanId)) {
                        artisanId = mSelectArtisan!!.artisanId ?: ""
                        reservePostData.employeeId = mSelectArtisan!!.artisanId ?: ""
                    }
                }
                // Project code, version, name and pool id come from the project whose code matched
                // the selection.
                mOrderItem.getList()?.firstOrNull { it.projectCode == projectCode }?.let {
                    projectVersion = it.projectVersion.toString()
                    this.projectCode = it.projectCode
                    projectName = it.projectName.toString()
                    orderProjectPoolId = it.orderProjectPoolId.toString()
                }
            }


        } else {//原接口
            // 老订单预约数据封装型
            post.orderSeq = mPerformanceData.orderSeq
            // Old orders carry the service sequence, product, time, address and contact.
            post.serviceSeq = mPerformanceData.serviceSeq
            post.productId = mOrderItem.productId
            post.reserveTime = mReserveTime!!
            post.addressID = mAddress!!.addressId
            post.addressType = mAddress!!.serviceAddressType
            post.customerName = mAddress!!.buyerName
            post.customerMobile = mAddress!!.buyerMobile
        }

        // 到店服务且距预约时间不足15分钟时提示
        if (mGoShop == true && mReserveTimestamp - System.currentTimeMillis() < 15 * 60 * 1000) {
            val spmpre = Pair("SPM_PRE", "b-order-list.reservation.\$")
            // "修改时间" reopens the time picker without submitting. "继续预约" submits the same prepared
            // data.
            MaterialDialog.Builder(context)
                    .title("提示")
                    .content("当前距离预约时间较近，请确认是否可按时到达？")
                    .positiveText("修改时间")
                    .positiveColorRes(R.color.cl_be865d)
                    .onPositive { _, _ ->
                        //修改时间
                        showReserveTimeDialog(null)
                        AppClickUtils.click("subject-appointment.modifyReserveDate.\$", "修改时间", mapOf(spmpre))
                    }
                    .negativeText("继续预约")
                    .onNegative { _, _ ->
                        mSubmitReserveDataCall?.invoke(reservePostData, post, shopId, mOrderItem.productCategory)
                        AppClickUtils.click("subject-appointment.continueReserve.\$", "继续预约", mapOf(spmpre))
                    }
                    .show()
        } else {
            // If no callback has been set, submission does nothing.
            mSubmitReserveDataCall?.invoke(reservePostData, post, shopId, mOrderItem.productCategory)
        }

    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setOnSubmitDataCall(submitCall: ((PerformanceReservePostData?, ServiceReservePostData?, shopId: String?, productCategory: String?) -> Unit)): PerformanceReserveDialog {
        mSubmitReserveDataCall = submitCall
        return this
    }

    override fun dismiss() {
        // Unregistering before super.dismiss stops later note or address events from reaching a
        // closed dialog.
        EventBus.getDefault().unregister(this)
        super.dismiss()
    }

    /*预约时间和服务人员均为固定，校验服务信息，是否与之前一致，不一致需要清除之间的数据*/
    private fun checkServiceType() {
        // Router payload for the mode check. Employee and time are included only when present, so
        // the result handler can tell which ones were sent.
        val map = LinkedHashMap<String, Any>()
        map["context"] = context
        val apiParam = LinkedHashMap<String, Any>()
        map["apiParams"] = apiParam
        //0:默认状态 1：上门服务 2：到店服务
        apiParam["serviceType"] = getServiceTypeByChoose().toString()
        if (EmptyUtils.isNotEmpty(getShopEmployeeId())) {
            apiParam["empId"] = getShopEmployeeId()
        }
        if (EmptyUtils.isNotEmpty(mReserveTime)) {
            apiParam["reserveTime"] = mReserveTime!!
        }

        val projectCode = mProjectAdapter?.getSelectCode()
        mOrderItem.getList()?.firstOrNull { it.projectCode == projectCode }?.let {
            apiParam["projectVersion"] = it.projectVersion.toString()
            apiParam["projectCode"] = it.projectCode
        }

        apiParam["skuId"] = mOrderItem.skuId ?: ""
        apiParam["productId"] = mOrderItem.productId
        apiParam["shopId"] = mPerformanceData.shopId
        apiParam["productVersion"] = mOrderItem.getProductVersion().toString()


        //上门 到店 选择的条件可能不复合
        HRouter.action(Utils.action("action/performance/service/type/check"), map, object : HAbstractCallback<PerformanceServiceTypeCheckData?>() {
            // The result is judged against the same apiParam that was sent. A failure clears both
            // employee and time.
            override fun ok(t: PerformanceServiceTypeCheckData?, resp: Any?) {
                super.ok(t, resp)
                checkServiceTypeResult(t, apiParam)
            }

            override fun failure(exception: Throwable?) {
                super.failure(exception)
                clearArtisanAndDate()
            }
        })
    }

    /**
     * Example: only a time T was sent and the reply has time T but no empId. hasSelectTimeData is
     * false, no employee is selected, and the reply keeps a time, so nothing is cleared. If the
     * reply's time were empty, both would be cleared.
     */
    private fun checkServiceTypeResult(it: PerformanceServiceTypeCheckData?, params: Map<String, Any>) {
        // A null result clears the artisan and time once and returns.
        if (it == null) {
            clearArtisanAndDate()
            return
        }
        // Missing keys become empty strings, so hasSelectTimeData holds only when both employee
        // and time were sent.
        val reserveTime = params["reserveTime"] as String? ?: ""
        val empId = params["empId"] as String? ?: ""
        //之前选中的数据是否是提供的数据
        val hasSelectTimeData = EmptyUtils.isNotEmpty(reserveTime) && EmptyUtils.isNotEmpty(empId)
        //服务类型发生改变后，时间清空
        val checkTimeChangeSuccess = EmptyUtils.isNotEmpty(it?.empId) && EmptyUtils.isNotEmpty(it?.reserveTime)
        // When both were sent, the reply must return both. Otherwise a kept employee or time must
        // still be echoed, or everything is cleared.
        if (hasSelectTimeData && !checkTimeChangeSuccess) {
            clearArtisanAndDate()
        } else if (EmptyUtils.isNotEmpty(getShopEmployeeId()) && EmptyUtils.isEmpty(it?.empId)) {
            clearArtisanAndDate()
        } else if (EmptyUtils.isNotEmpty(mReserveTime) && EmptyUtils.isEmpty(it?.reserveTime)) {
            clearArtisanAndDate()
        }
    }

    /**
     * Resets the time through updateReserveTime, which may re-enable tips, resets the employee
     * label and greys the submit button.
     */
    private fun clearArtisanAndDate() {
        updateReserveTime(null)
        findViewById<TextView>(R.id.chooseArtisanName).text = "店铺推荐"
        mSelectArtisan = null
        submitButtonColor(false)
    }

    /**
     * Empty string when no employee is selected or its id is empty.
     */
    private fun getShopEmployeeId(): String {
        return mSelectArtisan?.let { if (EmptyUtils.isNotEmpty(it.artisanId)) it.artisanId ?: "" else "" } ?: ""
    }


    /**
     * Only the background changes between the highlighted drawable and the grey color. The submit
     * click stays enabled and still runs its own validation.
     */
    private fun submitButtonColor(color: Boolean) {
        val buttonBG = if (color) R.drawable.bg_e4b188_be865d else R.color.cl_b3b3b3
        findViewById<TextView>(R.id.reserveSubmitTv).background = context.resources.getDrawable(buttonBG)
    }

}
