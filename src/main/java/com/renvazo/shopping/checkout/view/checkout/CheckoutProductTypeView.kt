/*
 * A checkout section view that lets the buyer choose home service (type 1) or in-shop service
 * (type 2) and shows the matching address, a reserve-time row, an artisan picker and a reservation
 * tip. updatePreSubmitViewData reads the pre-submit order data to pick the starting type and the
 * tip text, while setSubmitAddressData and setServiceShop supply the addresses to show. When the
 * user flips the switch while an artisan or a time is already chosen, checkServiceType asks a
 * router action whether they still hold. checkServiceTypeResult then keeps them or clears them
 * before redrawing. The shared type field drives selectAddress, reserveAddress and the public type
 * getters.
 */
package com.renvazo.shopping.checkout.view.checkout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.cyrilin.base.utils.EmptyUtils.isEmpty
import cn.cyrilin.base.utils.EmptyUtils.isNotEmpty
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter
import com.github.welbetec.android.router.action.HAbstractCallback
import com.renvazo.base.address.model.Address
import com.renvazo.base.checkout.PerformanceServiceTypeCheckData
import com.renvazo.base.checkout.PerformanceShop
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.shopping.R
import com.renvazo.shopping.checkout.api.model.CheckoutProductInfo
import com.renvazo.shopping.checkout.api.model.PreSubmitData

import kotlinx.android.synthetic.main.shopping_checkout_product_type_view.view.*

import java.util.Date

class CheckoutProductTypeView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.shopping_checkout_product_type_view, this)
    }

    private var productInfo: CheckoutProductInfo? = null
    private var preSubmitData: PreSubmitData? = null
    /**
     * Only 1 and 2 are assigned from product data; the switch callback may pass any value, and any
     * value other than 1 or 2 makes both selectAddress and reserveAddress null.
     */
    private var type = 2 //默认为SHOP
    private var address: Address? = null
    private var shopAddress: Address? = null
    private var selectRecommendAddressCall: ((Address?) -> Unit)? = null
    private var selectedShop: PerformanceShop? = null


    val isShowShopChoose: Boolean
        get() = productInfo != null && productInfo!!.showShopAddressSelector

    private val isShowShopAddress: Boolean
        get() = productInfo != null && productInfo!!.showShopAddress

    /**
     * The type is stored before the check because checkServiceType sends type.toString(). With no
     * artisan and no time chosen there is nothing to check, so the view redraws at once.
     */
    private fun onSelectAddressType(type: Int) {
        this.type = type
        if (isNotEmpty(shopEmployeeId) || isNotEmpty(orderSubmitArtisanView.reserveTime)) {
            checkServiceType()
        } else {
            setAddressData()
        }
    }


    private fun setAddressData() {
        switch_type_view.setSelectStyle(type)
        updateAddressLayout()
        if (selectAddress != null) {
            orderSubmitArtisanView.updateReserveAddress(selectAddress!!, type)
        }
    }

    private fun updateAddressLayout() {
        layout_address.setAddressData(reserveAddress, type, selectRecommendAddressCall)
    }

    /**
     * The same params map is handed to the callback, so the result is compared with the empId and
     * reserveTime actually sent. Optional keys are added only when present; the product keys fall
     * back to "" except skuId, which may be sent as null.
     */
    private fun checkServiceType() {
        val params = LinkedHashMap<String, Any?>()
        params["context"] = context
        val apiParams = LinkedHashMap<String, Any?>()
        params["apiParams"] = apiParams
        apiParams["serviceType"] = type.toString()
        if (isNotEmpty(shopEmployeeId)) {
            apiParams["empId"] = shopEmployeeId

        }
        if (isNotEmpty(orderSubmitArtisanView.reserveTime)) {
            apiParams["reserveTime"] = orderSubmitArtisanView.reserveTime!!

        }
        if (selectedShop != null) {
            apiParams["serviceShopId"] = selectedShop?.shopId ?: ""
        }
        if (productInfo != null) {
            apiParams["productId"] = productInfo?.productId ?: ""
            apiParams["skuId"] = productInfo?.skuId
            apiParams["productVersion"] = productInfo?.productVersion ?: ""
            apiParams["projectCode"] = productInfo?.projectCode ?: ""
            apiParams["projectVersion"] = productInfo?.projectVersion ?: ""
        }
        if (preSubmitData?.orderBlockList?.firstOrNull()?.shopInfo != null) {
            apiParams["shopId"] = preSubmitData?.orderBlockList?.firstOrNull()?.shopInfo?.shopId
                    ?: ""
        }
        HRouter.action(Utils.action("action/performance/service/type/check"), params, object : HAbstractCallback<PerformanceServiceTypeCheckData>() {
            override fun ok(t: PerformanceServiceTypeCheckData?, resp: Any?) {
                super.ok(t, resp)
                checkServiceTypeResult(t, params)
            }

            // A failed check is treated like a rejection: the artisan and time are dropped and the
            // new type is still applied.
            override fun failure(exception: Throwable?) {
                super.failure(exception)
                clearArtisanAndDate()
            }
        })
    }

    /**
     * A null result clears the artisan and time once and returns.
     */
    private fun checkServiceTypeResult(checkData: PerformanceServiceTypeCheckData?, params: Map<String, Any?>) {
        if (checkData == null) {
            clearArtisanAndDate()
            return
        }
        // The values are read back from the sent map rather than from the views, since the user
        // may have changed them while the call was pending.
        val sentParams = params["apiParams"] as Map<*, *>?
        val oldTime = sentParams?.get("reserveTime") as String? ?: ""
        val oldArtisan = sentParams?.get("empId") as String? ?: ""

        val isSelectOldTimeAndArtisan = isNotEmpty(oldTime) && isNotEmpty(oldArtisan)

        // Example: empId "e1" and time "10:00" were sent and the reply has empId "e1" but an empty
        // reserveTime, so the first branch clears both. The next two branches test the current
        // artisan and time, not the sent ones.
        val isClearOldArtisanAndTime = checkData?.empId.isNullOrEmpty() || checkData?.reserveTime.isNullOrEmpty()
        if (isSelectOldTimeAndArtisan && isClearOldArtisanAndTime) {
            clearArtisanAndDate()
        } else if (isNotEmpty(shopEmployeeId) && checkData?.empId.isNullOrEmpty()) {

            clearArtisanAndDate()
        } else if (isNotEmpty(orderSubmitArtisanView.reserveTime) && checkData?.reserveTime.isNullOrEmpty()) {
            clearArtisanAndDate()
        } else {
            // When everything still holds, only the address is replaced through
            // setOnlyReserveAddress, so the chosen artisan and time stay in place.
            switch_type_view.setSelectStyle(type)
            updateAddressLayout()
            if (selectAddress != null) {
                orderSubmitArtisanView.setOnlyReserveAddress(selectAddress!!, type)
            }
        }
    }

    /**
     * The final setAddressData call means every clearing path still moves the switch and the
     * address to the newly chosen type.
     */
    private fun clearArtisanAndDate() {
        orderSubmitArtisanView.updateArtisanViewData(null)
        orderSubmitArtisanView.updateReserveTime(null)
        orderSubmitArtisanView.resetReserveTimeCall?.invoke(null)
        setAddressData()
    }


    /**
     * The selection callback is stored for later address-layout redraws as well; the artisan view
     * is told about the address only when the current type yields one.
     */
    fun setSubmitAddressData(address: Address?, shopAddress: Address?, selectCall: ((Address?) -> Unit)?) {
        this.address = address
        this.shopAddress = shopAddress
        selectRecommendAddressCall = selectCall
        updateAddressLayout()
        if (selectAddress != null) {
            orderSubmitArtisanView.updateReserveAddress(selectAddress!!, type)
        }

    }

    fun setServiceTimeEnable(show: Boolean) {
        if (show) {
            layout_time.visibility = LinearLayout.VISIBLE
        } else {
            layout_time.visibility = LinearLayout.GONE
        }
        // The divider line copies the time row's visibility, so the two are always shown or hidden
        // together.
        time_top_line.visibility = layout_time.visibility
    }

    fun updateReserveTime(time: String?) {
        orderSubmitArtisanView.updateReserveTime(time)
    }

    fun setShowReserveTime(time: String?) {
        tv_time.text = time
    }

    /**
     * productInfo and preSubmitData must be set before updateReserveTip, which reads both. The
     * type is decided afterwards and is not read by updateReserveTip.
     */
    fun updatePreSubmitViewData(preSubmitData: PreSubmitData?, isGroup: Boolean, call: (Date?) -> Unit) {
        this.preSubmitData = preSubmitData
        productInfo = preSubmitData?.orderBlockList?.firstOrNull()?.products?.firstOrNull()
        // The service type of every product in every block is collected into a set, including
        // null, so duplicates collapse to one entry.
        val serviceTypeList = mutableSetOf<Int?>()
        preSubmitData?.orderBlockList?.forEach { item ->
            item.products?.forEach {
                serviceTypeList.add(it.serviceType)
            }
        }
        updateReserveTip(isGroup, serviceTypeList)
        val serviceType = productInfo?.serviceType
        switch_type_view.visibility = View.GONE
        // A single product offering both modes (3) shows the switch and keeps the current type.
        // Several products give type 2 only if all are 2, for example {2,3} gives 1. A single
        // product of type 1 or 2 takes that type; anything else leaves the type unchanged.
        if (serviceType == 3 && preSubmitData?.isSingleProduct() == true) {

            switch_type_view.setVisibility(View.VISIBLE)
            findViewById<View>(R.id.mPaddingTop).visibility = View.GONE
        } else if (preSubmitData?.isSingleProduct() == false) {
            type = if (serviceTypeList.all { it == 2 }) {
                2
            } else {
                1
            }
            findViewById<View>(R.id.mPaddingTop).visibility = View.VISIBLE
        } else if (serviceType == 2 || serviceType == 1) {
            type = serviceType
            findViewById<View>(R.id.mPaddingTop).visibility = View.VISIBLE
        }
        layout_address.setEntityProduct(productInfo?.isEntityProduct == true)
        layout_address.setShowAddress(isShowShopAddress, isShowShopChoose)

        layout_address.updatePreDataView(preSubmitData?.orderBlockList?.firstOrNull()?.shopInfo)
        orderSubmitArtisanView.updatePreSubmitViewData(preSubmitData?.orderBlockList?.firstOrNull(), call)

        // This must follow the artisan view's update, because the divider copies the visibility
        // that call leaves behind.
        orderArtisanViewLine.visibility = orderSubmitArtisanView.visibility
    }

    /**
     * One distinct type maps to a label, and two or more give the combined in-shop-or-home label.
     * An empty set, or a set holding only null or an unknown type, gives no label, which hides the
     * tip.
     */
    private fun updateReserveTip(isGroup: Boolean, serviceTypeList: MutableSet<Int?>) {
        val action = if (serviceTypeList.size <= 1) {
            when (serviceTypeList.firstOrNull()) {
                2 -> "到店"
                3 -> "到店或上门"
                1 -> "上门"
                else -> null
            }
        } else {
            "到店或上门"
        }
        // Entity products never show the tip. The hint depends on whether the order is a group
        // buy, a single product or anything else.
        if (action != null && (productInfo == null || !productInfo!!.isEntityProduct)) {
            val hint = if (isGroup) {
                "拼团成功后，可在订单详情页中预约"
            } else if (preSubmitData?.isSingleProduct() == true) {
                "您可在当前页面或订单详情页中预约"
            } else {
                "支付完成后，可在订单详情页中预约"
            }
            val str = "$hint${action}服务"
            // Only the action word is coloured. Example: the single-product hint is 16 characters
            // and the in-shop label is 2, so characters 16 to 18 are coloured.
            val spannableString = SpanUtils
                    .Builder(str, hint.length, hint.length + action.length)
                    .setColor(0xFFCFB290.toInt())
                    .build()
            reserveTip.text = spannableString
        } else {
            reserveTipLayout.visibility = View.GONE
        }
        // Closing hides the whole tip layout. The listener is set again on each call.
        reserveTipClose.setOnClickListener {
            reserveTipLayout.visibility = View.GONE
        }

    }

    /**
     * An empty string, never null, means no artisan is chosen; onSelectAddressType and
     * checkServiceType test it with isNotEmpty.
     */
    val shopEmployeeId: String
        get() {
            val artisanId = orderSubmitArtisanView.getShopEmployeeData().artisanId

            return artisanId ?: ""
        }

    fun setAddressClickListener(click: View.OnClickListener) {
        layout_address.setContentClickListener(click)
    }

    fun onSelectArtisanClick(selectArtisan: () -> Unit) {
        orderSubmitArtisanView.onSelectArtisanClick(selectArtisan)

    }

    fun setContactListener(click: View.OnClickListener) {
        layout_address.setContactListener(click)
    }

    fun setServiceTimeClickListener(click: View.OnClickListener) {
        layout_time.setOnClickListener(click)
    }

    /**
     * The caller's callback runs before onSelectAddressType, so it still sees the previous type.
     */
    fun setOnSwitchChange(call: () -> Unit) {
        switch_type_view.setOnSelectCall {
            call()
            onSelectAddressType(it)
        }
    }

    /**
     * Only the address layout is redrawn. The artisan view's reserve address is not updated here.
     */
    fun setServiceShop(shop: PerformanceShop?) {
        this.selectedShop = shop
        updateAddressLayout()
    }

    val buyerName: String
        get() = layout_address.buyerName

    val buyerMobile: String
        get() = layout_address.buyerMobile

    val isHomeAddress: Boolean
        get() = type == 1

    val isShopAddress: Boolean
        get() = type == 2

    val serviceType: Int
        get() = type

    /**
     * For the shop type this is the raw shop address given by setSubmitAddressData, while
     * reserveAddress may instead describe the chosen shop.
     */
    private val selectAddress: Address?
        get() = if (isHomeAddress) {
            address
        } else if (isShopAddress) {
            shopAddress
        } else {
            null
        }

    private val reserveAddress: Address?
        get() = if (isHomeAddress) {
            address
        } else if (isShopAddress) {
            // When the shop chooser is shown, nothing is displayed until a shop is picked.
            if (isShowShopChoose) {
                if (selectedShop == null) {
                    null
                } else {
                    // A new Address is built on each read. The distance is appended after " | "
                    // only when present, and the buyer name and mobile come from Settings, not
                    // from any address passed in.
                    val address = Address()
                    address.addressOnDistance = selectedShop?.addressInfo?.address + if (isEmpty(selectedShop?.distance)) {
                        ""
                    } else {
                        " | ${selectedShop?.distance}"
                    }
                    address.buyerName = Settings.getUsername()
                    address.buyerMobile = Settings.getMobile()
                    address.shopName = selectedShop?.shopName
                    address
                }
            } else {
                shopAddress
            }
        } else {
            null
        }
}
