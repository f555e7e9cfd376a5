/*
 * Shows the buyer-info part of an order form, made of an address panel, a switch between two
 * address types (held in type as 1 or 2) and an artisan/reserve-time panel. The type field decides
 * which stored address is shown and which one is passed to the artisan view.
 * updatePreSubmitViewData must run first, because it stores the pre-submit data that
 * checkServiceType dereferences with !! and that the shop display flags read. If the type changes
 * after an artisan or a time is already chosen, a router action checks the combination and then
 * either keeps the choice or clears it before redrawing.
 */
package com.renvazo.order.widget.userinfo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter
import com.github.welbetec.android.router.action.HAbstractCallback
import com.renvazo.base.address.model.Address
import com.renvazo.base.checkout.PerformanceServiceTypeCheckData
import com.renvazo.base.checkout.PerformanceShop
import com.renvazo.base.checkout.PreSubmitOrderData
import com.renvazo.order.R
import com.renvazo.order.widget.OrderAddressView
import com.renvazo.order.widget.submit.OrderSubmitArtisanView

import kotlinx.android.synthetic.main.order_submit_userinfo_view.view.*

import java.util.Date

class SubmitOrderUserInfoView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * 地址类型
     * 默认为 2
     */
    private var type = 2
    /**
     * Home-type address, returned by both address getters when type is 1.
     */
    private var address: Address? = null
    /**
     * Set only by updatePreSubmitViewData and null until then.
     */
    private var preSubmitData: PreSubmitOrderData? = null
    /**
     * Shop picked through setServiceShop; it is sent as serviceShopId and used to build the shown
     * address when shop choice is on.
     */
    private var selectedShop: PerformanceShop? = null
    /**
     * Address returned for type 2 when shop choice is off.
     */
    private var shopAddress: Address? = null
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        View.inflate(context, R.layout.order_submit_userinfo_view, this)
        // Registered here because the switch's click handlers call a lateinit callback that throws
        // if it was never set.
        findViewById<SubmitSwitchAddressTypeView>(R.id.switch_type_view).setOnSelectCall {
            onSelectAddressType(it)
        }

    }

    /**
     * 是否展示服务门店的选择
     */
    private fun isShowShopChoose(): Boolean {
        return preSubmitData?.isShowReserveShop() ?: false
    }

    /**
     *  是否展示到店服务的门店地址
     **/
    private fun isShowShopAddress(): Boolean {
        return preSubmitData?.isShowShopAddress() ?: false
    }

    /**
     * Stores the new type first, since both branches read it. When an artisan or a reserve time is
     * already chosen, the redraw waits for the server check; otherwise it happens at once.
     */
    private fun onSelectAddressType(type: Int) {
        this.type = type
        //如果有了历史数据,需要校验服务
        if (EmptyUtils.isNotEmpty(getShopEmployeeId()) || EmptyUtils.isNotEmpty(orderSubmitArtisanView.getReserveTime())) {
            checkServiceType()
        } else {
            setAddressData()
        }
    }

    /**
     * Redraws the switch, the address panel and the artisan view's address for the current type;
     * the artisan view is skipped when the selected address is null.
     */
    private fun setAddressData() {
        findViewById<SubmitSwitchAddressTypeView>(R.id.switch_type_view).setSelectStyle(type)
        findViewById<OrderAddressView>(R.id.layout_address).setAddressData(getReserveAddress(), type)
        getSelectAddress()?.let {
            orderSubmitArtisanView.updateReserveAddress(it, type)
        }
    }

    private fun checkServiceType() {
        // params carries the Android context plus apiParams; apiParams is filled in place after
        // being put into params, so later entries still reach the action.
        val params = mutableMapOf<String, Any>()
        params["context"] = context
        val apiParams = mutableMapOf<String, Any>()
        params["apiParams"] = apiParams
        // Sent as text, so type 1 becomes "1".
        apiParams["serviceType"] = type.toString()
        if (EmptyUtils.isNotEmpty(getShopEmployeeId())) {
            apiParams["empId"] = getShopEmployeeId()
        }
        if (EmptyUtils.isNotEmpty(orderSubmitArtisanView.getReserveTime())) {
            apiParams["reserveTime"] = orderSubmitArtisanView.getReserveTime()!!
        }
        if (null != selectedShop) {
            apiParams["serviceShopId"] = selectedShop?.shopId ?: ""
        }
        // Throws unless updatePreSubmitViewData has stored data with a non-null productInfo.
        preSubmitData!!.productInfo!!.let {
            apiParams["productId"] = it.productId ?: ""
            apiParams["skuId"] = it.skuId
            apiParams["productVersion"] = it.productVersion ?: ""
            apiParams["projectCode"] = it.projectCode ?: ""
            apiParams["projectVersion"] = it.projectVersion ?: ""
        }
        preSubmitData?.shopInfo?.let {
            apiParams["shopId"] = it.shopId ?: ""
        }
        // The same apiParams map goes to the result handler, so it can compare what was sent with
        // what came back.
        HRouter.action(Utils.action("action/performance/service/type/check"), params, object : HAbstractCallback<PerformanceServiceTypeCheckData>() {
            override fun ok(tt: PerformanceServiceTypeCheckData?, resp: Any?) {
                super.ok(tt, resp)
                checkServiceTypeResult(tt, apiParams)
            }

            override fun failure(exception: Throwable?) {
                super.failure(exception)
                // A failed check drops the artisan and time choices instead of keeping an
                // unverified pair.
                clearArtisanAndDate()
            }
        })
    }

    private fun checkServiceTypeResult(checkData: PerformanceServiceTypeCheckData?, params: MutableMap<String, Any>) {
        if (checkData == null) {
            clearArtisanAndDate()
            return
        }
        // Missing keys become empty strings; these values reflect what was sent, not the artisan
        // view's current state.
        val requestTime = if (params["reserveTime"] == null) "" else params["reserveTime"] as String
        val reqtEmpId = if (params["empId"] == null) "" else params["empId"] as String
        val hasRequestedDate = EmptyUtils.isNotEmpty(requestTime) && EmptyUtils.isNotEmpty(reqtEmpId)
        val responeDateEmpty = EmptyUtils.isEmpty(checkData?.empId) || EmptyUtils.isEmpty(checkData?.reserveTime)
        // Example: empId and reserveTime were both sent, and the response has an empId but no
        // reserveTime, so both choices are cleared.
        if (hasRequestedDate && responeDateEmpty) {
            clearArtisanAndDate()

        } else {
            //如果有了历史数据,需要校验服务
            if (EmptyUtils.isNotEmpty(getShopEmployeeId()) && EmptyUtils.isEmpty(checkData?.empId)) {
                // These checks read the artisan view at callback time, so a choice made while the
                // request was running is tested too.
                clearArtisanAndDate()
            } else if (EmptyUtils.isNotEmpty(orderSubmitArtisanView.getReserveTime()) && EmptyUtils.isEmpty(checkData?.reserveTime)) {
                clearArtisanAndDate()
            } else {
                // Reached only when every choice still held came back confirmed; unlike
                // setAddressData, this path uses setOnlyReserveAddress on the artisan view.
                findViewById<SubmitSwitchAddressTypeView>(R.id.switch_type_view).setSelectStyle(type)
                findViewById<OrderAddressView>(R.id.layout_address).setAddressData(getReserveAddress(), type)
                getSelectAddress()?.let {
                    orderSubmitArtisanView.setOnlyReserveAddress(it, type)
                }
            }
        }
    }

    private fun clearArtisanAndDate() {
        // Resets the artisan, then the time, then the reset callback (skipped when none is set),
        // and finally redraws through setAddressData, which pushes the address to the artisan view
        // again.
        orderSubmitArtisanView.updateArtisanViewData(null)
        orderSubmitArtisanView.updateReserveTime(null)
        orderSubmitArtisanView.getResetReserveTimeCall()?.invoke(null)
        setAddressData()
    }


    /**
     * Stores both addresses and shows the one for the current type; the switch style is left
     * unchanged.
     */
    fun setSubmitAddressData(address: Address?, shopAddress: Address?) {
        this.address = address
        this.shopAddress = shopAddress
        findViewById<OrderAddressView>(R.id.layout_address).setAddressData(getReserveAddress(), type)

        getSelectAddress()?.let {
            orderSubmitArtisanView.updateReserveAddress(it, type)
        }
    }


    fun setServiceTimeEnable(show: Boolean) {
        if (show) {
            layout_time.visibility = View.VISIBLE
        } else {
            layout_time.visibility = View.GONE
        }
        // The divider line copies the time row's visibility.
        time_top_line.visibility = layout_time.visibility
    }


    /**
     * Passes the time to the artisan view, while setShowReserveTime below only changes the text of
     * tv_time.
     */
    fun updateReserveTime(time: String?) {
        orderSubmitArtisanView.updateReserveTime(time)
    }

    fun setShowReserveTime(time: String?) {
        tv_time.text = time
    }


    fun updatePreSubmitViewData(preSubmitData: PreSubmitOrderData?, call: (reserveTime: Date?) -> Unit) {
        // Assigned first because isShowShopAddress and isShowShopChoose below read this field.
        this.preSubmitData = preSubmitData
        val productType = preSubmitData?.productInfo?.serviceType
        // The switch is hidden by default and shown only for serviceType 3, which keeps the
        // current type; a null or any other serviceType also leaves type unchanged.
        findViewById<SubmitSwitchAddressTypeView>(R.id.switch_type_view).visibility = View.GONE
        when (productType) {
            2 -> {
                type = 2
                findViewById<View>(R.id.mPaddingTop).visibility = View.VISIBLE
            }
            1 -> {
                type = 1
                findViewById<View>(R.id.mPaddingTop).visibility = View.VISIBLE

            }

            3 -> { //双模商品
                findViewById<SubmitSwitchAddressTypeView>(R.id.switch_type_view).visibility = View.VISIBLE
                findViewById<View>(R.id.mPaddingTop).visibility = View.GONE

            }
        }


        findViewById<OrderAddressView>(R.id.layout_address).setEntityProduct(preSubmitData?.productInfo?.isEntityProduct() == true)
        findViewById<OrderAddressView>(R.id.layout_address).setShowAddress(isShowShopAddress(), isShowShopChoose())
        findViewById<OrderAddressView>(R.id.layout_address).updatePreDataView(preSubmitData)
        orderSubmitArtisanView.updatePreSubmitViewData(preSubmitData, call)
        // Copied after the artisan view has taken the new data, so the line matches its updated
        // visibility.
        orderArtisanViewLine.visibility = orderSubmitArtisanView.visibility
    }

    fun getShopEmployeeId(): String {
        // Returns an empty string when no artisan is chosen, so callers test for emptiness rather
        // than null.
        return orderSubmitArtisanView.getShopEmployeeData().artisanId ?: ""
    }


    fun setAddressClickListener(click: OnClickListener) {
        findViewById<OrderAddressView>(R.id.layout_address).setContentClickListener(click)
    }

    fun setContactListener(click: OnClickListener) {
        findViewById<OrderAddressView>(R.id.layout_address).setContactListener(click)
    }


    fun setServiceTimeClickListener(click: OnClickListener) {
        layout_time.setOnClickListener(click)
    }

    fun setServiceShop(shop: PerformanceShop?) {
        this.selectedShop = shop
        // A new shop changes the shown address only when type is 2 and shop choice is on.
        findViewById<OrderAddressView>(R.id.layout_address).setAddressData(getReserveAddress(), type)
    }

    /**
     * 下单人姓名
     */
    fun getBuyerName(): String {
        return findViewById<OrderAddressView>(R.id.layout_address).getBuyerName()
    }

    /**
     * 下单人电话
     */
    fun getBuyerMobile(): String {
        return findViewById<OrderAddressView>(R.id.layout_address).getBuyerMobile()
    }

    fun isHomeAddress(): Boolean {
        return type == 1
    }

    fun isShopAddress(): Boolean {
        return type == 2
    }

    fun getServiceType(): Int {
        return type
    }

    /**
     * 当前选中的地址
     */
    private fun getSelectAddress(): Address? {
        // Returns the stored addresses as they are, unlike getReserveAddress, which builds one
        // from the chosen shop.
        return when {
            isHomeAddress() -> address
            isShopAddress() -> {
                return shopAddress
            }
            else -> null
        }
    }

    /**
     * 获取预约时的地址
     */
    private fun getReserveAddress(): Address? {
        if (isHomeAddress()) {
            return address
        } else if (isShopAddress()) {
            //展示选择商铺地址
            if (isShowShopChoose()) {
                // With shop choice on but no shop chosen, no address is shown.
                if (null == selectedShop) return null
                return Address().apply {
                    // Example: address "A Road" with distance "1.2km" gives "A Road | 1.2km"; an
                    // empty distance gives just "A Road", and a null address leaves the front part
                    // empty.
                    this.addressOnDistance = (selectedShop?.addressInfo?.address
                            ?: "") + (if (EmptyUtils.isEmpty(selectedShop?.distance)) "" else " | ${selectedShop?.distance}")

                    // The buyer name and mobile come from Settings, not from any stored address.
                    this.buyerName = Settings.getUsername()
                    this.buyerMobile = Settings.getMobile()
                    this.shopName = selectedShop?.shopName
                }
            } else {
                return shopAddress
            }
        }
        // Types other than 1 and 2 have no address.
        return null
    }
}
