/*
 * Shows the chosen artisan for a reservation and opens a routed artisan dialog when tapped. A
 * caller first passes order data to updatePreSubmitViewData and an address to one of the address
 * setters. A tap then checks that data, builds request parameters from the address, service type,
 * optional reserve time, product and shop, and calls the router action. On success the returned
 * artisan replaces the selection and its nick is shown. A non-null response is passed to the
 * stored reserve-time callback as a Date, or as null if it is not a Date.
 */
package com.renvazo.order.widget.submit

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.github.welbetec.android.router.HRouter
import com.github.welbetec.android.router.action.HAbstractCallback
import com.renvazo.base.address.model.Address
import com.renvazo.base.checkout.PreSubmitOrderData
import com.renvazo.base.checkout.ShopEmployeeEntity
import com.renvazo.base.toast.ToastUtil
import com.renvazo.order.R

import java.util.Date

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils

class OrderSubmitArtisanView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private var preSubmitData: PreSubmitOrderData? = null
    private var reserveAddress: Address? = null
    private var reserveTime: String? = null
    private var resetReserveTimeCall: ((Date?) -> Unit)? = null
    /**
     * Sent as serviceType and replaced by either address setter. This initial value is used only
     * until one of them is called.
     */
    private var type: Int = 2
    /**
     * Placeholder selection whose nick is 店铺推荐. The constructor and updateArtisanViewData restore
     * it, and so does updateReserveAddress.
     */
    private var shopEmployeeEntity: ShopEmployeeEntity = ShopEmployeeEntity("", "店铺推荐", "")

    init {
        inflate(context, R.layout.order_submit_artisan_view, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setOnClickListener {
            if (null == context) {
                return@setOnClickListener
            }

            // A tap does nothing unless preSubmitData, its productInfo and its shopInfo are all
            // non-null. preSubmitData is set only when isShowReserveArtisan is true.
            preSubmitData?.let { preSubmitOrderData ->
                preSubmitOrderData.productInfo?.let { productInfo ->
                    preSubmitOrderData.shopInfo?.let { shopInfo ->
                        if (null == reserveAddress) {
                            ToastUtil.show("请先选择服务地址")
                            return@setOnClickListener
                        }

                        val params = mutableMapOf<String, Any?>()
                        params["context"] = context
                        // Sends the current selection's artisanId so the dialog can mark it, or an
                        // empty string if it is null.
                        params["checkArtisanId"] = shopEmployeeEntity.artisanId ?: ""
                        params["preSubmitData"] = preSubmitOrderData
                        val apiParams = mutableMapOf<String, String>()
                        // The same map is stored before it is filled, so the entries added below
                        // still reach the router.
                        params["apiParams"] = apiParams
                        apiParams["addressId"] = reserveAddress?.addressId ?: ""
                        // toString on a null coordinate gives the text "null" rather than an empty
                        // string.
                        apiParams["reserveAddressLongitude"] = reserveAddress?.longitude.toString()
                        apiParams["reserveAddressLatitude"] = reserveAddress?.latitude.toString()
                        apiParams["serviceType"] = type.toString()
                        // reserveTime is sent only when it is non-empty; otherwise the key is left
                        // out.
                        if (EmptyUtils.isNotEmpty(reserveTime)) {
                            apiParams["reserveTime"] = reserveTime ?: ""
                        }
                        apiParams["productId"] = productInfo.productId ?: ""//商品ID
                        apiParams["skuId"] = productInfo.skuId//skuID
                        apiParams["productVersion"] = productInfo.productVersion ?: ""//商品版本
                        apiParams["projectCode"] = productInfo.projectCode ?: ""//项目ID
                        apiParams["projectVersion"] = productInfo.projectVersion ?: ""//项目版本
                        apiParams["shopId"] = shopInfo.shopId ?: ""
                        HRouter.action(Utils.action("action/performance/shop/artisan/dialog"), params, object : HAbstractCallback<ShopEmployeeEntity>() {
                            override fun ok(t: ShopEmployeeEntity?, resp: Any?) {
                                super.ok(t, resp)
                                // A null artisan resets the selection to the placeholder through
                                // updateArtisanViewData.
                                updateArtisanViewData(t)
                                // A null response leaves the reserve-time callback uncalled. A
                                // non-Date response calls it with null.
                                if (null != resp) {
                                    if (resp is Date) {
                                        resetReserveTimeCall?.invoke(resp)
                                    } else {
                                        resetReserveTimeCall?.invoke(null)
                                    }
                                }
                            }

                            override fun failure(exception: Throwable?) {
                                super.failure(exception)
                                // Shows the exception's message as a toast when the dialog action
                                // fails.
                                ToastUtil.show(exception?.message)
                            }

                        })
                    }
                }
            }
        }

        // Shows the placeholder's nick until an artisan is chosen.
        updateArtisanViewData(shopEmployeeEntity)
    }

    fun getReserveTime(): String? {
        return reserveTime
    }

    fun getResetReserveTimeCall(): ((Date?) -> Unit)? {
        return resetReserveTimeCall
    }

    fun getShopEmployeeData(): ShopEmployeeEntity = shopEmployeeEntity

    /**
     * Replaces the selection, falling back to the placeholder for null, and updates the name label
     * to match.
     */
    fun updateArtisanViewData(shopEmployeeEntity: ShopEmployeeEntity?) {
        this.shopEmployeeEntity = shopEmployeeEntity ?: ShopEmployeeEntity("", "店铺推荐", "")
        (findViewById(R.id.artisanNameTv) as TextView).text = this.shopEmployeeEntity.nick
    }

    /**
     * The callback is stored every time. preSubmitData is replaced only when the view is shown, so
     * hiding the view keeps any earlier data.
     */
    fun updatePreSubmitViewData(preSubmitData: PreSubmitOrderData?, call: (Date?) -> Unit) {
        this.resetReserveTimeCall = call
        if (preSubmitData?.isShowReserveArtisan == true) {
            this.preSubmitData = preSubmitData
            visibility = VISIBLE
        } else {
            visibility = GONE
        }
    }

    /**
     * 更新服务位置,重置已选工匠为店铺推荐
     */
    fun updateReserveAddress(address: Address, type: Int) {
        // Changing the address drops the chosen artisan and goes back to the placeholder.
        // setOnlyReserveAddress updates the same fields but keeps the selection.
        this.reserveAddress = address
        this.type = type
        shopEmployeeEntity = ShopEmployeeEntity("", "店铺推荐", "")
        updateArtisanViewData(shopEmployeeEntity)
    }

    fun setOnlyReserveAddress(address: Address, type: Int) {
        this.reserveAddress = address
        this.type = type
    }

    /**
     * Only stores the value. It is read when building the request on the next tap.
     */
    fun updateReserveTime(reserveTime: String?) {
        this.reserveTime = reserveTime
    }
}
