/*
 * Renders the checkout address block in one of two modes. Type 2 is a store-pickup row with the
 * shop name, shop address and distance, plus the buyer's contact line. Type 1 is a receiving or
 * on-site address row, which may hand off to AddressRecommendView for suggested addresses.
 * setEntityProduct, setShowAddress and updatePreDataView only store flags and shop info, so they
 * must be called before setAddressData, which reads them and does all the rendering. buyerName and
 * buyerMobile return the values resolved during the last setAddressData call.
 */
package com.renvazo.shopping.checkout.view.checkout

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import com.renvazo.base.address.model.Address
import com.renvazo.shopping.R
import com.renvazo.shopping.checkout.api.model.CheckoutShopInfo
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.util.visibleOrGone
import kotlinx.android.synthetic.main.shopping_checkout_address_view.view.*

class CheckoutAddressView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    // Filled by setAddressData from the address or, when that is empty, from Settings.
    private var userName: String? = null
    private var mobile: String? = null
    private var mEntityProduct = false
    // In pickup mode these two flags decide whether the address row appears at all and whether a
    // missing address shows the empty-shop prompt.
    private var mShowShopAddress = true
    private var mShowChooseShop = false
    private var shopInfo: CheckoutShopInfo? = null
    init {
        View.inflate(context, R.layout.shopping_checkout_address_view, this)
        orientation = VERTICAL
    }

    fun setContentClickListener(click: OnClickListener) {
        addressLayout.setOnClickListener(click)
    }

    fun setContactListener(click: OnClickListener) {
        go_shop_contact.setOnClickListener(click)
    }

    /**
     * 设置地址信息
     *
     * @param address  地址信息
     * @param type 地址类型：1 收货或上门地址，2 到店
     */
    fun setAddressData(address: Address?, type: Int, selectCall: ((address: Address?) -> Unit)?) {
        userName = if (StringUtil.isEmpty(address?.buyerName)) Settings.getUsername() else address?.buyerName
        mobile = if (StringUtil.isEmpty(address?.buyerMobile)) Settings.getMobile() else address?.buyerMobile

        // The recommendation panel is hidden at the start of every call, and only the non-entity
        // on-site branch shows it again.
        addressRecommendView.visibility = View.GONE

        if (type == 2) {
            if (mShowShopAddress || mShowChooseShop) {
                addressLayout.visibility = View.VISIBLE
                // The empty-shop prompt appears only in choose-shop mode with no address. In every
                // other case the shop row is filled.
                if (mShowChooseShop && address == null) {
                    addressContent.visibility = GONE
                    shopAddressEmpty.visibility = View.VISIBLE
                } else {
                    shopAddressEmpty.visibility = GONE
                    addressContent.visibility = View.VISIBLE
                    // The title falls back from the address's shop name to shopInfo's, then to an
                    // empty string. If the address's addressOnDistance is empty, the shop address
                    // is written into the passed Address object itself. With no address at all,
                    // the shop address is used directly.
                    fillAddressInfo("到店", address?.shopName ?: (shopInfo?.shopName ?: ""),
                            (address?.apply {
                                if (TextUtils.isEmpty(addressOnDistance)) {
                                    addressOnDistance = this@CheckoutAddressView.shopAddress
                                }
                            }?.addressOnDistance) ?: shopAddress, false)
                }
            } else {
                addressLayout.visibility = View.GONE
            }
            go_shop_contact.visibility = View.VISIBLE
            go_shop_contact_text.text = "$userName  $mobile"
        } else if (type == 1) {
            var tag: String?
            var title: String?
            var desc: String?
            var isEmptyAddress = false
            if (mEntityProduct) {
                if (address == null) {
                    title = "收货地址"
                    address_right_arrow.text = "请设置您的收货地址"
                    tag = null
                    desc = null
                } else {
                    tag = null
                    title = "收货地址：" + address.location + address.address
                    desc = userName + "  " + mobile
                    address_right_arrow.text = null
                }
            } else {
                // An address whose display text is null also falls back to the add-address prompt.
                title = address?.getSubmitOrderDisplayAddress() ?: "请添加上门服务地址"
                desc = userName + "  " + mobile
                tag = null

                // With recommendTips set, the current address becomes the panel's top row and its
                // recommendAddress the bottom row. The main row switches to the prompt and shows
                // no contact text.
                if (address?.recommendTips == true) {
                    desc = null

                    addressRecommendView.setData(address, address.recommendAddress, selectCall)
                    addressRecommendView.visibility = View.VISIBLE
                    title = "请添加上门服务地址"

                } else {
                    addressRecommendView.visibility = View.GONE
                }

                // Emptiness is found by comparing the title with the prompt string. So a missing
                // address and the recommendation case both get the large bold title and no on-site
                // tag.
                isEmptyAddress = title == "请添加上门服务地址"

                if (!isEmptyAddress) {
                    tag = "上门"
                }
            }

            shopAddressEmpty.visibility = GONE
            addressContent.visibility = VISIBLE
            go_shop_contact.visibility = GONE

            fillAddressInfo(tag, title, desc, isEmptyAddress)
        }
        // The arrow shows on every type 1 call, but in pickup mode only when choosing a shop. The
        // divider follows the contact line, which a type other than 1 or 2 leaves unchanged.
        address_right_arrow.visibility = (type == 1 || mShowChooseShop).visibleOrGone()
        contact_top_line.visibility = go_shop_contact.visibility
    }

    private fun fillAddressInfo(tagText: String?, titleText: String?, descText: String?, isEmptyAddress: Boolean) {
        if (isEmptyAddress) {
            address_title.textSize = 20f
            address_title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            address_title.textSize = 14f
            address_title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        var title: CharSequence? = null
        if (tagText == null) {
            title = titleText
        } else {
            val span = SpanUtils.ShapeSpanBuilder(R.drawable.shopping_cart_product_service_type_bg, tagText)
                    .setTextColor(0xff846745.toInt())
                    .setTextSizeInSp(10f)
                    .setHorizontalPaddingInDp(4f)
                    .setVerticalPaddingInDp(2f)
                    .build()
            // The span covers characters 0 to 2, which matches the two-character tags passed in.
            // For example, in "上门 12 Main St" only "上门" is styled.
            title = SpanUtils.Builder("$tagText $titleText", 0, 2)
                    .setSpan(span)
                    .build()
        }
        address_title.text = title
        address_desc.text = descText
        address_desc.visibility = (descText != null).visibleOrGone()
        // The row is made visible on every fill, even if an earlier pickup call hid it.
        addressLayout.visibility = View.VISIBLE
    }

    /**
     * @return 获取店家地址
     */
    private val shopAddress: String
        private get() {
            if (shopInfo == null) {
                return ""
            }
            // For example, shopAddress "12 Main St" with distance "1.2km" gives "12 Main St |
            // 1.2km". Without a distance only the address is returned.
            val distance = if (EmptyUtils.isNotEmpty(shopInfo!!.userStoreDistance)) " | " + shopInfo!!.userStoreDistance else ""
            return shopInfo!!.shopAddress + distance
        }

    /**
     * @return 获取下单用户名
     */
    val buyerName: String
        get() = if (userName == null) "" else userName!!

    /**
     * @return 获取下单用户手机号
     */
    val buyerMobile: String
        get() = if (mobile == null) "" else mobile!!

    fun setEntityProduct(entityProduct: Boolean) {
        mEntityProduct = entityProduct
    }

    fun setShowAddress(showShopAddress: Boolean, showChooseShop: Boolean) {
        mShowShopAddress = showShopAddress
        mShowChooseShop = showChooseShop
    }

    fun updatePreDataView(checkoutShopInfo: CheckoutShopInfo?) {
        shopInfo = checkoutShopInfo
    }
}
