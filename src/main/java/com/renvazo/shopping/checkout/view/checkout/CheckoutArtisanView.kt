/*
 * Shows the chosen service artisan for a checkout and lets the user pick another one through a
 * router dialog. The host supplies state through several calls: updatePreSubmitViewData gives the
 * checkout block and reserve-time callback, updateReserveAddress or setOnlyReserveAddress give the
 * address and service type, and updateReserveTime and onSelectArtisanClick fill in the rest. A tap
 * reads all of this state to build the dialog parameters. The dialog result goes back into
 * updateArtisanViewData, which replaces the held entity and its shown nick, and into the
 * reserve-time callback.
 */
package com.renvazo.shopping.checkout.view.checkout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils
import com.github.welbetec.android.router.HRouter
import com.github.welbetec.android.router.action.HAbstractCallback
import com.renvazo.base.address.model.Address
import com.renvazo.base.checkout.PreSubmitOrderData
import com.renvazo.base.checkout.ProductInfo
import com.renvazo.base.checkout.ShopEmployeeEntity
import com.renvazo.base.checkout.ShopInfo
import com.renvazo.base.toast.ToastUtil
import com.renvazo.shopping.R
import com.renvazo.shopping.checkout.api.model.CheckoutBlock
import java.util.Date

class CheckoutArtisanView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Set by either address method; a tap without it shows a toast and stops.
     */
    private var reserveAddress: Address? = null
    private var checkoutBlock: CheckoutBlock? = null
    private var onSelectArtisanCall: (() -> Unit)? = null
    /**
     * Never null: it falls back to a placeholder entity with empty first and third fields when no
     * artisan is chosen or the address changes.
     */
    private var shopEmployeeEntity: ShopEmployeeEntity =
        ShopEmployeeEntity("", "店铺推荐", "")
    /**
     * Sent as serviceType in the dialog's API parameters and replaced by both address methods.
     */
    private var type: Int = 2
    /**
     * Sent to the dialog only when EmptyUtils reports it non-empty.
     */
    var reserveTime: String? = null
        private set
    /**
     * Replaced on every updatePreSubmitViewData call and invoked only after a dialog result.
     */
    var resetReserveTimeCall: ((Date?) -> Unit)? = null
        private set

    init {
        View.inflate(context, R.layout.shopping_checkout_artisan_view, this)
        // Guards run in this order: context, stored block with shop info, first product, then
        // address; only the address guard gives the user feedback.
        setOnClickListener {
            if (context == null) return@setOnClickListener
            if (checkoutBlock == null || checkoutBlock?.shopInfo == null) {
                return@setOnClickListener
            }
            checkoutBlock?.products?.firstOrNull() ?: return@setOnClickListener
            val reserveAddress = reserveAddress ?: kotlin.run {
                ToastUtil.show("请先选择服务地址")
                return@setOnClickListener
            }
            // Runs only after every guard passes, before the dialog parameters are built.
            onSelectArtisanCall?.invoke()
            val productInfo2 = checkoutBlock?.products?.firstOrNull()
            val params = mutableMapOf<String, Any?>()
            params["context"] = context
            // An empty string is sent when no artisan id is held, for example in the placeholder
            // state.
            params["checkArtisanId"] = shopEmployeeEntity.artisanId.orEmpty()
            // Carries shop and product identity to the dialog, separately from the flat API
            // parameters below.
            val preSubmitData = PreSubmitOrderData()
            preSubmitData.shopInfo = checkoutBlock?.shopInfo?.run {
                ShopInfo(
                    shopId,
                    shopMobile,
                    imUserId,
                    shopTemplate
                )
            }
            preSubmitData.productInfo = productInfo2?.run {
                ProductInfo(
                    productVersion,
                    projectCode,
                    projectVersion
                )
            }
            params["preSubmitData"] = preSubmitData
            val apiParams = mutableMapOf<String, Any>()
            // The map is stored before it is filled; because the same object is referenced,
            // entries added below still reach the dialog.
            params["apiParams"] = apiParams
            apiParams["addressId"] = reserveAddress.addressId ?: ""
            // Coordinates and the service type are sent as their toString text, not as numbers.
            apiParams["reserveAddressLongitude"] = reserveAddress.longitude.toString()
            apiParams["reserveAddressLatitude"] = reserveAddress.latitude.toString()
            apiParams["serviceType"] = type.toString()
            if (EmptyUtils.isNotEmpty(reserveTime)) {
                apiParams["reserveTime"] = reserveTime.orEmpty()
            }
            // Product fields are added only when a first product exists.
            if (productInfo2 != null) {
                apiParams["productId"] = productInfo2.productId
                apiParams["skuId"] = productInfo2.skuId
                apiParams["productVersion"] = productInfo2.productVersion.orEmpty()
                apiParams["projectCode"] = productInfo2.projectCode.orEmpty()
                apiParams["projectVersion"] = productInfo2.projectVersion.orEmpty()
            }
            // shopId becomes an empty string when the shop has none.
            checkoutBlock?.shopInfo?.run { apiParams["shopId"] = shopId.orEmpty() }
            HRouter.action(
                Utils.action("action/performance/shop/artisan/dialog"),
                params,
                object : HAbstractCallback<ShopEmployeeEntity>() {
                    // A null entity resets the label to the placeholder. A Date resp is passed to
                    // the reserve-time callback, any other non-null resp passes null, and a null
                    // resp skips the callback.
                    override fun ok(t: ShopEmployeeEntity?, resp: Any?) {
                        super.ok(t, resp)
                        updateArtisanViewData(t)
                        if (resp != null) {
                            if (resp is Date) {
                                resetReserveTimeCall?.invoke(resp)
                            } else {
                                resetReserveTimeCall?.invoke(null)
                            }
                        }
                    }

                    // Shows the exception message as a toast and leaves the current selection
                    // unchanged.
                    override fun failure(exception: Throwable?) {
                        super.failure(exception)
                        ToastUtil.show(exception?.message)
                    }
                })
        }
        // Displays the placeholder's nick as soon as the view is built.
        updateArtisanViewData(shopEmployeeEntity)
    }

    fun getShopEmployeeData(): ShopEmployeeEntity {
        return shopEmployeeEntity
    }

    /**
     * Null input falls back to the placeholder, so artisanNameTv always shows some nick.
     */
    fun updateArtisanViewData(shopEmployeeEntity: ShopEmployeeEntity?) {
        if (shopEmployeeEntity == null) {
            this.shopEmployeeEntity =
                ShopEmployeeEntity("", "店铺推荐", "")
        } else {
            this.shopEmployeeEntity = shopEmployeeEntity
        }
        val artisanNameTv = findViewById<TextView>(R.id.artisanNameTv)
        artisanNameTv.text = this.shopEmployeeEntity.nick
    }

    /**
     * The block is stored only when its first product has showRecommendArtisan true; otherwise the
     * view is hidden and the block is not stored.
     */
    fun updatePreSubmitViewData(checkoutBlock: CheckoutBlock?, call: (Date?) -> Unit) {
        resetReserveTimeCall = call
        if (checkoutBlock?.products?.firstOrNull()?.showRecommendArtisan == true) {
            this.checkoutBlock = checkoutBlock
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    fun onSelectArtisanClick(selectArtisan: () -> Unit) {
        onSelectArtisanCall = selectArtisan
    }

    /**
     * Discards any chosen artisan and shows the placeholder again.
     */
    fun updateReserveAddress(address: Address, type: Int) {
        reserveAddress = address
        this.type = type
        shopEmployeeEntity = ShopEmployeeEntity("", "店铺推荐", "")
        updateArtisanViewData(shopEmployeeEntity)
    }

    /**
     * Like updateReserveAddress, but keeps the current artisan and its label.
     */
    fun setOnlyReserveAddress(address: Address, type: Int) {
        reserveAddress = address
        this.type = type
    }

    /**
     * Read at the next tap; a null or empty value leaves reserveTime out of the dialog parameters.
     */
    fun updateReserveTime(reserveTime: String?) {
        this.reserveTime = reserveTime
    }
}
