/*
 * Product-detail widget that shows how a service is delivered: at the customer's home, at a shop,
 * or both with a radio switch. setProductNirvanaDetailData picks the mode from the serviceVisit
 * code, then fillVisitHome and fillVisitShop fill each panel, and showItem decides which panel is
 * visible. The click listeners are wired once in init and read productNirvanaDetailData only when
 * tapped, so they always act on the latest data. Callers pass the home-address and IM callbacks
 * through setOnClickAction; until then those taps only log an event or do nothing.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter
import com.renvazo.base.address.model.Address
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.base.toast.ToastUtil
import com.renvazo.common.contact.ContactConfirmDialog
import com.renvazo.common.contact.ContactHelper
import com.renvazo.common.contact.ContactType
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.product.R
import com.renvazo.util.goneOrVisible
import com.renvazo.util.visibleOrGone
import com.renvazo.widget.MapNavigationDialog
import com.renvazo.product.store.StoreListActivity
import com.renvazo.product.activity.ProductDetailNewActivity

/**
 *  服务方式
 *      上门服务
 *      到店服务
 */
class ProductNirvanaServiceTypeView : ProductNirvanaBaseLinearLayoutView {
    /**
     * Runs only from the shop contact icon, and only when the product is IM-enabled (isYiMei); it
     * stays null until setOnClickAction is called.
     */
    private var mImCall : (() -> Unit)? = null
    /**
     * Runs after clickEvent when the home-service panel is tapped, normally to switch the reserved
     * address.
     */
    internal var mVisitHomeAction : (() -> Unit)? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    init {
        LinearLayout.inflate(context, R.layout.product_nirvana_widget_service_type, this)
        orientation = LinearLayout.VERTICAL
        // Any checked id other than the home button shows the shop panel, so the default check of
        // serviceTypeVisitShop below also hides the home panel.
        findViewById<RadioGroup>(R.id.serviceTypeGroup).setOnCheckedChangeListener { _, i ->
            showItem(i == R.id.serviceTypeVisitHome)
        }
        findViewById<LinearLayout>(R.id.visitHomeLayout).setOnClickListener {
            clickEvent()
            mVisitHomeAction?.invoke()
        }
        findViewById<LinearLayout>(R.id.visitShopLayout).setOnClickListener {
            goShop()
        }
        findViewById<LinearLayout>(R.id.relativeShopLayout).setOnClickListener {
            // The !! assertion throws if the row is tapped before any detail data has been set.
            StoreListActivity.launch(context, productNirvanaDetailData!!.productId)
        }
        findViewById<TextView>(R.id.shopNearest).setOnClickListener {
            // Opens the nearest shop's product detail; if any link in the chain is null, the tap
            // does nothing.
            productNirvanaDetailData?.productSubInfo?.shop?.relationShop?.nearestShop?.let { nearestShop ->
                val intent = Intent(context, ProductDetailNewActivity::class.java).apply {
                    putExtra("productId", nearestShop.productId)
                }
                context.startActivity(intent)
            }
        }
    }

    fun setOnClickAction(switchAddress : () -> Unit, imAction: () -> Unit) {
        mVisitHomeAction = switchAddress
        mImCall = imAction
    }

    /**
     * 1上门  2到店  3支持上门到店
     */
    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        // A null value hides the whole widget and skips all filling.
        super.setProductNirvanaDetailData(detailData)
        if (detailData == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // For example, code 1 shows the home title and home panel only, and code 3 fills both
        // panels behind the radio group. Any other code hides the widget, although isEmptyContent
        // still reports it as non-empty.
        when {
            detailData.serviceVisit == 1 -> {
                fillTypeTitle(true)
                showItem(true)
                fillVisitHome()
            }
            detailData.serviceVisit == 2 -> {
                fillTypeTitle(false)
                showItem(false)
                fillVisitShop()
            }
            detailData.serviceVisit == 3 -> {
                fillTypeGroup()
                fillVisitHome()
                fillVisitShop()
                // -1 means no button is checked yet, so the default applies only on the first
                // fill; a later refresh keeps the user's choice. check() fires the listener, which
                // calls showItem.
                if (findViewById<RadioGroup>(R.id.serviceTypeGroup).checkedRadioButtonId == -1)
                    findViewById<RadioGroup>(R.id.serviceTypeGroup).check(R.id.serviceTypeVisitShop)
            }
            else -> visibility = View.GONE
        }
    }

    /**
     * Single-mode layout: a fixed title replaces the radio group.
     */
    private fun fillTypeTitle(visitHome : Boolean) {
        findViewById<TextView>(R.id.serviceTypeTitle).text = if (visitHome) "上门服务" else "到店服务"
        findViewById<TextView>(R.id.serviceTypeTitle).visibility = View.VISIBLE
        findViewById<RadioGroup>(R.id.serviceTypeGroup).visibility = View.GONE
    }

    private fun fillTypeGroup() {
        findViewById<TextView>(R.id.serviceTypeTitle).visibility = View.GONE
        findViewById<RadioGroup>(R.id.serviceTypeGroup).visibility = View.VISIBLE
    }

    /**
     * Keeps exactly one of the two panels visible.
     */
    internal fun showItem(showVisitHome : Boolean) {
        findViewById<LinearLayout>(R.id.visitHomeLayout).visibility = showVisitHome.visibleOrGone()
        findViewById<LinearLayout>(R.id.visitShopLayout).visibility = (!showVisitHome).visibleOrGone()
    }

    private fun fillVisitHome() {
        // A missing business-scope flag counts as false, so the panel shows the not-supported
        // style.
        val businessScope = productNirvanaDetailData!!.productSubInfo?.isBusinessScope ?: false
        // The reserved address comes from the router. If the result is not an Address, the
        // previous text is kept.
        HRouter.action(Utils.action("action/address/getReserveAddress/display"))?.let { address ->
            if (address is Address) {
                findViewById<TextView>(R.id.visitHomeAddress).text = address.displayAoiAddress ?: ""
            }
        }

        // In scope, the text is black with a location icon and a right arrow. Out of scope, the
        // text is grey, the icon is tinted grey and the arrow is removed.
        if (businessScope) {
            findViewById<TextView>(R.id.visitHomeNotSupport).visibility = View.GONE
            findViewById<TextView>(R.id.visitHomeAddress).setTextColor(Color.BLACK)
            findViewById<TextView>(R.id.visitHomeAddress).setCompoundDrawablesWithIntrinsicBounds(R.drawable.product_detail_service_type_address_icon, 0, R.drawable.icon_product_detail_right_arrow, 0)
        } else {
            findViewById<TextView>(R.id.visitHomeNotSupport).visibility = View.VISIBLE
            findViewById<TextView>(R.id.visitHomeAddress).setTextColor(0xffcccccc.toInt())
            val drawable = Utils.tintDrawable(context, R.drawable.product_detail_service_type_address_icon, 0xffcccccc.toInt())
            findViewById<TextView>(R.id.visitHomeAddress).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
    }

    private fun fillVisitShop() {
        // Without shop data, every shop field keeps whatever it showed before.
        val shop = productNirvanaDetailData?.productSubInfo?.shop ?: return
        val address = shop.storeAddress
        val distance = shop.distance
        if (TextUtils.isEmpty(distance)) {
            findViewById<TextView>(R.id.shopAddress).text = address
        } else {
            // The builder gets the index where the distance starts. For address "A" and distance
            // "1.2km", beginText is "A  1.2km" (8 chars), so the index is 8 - 5 = 3; the builder
            // also gets grey 0xff999999.
            val beginText =  address + "  " + distance
            val addressSpanContent = SpanUtils.Builder(beginText, beginText.length - distance!!.length)
                    .setColor(0xff999999.toInt())
                    .build()
            findViewById<TextView>(R.id.shopAddress).text = addressSpanContent
        }
        // When businessHours is null or empty, the next line hides this text.
        findViewById<TextView>(R.id.shopBusinessHours).text = "营业时间 " + shop.businessHours
        findViewById<TextView>(R.id.shopBusinessHours).visibility = (shop.businessHours?.length?.let{ it > 0}?:false).visibleOrGone()

        var showIm = productNirvanaDetailData?.isYiMei() ?: false
        var contactIcon = R.drawable.product_detail_service_type_shop_tel
        findViewById<ImageView>(R.id.shopContact).setImageResource(
                contactIcon)
        // The condition is true only when there is neither IM nor a phone number; goneOrVisible
        // turns it into the icon's visibility.
        findViewById<ImageView>(R.id.shopContact).visibility = (!showIm && TextUtils.isEmpty(shop.phone)).goneOrVisible()
        findViewById<ImageView>(R.id.shopContact).setOnClickListener {
            // The IM path needs no login. The phone path asks guests to log in before any contact
            // dialog opens.
            if (showIm) {
                clickEvent("", "咨询")
                mImCall?.invoke()
            } else {
                if (!Settings.isLoggedIn()) {
                    JumpUtil.askLogIn()
                } else {
                    showContactDialog(shop.id)
                }
            }
        }

        // A null relation or count counts as 0, which hides the related-shops row.
        val hasRelatives = (shop.relationShop?.count ?: 0) > 0
        findViewById<LinearLayout>(R.id.relativeShopLayout).visibility = hasRelatives.visibleOrGone()
        if (hasRelatives) {
            findViewById<TextView>(R.id.relativeShopTitle).text = "在售门店(${shop.relationShop?.count})"
            val nearest = shop.relationShop?.nearestShop
            findViewById<ImageView>(R.id.shopNearestArrow).visibility = (nearest != null).visibleOrGone()
            findViewById<TextView>(R.id.shopNearest).visibility = (nearest != null).visibleOrGone()
            // The text is set even when nearest is null, but in that case the row and arrow are
            // hidden.
            findViewById<TextView>(R.id.shopNearest).text = "离你最近：${nearest?.shopName} ${nearest?.distance}"
        }
    }

    /**
     * Opens a map navigation dialog at the shop's coordinates. safeDouble converts the coordinate
     * values, and a missing shop does nothing.
     */
    internal fun goShop() {
        val shop = productNirvanaDetailData?.productSubInfo?.shop ?: return
        MapNavigationDialog(context).setData(
                Utils.safeDouble(shop.longitude),
                Utils.safeDouble(shop.latitude),
                shop.storeAddress ?: "").show()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Fires an exposure event on every attach, so re-attaching the view reports it again.
        exposureEvent()
    }

    /**
     * An empty shop id stops at a toast. Otherwise ContactHelper decides between a privacy-number
     * confirm dialog and dialing the shop's phone directly.
     */
    private fun showContactDialog(queryShopID: String?) {
        if (queryShopID.isNullOrEmpty()) {
            ToastUtil.show("店铺为空")
            return
        }
        ContactHelper.getPrivacyNumberEnable(context, queryShopID) { privacyNumberEnable ->
            if (privacyNumberEnable) {
                val dialog = ContactConfirmDialog(context)
                dialog.setData(ContactType.Shop, true, queryShopID, null, null)
                dialog.show()
            } else {
                // The phone is read from the current data when the callback runs, not from the
                // shop passed in.
                val phone = productNirvanaDetailData?.productSubInfo?.shop?.phone
                if (phone.isNullOrEmpty()) {
                    ToastUtil.show("店铺电话为空")
                } else {
                    ContactHelper.dial(phone)
                }
            }
        }
    }

    /**
     * Only null data counts as empty; an unknown serviceVisit code does not.
     */
    override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?) =
            detailData == null
}
