/*
 * Binds an order's address and contact details into an inflated layout in one of two modes: store
 * visit when type is 2, delivery or on-site service when type is 1. setEntityProduct,
 * setShowAddress and updatePreDataView only store state: two flags and the shop info.
 * setAddressData reads that state, so those calls should come first. setAddressData also caches
 * the buyer name and mobile, falling back to Settings, and getBuyerName and getBuyerMobile return
 * those cached values. A tappable prompt line is filled separately from the pre-submit data.
 */
package com.renvazo.order.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil

import com.renvazo.base.address.model.Address
import com.renvazo.base.checkout.PreSubmitOrderData
import com.renvazo.base.checkout.ShopInfo
import com.renvazo.base.exts.textStyles
import com.renvazo.order.R
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.util.visibleOrGone

class OrderAddressView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr : Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * When true, type 1 shows a shipping-address title with a hint in the arrow text instead of
     * the tagged service address.
     */
    private var mEntityProduct = false
    private var mShowChooseShop = false
    /**
     * Together with mShowChooseShop, decides in type 2 whether the address block is shown at all
     * and whether an empty-shop hint replaces it.
     */
    private var mShowShopAddress = true
    /**
     * Set only by updatePreDataView and read through shopAddress, so type 2 text is empty until
     * pre-submit data has arrived.
     */
    private var shopInfo : ShopInfo? = null
    private var userName: String? = null
    private var mobile: String? = null


    init {
        View.inflate(context, R.layout.order_view_address, this)
        orientation = VERTICAL
    }

    fun setContentClickListener( click: View.OnClickListener) {
        findViewById<RelativeLayout>(R.id.addressLayout).setOnClickListener(click)
    }

    fun setContactListener(click: View.OnClickListener) {
        findViewById<LinearLayout>(R.id.go_shop_contact).setOnClickListener(click)
    }

    /**
     * Types other than 1 and 2 only refresh the name and mobile cache and the arrow and divider
     * visibility.
     */
    fun setAddressData(address: Address?, type : Int) {
        userName = if (StringUtil.isEmpty(address?.buyerName)) {
            Settings.getUsername()
        }else {
            address?.buyerName
        }
        mobile = if (StringUtil.isEmpty(address?.buyerMobile)) {
            Settings.getMobile()
        }else {
            address?.buyerMobile
        }
        if(type == 2) {
            if (!mShowShopAddress && !mShowChooseShop) {
                findViewById<RelativeLayout>(R.id.addressLayout).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.addressLayout).visibility = View.VISIBLE
                if (mShowChooseShop && address == null) {
                    findViewById<LinearLayout>(R.id.addressContent).visibility = View.GONE
                    findViewById<TextView>(R.id.shopAddressEmpty).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.shopAddressEmpty).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.addressContent).visibility = View.VISIBLE
                    val subTitle = address?.shopName?:shopInfo?.shopName?:""
                    // When addressOnDistance is empty, the shop address is written back into the
                    // caller's Address object. Later calls then reuse it even if shopInfo changes.
                    val desc = address?.let { if (TextUtils.isEmpty(it.addressOnDistance)){it.addressOnDistance = shopAddress}; it.addressOnDistance?:shopAddress }?: shopAddress
                    fillAddressInfo("到店", subTitle, desc)
                }
            }
            findViewById<LinearLayout>(R.id.go_shop_contact).visibility = View.VISIBLE
            // Shows the cached name and mobile separated by two spaces; either one can print as
            // "null" when both sources are null.
            findViewById<TextView>(R.id.go_shop_contact_text).text = "$userName  $mobile"
        }else if (type == 1){
            if (mEntityProduct) {
                var title: String
                var desc: String? = null
                var servicePhone: String? = null
                if (address == null) {
                    title = "收货地址"
                    desc = "请设置您的收货地址"
                } else {
                    title = "收货地址：${address.location}${address.address}"
                    servicePhone = "$userName  $mobile"
                }
                // With a non-null address, desc is null, so any earlier hint text in the arrow
                // view is cleared.
                findViewById<TextView>(R.id.address_right_arrow).text = desc
                fillAddressInfo(null, title, servicePhone)
            } else {
                val desc = address?.submitOrderDisplayAddress?:"请选择服务地址"
                val servicePhone = "$userName  $mobile"
                fillAddressInfo("上门", desc, servicePhone)
            }
            findViewById<TextView>(R.id.shopAddressEmpty).visibility = View.GONE
            findViewById<LinearLayout>(R.id.addressContent).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.go_shop_contact).visibility = View.GONE
        }
        // The arrow is always visible for type 1; for every other type it shows only when choosing
        // a shop is enabled.
        findViewById<TextView>(R.id.address_right_arrow).visibility =
                if (type != 1 && !mShowChooseShop){
                    View.GONE
                }else{
                    View.VISIBLE
                }
        // The divider copies the contact row's visibility, so it must run after both branches have
        // set that row.
        findViewById<View>(R.id.contact_top_line).visibility = findViewById<LinearLayout>(R.id.go_shop_contact).visibility
    }

    /**
     * When tagText is given, it is drawn as a gradient badge at the start of the title. The
     * builder gets the range 0 to 2, and both tags passed here are two characters long. A null
     * descText hides the description line.
     */
    private fun fillAddressInfo(tagText : String?, titleText: String, descText: String?) {
        val finalTitle = if (tagText == null) {
            titleText
        } else {
            val span = SpanUtils.ShapeSpanBuilder(R.drawable.base_button_primary_gradient, tagText)
                    .setTextColor(0xff471f01.toInt())
                    .setTextSizeInSp(10f)
                    .setHorizontalPaddingInDp(4f)
                    .setVerticalPaddingInDp(2f)
                    .build()
            SpanUtils.Builder("$tagText $titleText", 0, 2)
                    .setSpan(span).build()
        }
        findViewById<TextView>(R.id.address_title).text = finalTitle
        findViewById<TextView>(R.id.address_desc).text = descText
        findViewById<TextView>(R.id.address_desc).visibility = visibleOrGone(descText != null)
        // This forces the block visible, so it runs only in branches that did not just hide it.
        findViewById<RelativeLayout>(R.id.addressLayout).visibility = View.VISIBLE
    }

    /**
     * Builds the shop address, plus " | " and the distance when a distance is present. For
     * example, an address "A" with distance "1.2km" gives "A | 1.2km". Returns an empty string
     * when shopInfo is null.
     */
    private val shopAddress: String
        get() {
            val shopInfo = shopInfo ?: return ""
            val distance = if (EmptyUtils.isNotEmpty(shopInfo.userStoreDistance)) {
                " | ${shopInfo.userStoreDistance}"
            }else ""
            return "${shopInfo.shopAddress}${distance}"

        }

    /**
     * Returns an empty string until setAddressData has run.
     */
    fun getBuyerName(): String{
        return userName ?:""
    }

    fun getBuyerMobile():String{
        return mobile ?:""
    }

    fun setEntityProduct(entityProduct: Boolean) {
        this.mEntityProduct = entityProduct
    }

    fun setShowAddress(showShopAddress : Boolean, showChooseShop: Boolean) {
        mShowShopAddress = showShopAddress
        mShowChooseShop = showChooseShop
    }

    /**
     * Stores the shop info before the empty check, so it is updated even when the prompt is
     * hidden. Each prompt item with a non-empty openUrl opens that URI when it is tapped.
     */
    fun updatePreDataView(preSubmitData: PreSubmitOrderData?){
        val nonTouchInfoList = preSubmitData?.promptInfo?.nonTouchInfoList
        shopInfo = preSubmitData?.shopInfo
        if (EmptyUtils.isEmpty(nonTouchInfoList)){
            findViewById<TextView>(R.id.no_touch_tv).visibility = View.GONE
            return
        }
        findViewById<TextView>(R.id.no_touch_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.no_touch_tv).textStyles(context, nonTouchInfoList!!, {
             if (EmptyUtils.isNotEmpty(it.openUrl)){
                 JumpUtil.jumpToParseUri(it.openUrl)
            }
        })
    }
}
