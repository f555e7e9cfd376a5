/*
 * Implements a bottom-anchored dialog where the user picks one option per attribute group of a
 * product, then buys, adds to cart or confirms the matching SKU. Each tag click goes through
 * checkAttributeView, which records the option code in mSelectAttributes, recomputes which options
 * stay selectable (updateCheckViewEnable and containsTuple), then refreshes price, stock limit,
 * cover and buttons in updateCheckedSkuViewData. getCurrentSkuEntity resolves the current
 * selection to at most one SKU, and the buy, cart and coupon paths all start from it. mType, fixed
 * at construction, chooses the button layout and what the right button does. Host callbacks are
 * attached after construction through the setters.
 */
package com.renvazo.product.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.google.gson.Gson
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.checkout.JiakeShareInfo
import com.renvazo.base.product.model.ComboProduct
import com.renvazo.base.product.model.MetaEntity
import com.renvazo.base.product.model.MetaOption
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.base.product.model.SkuInfoData
import com.renvazo.base.product.model.getProductPrice
import com.renvazo.base.toast.ToastUtil
import com.renvazo.callback.HApiCallback
import com.renvazo.common.image.HImageLoader
import com.renvazo.coupon.adapter.CouponDisplayUtil
import com.renvazo.product.R
import com.renvazo.product.data.protocol.SkuAfterCouponData
import com.renvazo.product.dialog.view.SkuPanelComboProductView
import com.renvazo.product.exts.updateStatus
import com.renvazo.product.picture.PictureSquareActivity
import com.renvazo.product.service.impl.ProductService
import com.renvazo.product.widget.nirvana.ProductNirvanaSkuBuyCountView
import com.renvazo.product.widget.nirvana.RadioTagLayout
import com.renvazo.rx.msubscribe
import com.renvazo.rx.RxException
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.util.getServiceTypeText
import com.renvazo.widget.FullLinearLayoutManager
import com.renvazo.widget.RatioImageView
import com.renvazo.widget.adapter.RecyclerAdapter
import com.renvazo.widget.adapter.RecyclerHolder

/**
 * The views are built and the initial selection is applied inside the constructor, so the host
 * must attach callbacks with setActionListeners and the other setters before the user interacts;
 * callbacks set later miss the selection events fired during construction.
 */
class SkuPanelDialog : Dialog {
    /**
     * Called with the resolved SKU, or null when the selection matches none, after each refresh,
     * when the coupon lookup finishes and when the dialog is dismissed.
     */
    private var mSelectSkuCall: ((SkuEntityData?) -> Unit?)? = null

    private var mBuyCall: ((sku: SkuEntityData, comboProducts: List<ComboProduct>) -> Unit)? = null

    /**
     * Called only when the close icon is tapped, before dismissing; other dismissals do not call
     * it.
     */
    private var mDismissCall: (() -> Unit?)? = null

    /**
     * Receives the SKU and the amount returned by the cart action, after the dialog has already
     * been dismissed.
     */
    private var mAddCartSuccessCall: ((SkuEntityData, Int) -> Unit)? = null

    private var mShareSourceInfo: JiakeShareInfo? = null

    /**
     * One slot per meta group, indexed like mMetaList and like the children of mSkuMetaLayout,
     * holding the chosen option code or null. It is resized in the constructor once the meta list
     * is known.
     */
    private var mSelectAttributes = Array<String?>(0, init = { null })
    /**
     * Indices of meta groups for which at least one SKU carries "$", meaning that SKU has no value
     * in that group; such groups can be hidden.
     */
    private val mOptionAttrGroups = mutableListOf<Int>()

    /**
     * Layout and action mode read by updateButtonUI and rightAction: 0 shows cart and buy, 1 shows
     * only the confirm button and buys, 2 only hands the SKU to mBuyCall, 3 adds to cart when
     * allowed and otherwise buys, 4 is group buying, and 5 shows only the cart-side button.
     */
    private var mType = -1

    private var mDetailData: ProductNirvanaDetailData? = null
    private var mCheckedSkuEntity: SkuEntityData? = null

    /**
     * SKUs whose localAttrs align by position with mMetaList; every matching routine compares
     * index i of localAttrs with group i.
     */
    private var mSkuList: List<SkuEntityData>? = null

    private var mMetaList: List<MetaEntity>? = null

    private var mComboProducts: List<ComboProduct>? = null

    private var mShowComboProduct = false

    private var mGroupOnJoinId: String? = null

    /**
     * Convenience constructor that uses mode 1 with no group-buy join id.
     */
    constructor(context: Context, detailData: ProductNirvanaDetailData?, checkSkuEntity: SkuEntityData?, skuInfoData: SkuInfoData? = null) : this(context, 1, detailData, checkSkuEntity, skuInfoData, null)

    constructor(context: Context, type: Int, detailData: ProductNirvanaDetailData?,
                checkedSkuEntity: SkuEntityData?, skuInfoData: SkuInfoData?,
                grouponJoinId: String?) : super(context, R.style.ScheduleDateDialog) {
        // Without detail data nothing is built; the dialog is dismissed and returned before any
        // view exists, so callers should not show it in that case.
        if (detailData == null) {
            dismiss()
            return
        }

        mDetailData = detailData
        mCheckedSkuEntity = checkedSkuEntity
        // transformData is run on every SKU before matching so that localAttrs is ready for
        // filterOptionAttributeGroup, containsTuple and getCurrentSkuEntity.
        mSkuList = detailData!!.skus
        if (mSkuList != null) {
            for (item in mSkuList!!) {
                item.transformData()
            }
        }
        mMetaList = detailData.productSubInfo?.metas
        mShowComboProduct = detailData.localComboProducts?.isNotEmpty()?:false

        mGroupOnJoinId = grouponJoinId

        // The window is pinned to the bottom at full width, with its height set to the screen
        // height minus 120dp.
        setContentView(R.layout.product_nirvana_dialog_sku_panel)
        val window = window
        val wl = window!!.attributes
        wl.gravity = Gravity.BOTTOM
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT
        wl.height = DeviceUtil.getScreenHeight() - Utils.dip2px(120)

        // The cover opens the picture square only when the product has a shopByPicture path; it
        // passes the current SKU's picture and id, which are null when nothing is resolved.
        findViewById<ImageView>(R.id.mSkuCoverIv).setOnClickListener {
            val shopByPicPath = mDetailData?.productSubInfo?.shopByPicture
            if (shopByPicPath?.isNotEmpty() ?: false) {
                val skuEntity = getCurrentSkuEntity()
                gotoPictureSquare(skuEntity?.pic?.value, skuEntity?.skuId)
            }
        }
        val closeView = findViewById<ImageView>(R.id.mCloseIv)
        closeView?.setOnClickListener {
            mDismissCall?.invoke()
            this@SkuPanelDialog.dismiss()
        }

        //关闭时回调当前已选的 sku
        this.setOnDismissListener {
            // Every dismissal path (close icon, outside touch, back, or a successful buy or cart
            // add) reports the final resolved SKU here.
            mSelectSkuCall?.invoke(getCurrentSkuEntity())
        }


        setCanceledOnTouchOutside(true)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // This sizing must happen before any tag view exists, because checkAttributeView and
        // updateCheckViewEnable index into this array by group.
        mSelectAttributes = Array<String?>(mMetaList?.size ?: 0, init = { null })

        //没有可加入购物车的 sku 时改为直接购买
        mType = adjustType(type)


        // Order matters: mType must be settled by adjustType before the buttons are drawn, and
        // filterOptionAttributeGroup must fill mOptionAttrGroups before updateAttributeGroupUI
        // builds the groups, because addSkuMetaItem and updateCheckViewEnable read it to hide
        // optional groups.
        updateButtonUI()
        updateServiceType()

        filterOptionAttributeGroup()
        updateAttributeGroupUI()

        // Combo products are set up before the first refresh so that addCart and buy already see
        // any preselected combo.
        updateComboProduct(mDetailData?.localComboProducts)

        // First refresh runs with nothing selected yet, so the panel shows the default price and a
        // prompt listing the visible groups.
        updateCheckedSkuViewData()

        findViewById<TextView>(R.id.addCart).setOnClickListener({
            leftAction()
        })

        findViewById<TextView>(R.id.mSkuBuyBtn)?.setOnClickListener({
            rightAction()
        })


        // Initial selection priority: a single SKU is always preselected; otherwise a
        // project-group hint from skuInfoData is used; otherwise the SKU the caller passed in.
        // This needs the tag views created above.
        if (mDetailData?.skus?.size == 1) {
            val tmpSkuEntity = mDetailData?.skus?.get(0)
            selectWithSKu(tmpSkuEntity!!)
        } else if (skuInfoData != null) {
            selectWithProject(skuInfoData!!)
        } else if (mCheckedSkuEntity != null) {
            selectWithSKu(mCheckedSkuEntity!!)
        }
    }

    private fun isGroupon(): Boolean {
        return mType == 4
    }

    private fun updateServiceType() {
        var type = mDetailData?.serviceVisit ?: 0
        val serviceTypeView = findViewById<TextView>(R.id.serviceTypeText)
        serviceTypeView.text = getServiceTypeText(type, "实物")
    }

    /**
     * Left button: with no resolved SKU a prompt is shown. Otherwise the cart is tried; addCart
     * returns false in every case, so this dismiss is not reached and closing happens in
     * execAddCart's success callback.
     */
    private fun leftAction() {
        val skuEntity = getCurrentSkuEntity()
        if (skuEntity == null) {
            showUnCompleteOptionTip()
            return
        }
        if (addCart(skuEntity)) {
            this@SkuPanelDialog.dismiss()
        }
    }


    /**
     * Right button: the action depends on mType, and the dialog is dismissed only when the chosen
     * path returns true.
     */
    private fun rightAction() {
        val skuEntity = getCurrentSkuEntity()
        if (skuEntity == null) {
            showUnCompleteOptionTip()
            return
        }
        // Only status 1 proceeds; for other statuses the button shows the sold-out state set in
        // updateCheckedSkuViewData and the tap is ignored.
        if (skuEntity.status != 1) {
            return
        }

        val realBuy = when (mType) {
            0,
            1,
            4 -> {
                buy(skuEntity)
            }
            2 -> {
                mBuyCall?.invoke(skuEntity,listOf())
                true
            }
            // Mode 3 falls back to a direct buy when the SKU cannot go into the cart; the cart
            // branch returns false, so the dialog stays open until the cart request succeeds.
            3 -> {
                if (skuEntity.canAddCart()) {
                    addCart(skuEntity)
                } else {
                    buy(skuEntity)
                }
            }
            else -> {
                false
            }
        }
        if (realBuy) {
            dismiss()
        }
    }

    /**
     * Rejects SKUs that cannot go into the cart, and any selection that includes a selected combo
     * product, with a toast. Otherwise it sends the chosen count (1 if the count view is missing)
     * and returns false so callers do not dismiss before the result arrives.
     */
    private fun addCart(skuEntity: SkuEntityData): Boolean {
        if (!skuEntity.canAddCart()) {
            ToastUtil.show("此商品暂不支持加入购物车")
            return false
        }

        val firstComboIndex = mComboProducts?.indexOfFirst {
            it.selected
        }?:-1
        if (firstComboIndex != -1){
            ToastUtil.show("加价购商品暂不支持加入购物车～")
            return false
        }

        val buyCount = findViewById<ProductNirvanaSkuBuyCountView>(R.id.mSkuBuyCountView)?.buyCount
                ?: 1

        execAddCart(skuEntity, buyCount)
        return false
    }

    /**
     * Routes the add through HRouter with a one-element SKU id list and the amount. On success the
     * result is read as a Number, for example 3, the dialog is dismissed and mAddCartSuccessCall
     * receives the SKU and 3. Failure does nothing.
     */
    private fun execAddCart(sku: SkuEntityData, amount: Int) {
        HRouter.action(Utils.action("action/shopping/cart/add"), arrayOf(listOf(sku.skuId ?: ""), amount),
                object : HApiCallback<Any>() {
                    override fun apiOk(p0: Any?) {
                        val skuAmount = (p0 as Number).toInt()
                        this@SkuPanelDialog.dismiss()
                        mAddCartSuccessCall?.invoke(sku, skuAmount)
                    }

                    override fun apiFailure(p0: RxException?) {

                    }
                })
    }

    /**
     * Direct purchase path. The effective limit is the smaller of limitBuyCount and stock, so a
     * limit of 5 with stock 2 gives 2, and a 0 from either blocks the purchase with a toast. It
     * then logs analytics, notifies mBuyCall, and hands off to SkuPanelBuy.
     */
    private fun buy(skuEntity: SkuEntityData): Boolean {
        val limitBuyCount = Math.min(skuEntity.limitBuyCount, skuEntity.stock)
        if (limitBuyCount == 0) {
            ToastUtil.show("已超出限购数量")
            return false
        }
        // The scm value records whether the SKU has an after-coupon price above zero, choosing
        // between the two labels, followed by the SKU id.
        AppClickAgent.onEvent(context, "b-product.popup-select-sku.\$","scm=" + (if (skuEntity.skuAfterCouponPrice > 0) "领券购买" else "确定") + "sku." + skuEntity.skuId)
        HAnalytics.onEvent("b-product.popup-select-sku.\$", mapOf(Pair("sku", "${skuEntity.skuId}")))
        val selectedComboProducts = mComboProducts?.filter { it.selected }.orEmpty()

        // Group buying cannot include combo products; this check happens before mBuyCall, so the
        // host is not notified when it fails.
        if (isGroupon() && selectedComboProducts.isNotEmpty()) {
            ToastUtil.show("加价购商品暂不支持拼团购买~")
            return false
        }
        mBuyCall?.invoke(skuEntity,selectedComboProducts)

        // The count defaults to 0 when the count view is missing. In group-buy mode any count
        // above 1 is cut to 1 with a toast, so a chosen 3 is sent as 1.
        var buyNum = findViewById<ProductNirvanaSkuBuyCountView>(R.id.mSkuBuyCountView)?.buyCount
                ?: 0
        if (isGroupon() && buyNum > 1) { //限制组团商品 只能购买一件
            ToastUtil.show("拼团商品只能购买一件哦~")
            buyNum = 1
        }
        SkuPanelBuy(context, mDetailData!!, isGroupon(),mGroupOnJoinId).buy(skuEntity, selectedComboProducts,buyNum, mShareSourceInfo)
        return true
    }

    /**
     * Scans for the first unselected group whose view is visible and looks up its name; the toast
     * itself always shows the same generic prompt.
     */
    private fun showUnCompleteOptionTip() {
        var visibleIndex = -1
        for (i in 0 until mSelectAttributes.size) {
            if (mSelectAttributes[i] == null) {
                val item = findViewById<LinearLayout>(R.id.mSkuMetaLayout).getChildAt(i)
                if (item.visibility == View.VISIBLE) {
                    visibleIndex = i
                    break
                }
            }
        }
        var tip = ""
        if (visibleIndex >= 0) {
            tip = mMetaList?.get(visibleIndex)?.name ?: ""
        }
        ToastUtil.show("请选择商品属性")
    }

    /**
     * Stores the three host callbacks, replacing any earlier ones; passing null turns that
     * callback off.
     */
    fun setActionListeners(skuSelectCall: ((SkuEntityData?) -> Unit)?,
                           buyCall: ((sku: SkuEntityData, comboProducts: List<ComboProduct>) -> Unit)?,
                           dismissCall: (() -> Unit)?) {
        mSelectSkuCall = skuSelectCall
        mBuyCall = buyCall
        mDismissCall = dismissCall
    }

    fun setAddCartSuccessAction(addCartSuccessAction: ((SkuEntityData, Int) -> Unit)?) {
        mAddCartSuccessCall = addCartSuccessAction
    }

    fun setShareSourceInfo(shareSourceInfo: JiakeShareInfo?) {
        mShareSourceInfo = shareSourceInfo
    }

    /**
     * Mode 0 needs at least one SKU that can go into the cart. If none can, the panel falls back
     * to mode 1, the confirm-only buy layout. Other modes pass through unchanged.
     */
    private fun adjustType(type: Int): Int {
        if (type == 0) {
            val usableSkuSize = mSkuList?.count { it.canAddCart() } ?: 0
            return if (usableSkuSize > 0) type else 1
        }
        return type
    }

    /**
     * Resets button visibility, text, colors and backgrounds for mType. updateCheckedSkuViewData
     * calls it on every refresh, so later overrides (sold-out label, coupon-buy label) are applied
     * on top of a clean state each time.
     */
    private fun updateButtonUI() {
        val isStudio = mDetailData?.isStudio() ?: false

        findViewById<TextView>(R.id.mSkuBuyBtn).setTextColor(Color.WHITE)
        // The BaoJie style switches the buy button to dark text on a yellow background in modes 0
        // to 3; the studio check changes the color only in modes 0 and 1. Modes 4 and 5 use fixed
        // colors.
        when (mType) {
            0 -> {
                val addCartView = findViewById<TextView>(R.id.addCart)
                addCartView.visibility = View.VISIBLE
                val buyBtn = findViewById<TextView>(R.id.mSkuBuyBtn)
                buyBtn.text = "立即购买"
                buyBtn.visibility = View.VISIBLE
                findViewById<TextView>(R.id.addCart).setBackgroundColor(0xFF1D1C21.toInt())
                val buyBtnBg = if (mDetailData?.isBaoJieStyle() == true) {
                    findViewById<TextView>(R.id.mSkuBuyBtn).setTextColor(Color.parseColor("#333333"))
                    0xFFFFDB00.toInt()
                } else {
                    if (isStudio)  0xFFB52DFF.toInt() else 0xFFF1A162.toInt()
                }
                findViewById<TextView>(R.id.mSkuBuyBtn).setBackgroundColor(buyBtnBg)
            }
            1 -> {
                val addCartView = findViewById<TextView>(R.id.addCart)
                addCartView.visibility = View.GONE
                val buyBtn = findViewById<TextView>(R.id.mSkuBuyBtn)
                buyBtn.text = "立即购买"
                buyBtn.visibility = View.VISIBLE
                findViewById<TextView>(R.id.mSkuBuyBtn).text = "确定"
                val buyBtnBg = if (mDetailData?.isBaoJieStyle() == true) {
                    findViewById<TextView>(R.id.mSkuBuyBtn).setTextColor(Color.parseColor("#333333"))
                    R.drawable.bg_ffdb00_radius_19
                } else {
                    if (isStudio) R.drawable.product_studio_primary_circle else R.drawable.base_button_primary_gradient
                }
                findViewById<TextView>(R.id.mSkuBuyBtn).setBackgroundResource(buyBtnBg)
            }
            2 -> {
                findViewById<TextView>(R.id.addCart).visibility = View.GONE
                findViewById<LinearLayout>(R.id.mBuyCountView).visibility = View.GONE
                findViewById<TextView>(R.id.mSkuBuyBtn).visibility = View.VISIBLE

                findViewById<TextView>(R.id.mSkuBuyBtn).text = "确定"
                val buyBtnBg = if (mDetailData?.isBaoJieStyle() == true) {
                    findViewById<TextView>(R.id.mSkuBuyBtn).setTextColor(Color.parseColor("#333333"))
                    R.drawable.bg_ffdb00_radius_19
                } else {
                    R.drawable.base_button_primary_gradient
                }
                findViewById<TextView>(R.id.mSkuBuyBtn).setBackgroundResource(buyBtnBg)
            }
            3 -> {
                findViewById<TextView>(R.id.addCart).visibility = View.GONE
                findViewById<TextView>(R.id.mSkuBuyBtn).visibility = View.VISIBLE

                findViewById<TextView>(R.id.mSkuBuyBtn).text = "确定"

                val buyBtnBg = if (mDetailData?.isBaoJieStyle() == true) {
                    findViewById<TextView>(R.id.mSkuBuyBtn).setTextColor(Color.parseColor("#333333"))
                    R.drawable.bg_ffdb00_radius_19
                } else {
                    R.drawable.base_button_primary_gradient
                }
                findViewById<TextView>(R.id.mSkuBuyBtn).setBackgroundResource(buyBtnBg)
            }
            4 -> {
                findViewById<TextView>(R.id.addCart).visibility = View.GONE
                findViewById<TextView>(R.id.mSkuBuyBtn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mSkuBuyBtn).text = "确定"
                findViewById<TextView>(R.id.mSkuBuyBtn).setBackgroundColor(0xFFF23030.toInt())
            }
            5 -> {
                findViewById<TextView>(R.id.addCart).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mSkuBuyBtn).visibility = View.GONE

                findViewById<TextView>(R.id.addCart).text = "确定"
                findViewById<TextView>(R.id.addCart).setBackgroundColor(0xFF1D1C21.toInt())
            }
        }
    }

    /**
     * Collects the positions where any SKU's localAttrs holds "$". For example, SKUs [red, $] and
     * [blue, L] mark group 1 as optional. Duplicates are skipped, and nothing is collected when
     * there are no SKUs or no meta groups.
     */
    private fun filterOptionAttributeGroup() {
        if(mSkuList?.isEmpty()?:true){
            return
        }

        val attributeGroupCount = mMetaList?.size ?: 0

        if(attributeGroupCount == 0){
            return
        }

        // Scans every SKU, so a group becomes optional as soon as one SKU lacks a value there.
        mSkuList?.forEach {
            it.localAttrs?.forEachIndexed { index, s ->
                if(s == "$" && !mOptionAttrGroups.contains(index)){
                    mOptionAttrGroups.add(index)
                }
            }
        }
    }

    /**
     * Checks, group by group, the tag whose option code equals the SKU's code at that position.
     * Codes with no matching option (such as "$") leave the group untouched. Each check runs the
     * full refresh.
     */
    private fun selectWithSKu(skuEntity: SkuEntityData) {
        skuEntity.transformData()
        skuEntity.localAttrs?.forEachIndexed { metaIndex, attrCode ->
            val item = findViewById<LinearLayout>(R.id.mSkuMetaLayout).getChildAt(metaIndex)
            val tagLayout = item.findViewById<RadioTagLayout>(R.id.mSkuTagLayout)
            // This relies on each option having produced one child in the tag layout, in the same
            // order, so the option index can be used as the child index.
            val optionIndex = mMetaList?.get(metaIndex)?.options?.indexOfFirst {
                it.code == attrCode
            }
            if (optionIndex != null && optionIndex != -1) {
                val optionView = tagLayout.getChildAt(optionIndex) as CheckedTextView
                checkAttributeView(metaIndex, tagLayout, optionView, true)
            }
        }
    }

    /**
     * Preselects only the option of the meta group coded "projectGroupName" whose code equals
     * skuInfoData.projectGroupName, and only if that tag is currently enabled. Other groups stay
     * unselected.
     */
    private fun selectWithProject(skuInfoData: SkuInfoData) {
        var projectIndex = mMetaList?.indexOfFirst { it.code == "projectGroupName" }
        if (projectIndex != null && projectIndex != -1) {
            val projectGroupIndex = mMetaList?.get(projectIndex)?.options?.indexOfFirst { it.code == skuInfoData?.projectGroupName }
            if (projectGroupIndex != null && projectGroupIndex != -1) {
                val item = findViewById<LinearLayout>(R.id.mSkuMetaLayout).getChildAt(projectIndex)
                val tagLayout = item.findViewById<RadioTagLayout>(R.id.mSkuTagLayout)
                val optionView = tagLayout.getChildAt(projectGroupIndex) as CheckedTextView
                if (optionView.isEnabled) {
                    checkAttributeView(projectIndex, tagLayout, optionView, true)
                }
            }
        }
    }


    /**
     * Shows the coupon-adjusted price and coupon tip. With no resolved SKU it falls back to the
     * product-level afterCouponPrice and name; with a SKU it uses the SKU's own values, hiding the
     * price label when the value is 0 or less.
     */
    private fun updateAfterCouponSkuPrice(){
        val curSkuEntity = getCurrentSkuEntity()
        if(curSkuEntity == null){
            findViewById<TextView>(R.id.mAfterCouponSkuPriceTv).visibility = View.GONE
            findViewById<FrameLayout>(R.id.mCouponTipLayout).visibility = View.GONE

            if(mDetailData != null){
                if (mDetailData!!.afterCouponPrice > 0) {
                    setAfterCouponPriceText(mDetailData!!.afterCouponPrice)
                    setAfterCouponTipsText(mDetailData!!.afterCouponName)
                }
            }
            return
        }

        if(curSkuEntity.skuAfterCouponPrice > 0){
            setAfterCouponPriceText(curSkuEntity.skuAfterCouponPrice)
        }else{
            findViewById<TextView>(R.id.mAfterCouponSkuPriceTv).visibility = View.GONE
        }
        findViewById<FrameLayout>(R.id.mCouponTipLayout).visibility = View.GONE

        setAfterCouponTipsText(curSkuEntity.skuAfterCouponName)
        // Runs after updateButtonUI has reset the button in the same refresh, so this label
        // replacement sticks only for an available SKU whose coupon price is showing.
        if (curSkuEntity?.status == 1 && findViewById<TextView>(R.id.mAfterCouponSkuPriceTv).visibility == View.VISIBLE) {
            findViewById<TextView>(R.id.mSkuBuyBtn)?.text = "领券购买"
        }
    }

    /**
     * Builds the tip as a prefix, the coupon name, and a suffix. The name is colored by spanning
     * from where it starts in the builder up to the builder's end, which is taken before the
     * suffix is added, so the suffix stays plain. An empty or null name hides the tip.
     */
    private fun setAfterCouponTipsText(couponName: String?) {
        if (EmptyUtils.isNotEmpty(couponName)) {
            findViewById<FrameLayout>(R.id.mCouponTipLayout).visibility = View.VISIBLE
            val sb = StringBuilder("当前商品可使用").append(couponName)
            val builder = SpannableString(sb.toString() + "优惠券")
            val color = ContextCompat.getColor(context, R.color.cl_f23030)
            val span = ForegroundColorSpan(color)
            builder.setSpan(span, sb.indexOf(couponName!!), sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.mCouponTipsTv).text = builder
        } else {
            findViewById<FrameLayout>(R.id.mCouponTipLayout).visibility = View.GONE
        }
    }


    private fun setAfterCouponPriceText(aftercouponPrice: Double) {
        findViewById<TextView>(R.id.mAfterCouponSkuPriceTv).visibility = View.VISIBLE
        val text = findViewById<TextView>(R.id.mSkuPriceTv).text
        // A "-" in the shown price means it is a min-max range, so this must run after mSkuPriceTv
        // is set. The flag changes how CouponDisplayUtil words the text.
        val showAfterCouponText = text.contains("-")
        findViewById<TextView>(R.id.mAfterCouponSkuPriceTv).text = CouponDisplayUtil.getAfterCouponText(Utils.getNoneZeroFormatOnlyPrice(aftercouponPrice), showAfterCouponText)
    }

    /**
     * Fetches coupon data for the resolved SKU, at most once per SKU object. Without an artisan id
     * or a SKU id it only refreshes the display, and a SKU that already has afterCoupon reuses it
     * without a request.
     */
    private fun requestSkuAfterCouponPrice(){
        val skuEntity = getCurrentSkuEntity()
        var artisanId = mDetailData?.artisanId
        var skuId = skuEntity?.skuId

        if (EmptyUtils.isEmpty(artisanId) || EmptyUtils.isEmpty(skuId)) {
            updateAfterCouponSkuPrice()
            return
        }
        if (skuEntity?.afterCoupon != null) {
            updateAfterCouponSkuPrice()
            mSelectSkuCall?.invoke(skuEntity)
            return
        }

        // The buy button is disabled while the request is in flight and turned back on in the
        // lambda that receives SkuAfterCouponData.
        findViewById<TextView>(R.id.mSkuBuyBtn).isEnabled = false
        val service = ProductService()
        service.requestSkuAfterCouponData(artisanId!!, skuId!!)
                .msubscribe({}, { onNext: SkuAfterCouponData? ->
                    findViewById<TextView>(R.id.mSkuBuyBtn).isEnabled = true
                    // The selection is read again when the response arrives because the user may
                    // have changed it during the request; the data is stored on whichever SKU is
                    // current at that moment.
                    val curSkuEntity = getCurrentSkuEntity()
                    if(curSkuEntity != null && onNext != null){
                        curSkuEntity.afterCoupon = onNext.afterCoupon
                        curSkuEntity.couponsDesc = onNext.coupons
                    }
                    updateAfterCouponSkuPrice()
                    mSelectSkuCall?.invoke(curSkuEntity)
                }, {
                    updateAfterCouponSkuPrice()
                })
    }

    /**
     * Shows the combo section only when the list is non-empty. It then logs one exposure with all
     * combo SKU ids, optionally shows a tip image, may preselect the first combo, and binds the
     * list.
     */
    private fun updateComboProduct(comboProducts: List<ComboProduct>?) {
        mComboProducts = comboProducts

        val hasCombo = mComboProducts?.isNotEmpty()?:false
        findViewById<LinearLayout>(R.id.comboProductLayout).visibility = (
                if (hasCombo) View.VISIBLE else View.GONE)

        if (mComboProducts?.isNotEmpty() == true) {
            // Builds a comma-joined id list, for example SKUs a, b and c give "a,b,c".
            var comboSkuId: String? = ""
            mComboProducts?.forEach {
                if (EmptyUtils.isEmpty(comboSkuId)) {
                    comboSkuId = it.skuId
                } else {
                    comboSkuId = comboSkuId + "," + it.skuId
                }
            }

            val params = mapOf(Pair("skuId", comboSkuId))

            BiFormatBuilder.biRecordExposure("b-product.popup-select-sku_Swap.\$", Gson().toJson(params))

            HAnalytics.onEvent("b-product.popup-select-sku_Swap.\$", params)


            findViewById<RatioImageView>(R.id.comboBuyTipImage).visibility = mDetailData?.localComboBuyTipImage?.let{
                View.VISIBLE
            }?:View.GONE
            mDetailData?.localComboBuyTipImage?.takeIf{true}?.let {
                // The image view keeps the source ratio; a 750 by 200 image gives 3.75.
                findViewById<RatioImageView>(R.id.comboBuyTipImage).aspectRatio = 1f * it.width / it.height
                HImageLoader.load(getContext(), NetUtils.urlString(it.image), R.drawable.icon_empty_image,
                        findViewById<RatioImageView>(R.id.comboBuyTipImage));
            }

            // The first combo is preselected only for a non-group-buy product whose new price
            // string is exactly "0.01".
            mComboProducts?.first()?.takeIf { mDetailData?.isGroupon() == false && it.getNewPrice() == "0.01" }?.selected = true

            findViewById<RecyclerView>(R.id.comboList).apply {
                layoutManager = FullLinearLayoutManager(this@SkuPanelDialog.context)
                adapter = ComboProductAdapter()
                isNestedScrollingEnabled = false

                // The guard stops a second decoration from being added if this runs again on the
                // same RecyclerView.
                takeIf { itemDecorationCount == 0 }?.let {
                    addItemDecoration(ComboProductDecoration())
                }
            }
        }
    }


    /**
     * Adds one row per meta entry, in list order, so row i of mSkuMetaLayout lines up with
     * mSelectAttributes[i].
     */
    private fun updateAttributeGroupUI() {
        if (EmptyUtils.isEmpty(mMetaList)) return
        mMetaList?.forEachIndexed { index, metaEntity ->
            addSkuMetaItem(index, metaEntity)
        }
    }


    /**
     * Central refresh after any selection change. It reports the resolved SKU, resets the buttons,
     * sets count limits, price, selection text and cover, and may start the coupon lookup.
     */
    private fun updateCheckedSkuViewData() {
        if (mDetailData == null) {
            return
        }

        val skuEntity = getCurrentSkuEntity()
        mSelectSkuCall?.invoke(skuEntity)

        // The default cover is the first cover of type 1, or "" if there is none; a resolved SKU
        // with a picture replaces it.
        val coverUrl = mDetailData!!.covers?.firstOrNull { it.type == 1 }?.value ?: ""


        var skuCoverPath = coverUrl
        updateButtonUI()

        // The count stepper is disabled by default and enabled again only for an available SKU.
        findViewById<ProductNirvanaSkuBuyCountView>(R.id.mSkuBuyCountView).setEnableed(false)
        val skuAttrNames = mutableListOf<String>()
        mSelectAttributes.forEachIndexed { index, optionAttr ->
            if (optionAttr != null) {
                val optionCode = optionAttr
                val attrName = mMetaList?.get(index)?.options?.firstOrNull { it.code == optionCode }?.name
                        ?: ""
                skuAttrNames.add(attrName)
            }
        }

        // Limits by case: no SKU resolved gives a maximum of 99 and the default price; a SKU with
        // status other than 1 gets 0 and the sold-out button; group buying gets 1; otherwise
        // min(limitBuyCount, stock), so a limit of 10 with stock 4 gives 4.
        val skuPrice = if (skuEntity == null) {
            findViewById<ProductNirvanaSkuBuyCountView>(R.id.mSkuBuyCountView)?.setMaxBuyCount(99)
            if (isGroupon()) getDefaultGrouponPrice() else mDetailData!!.getProductPrice()
        } else {
            if (skuEntity.status != 1) {
                var tipText = "售罄"
                findViewById<ProductNirvanaSkuBuyCountView>(R.id.mSkuBuyCountView).setMaxBuyCount(0)
                findViewById<TextView>(R.id.addCart).visibility = View.GONE
                findViewById<TextView>(R.id.mSkuBuyBtn).text = tipText
                findViewById<TextView>(R.id.mSkuBuyBtn).setBackgroundResource(R.drawable.product_detail_action_sale_finished)
            } else {
                findViewById<ProductNirvanaSkuBuyCountView>(R.id.mSkuBuyCountView).setEnableed(true)
                val maxCount = if (isGroupon()) 1 else Math.min(skuEntity.limitBuyCount, skuEntity.stock)
                findViewById<ProductNirvanaSkuBuyCountView>(R.id.mSkuBuyCountView).setMaxBuyCount(maxCount)
            }

            skuEntity.pic?.value?.let { skuCoverPath = it }
            getSkuPrice(skuEntity)
        }
        // Chosen option names are joined with spaces, for example "Red L". With nothing chosen,
        // the prompt lists the names of the currently visible groups.
        if (skuAttrNames.isNotEmpty()) {
            val skuAttrText = TextUtils.join(" ", skuAttrNames)
            findViewById<TextView>(R.id.mSkuSelectTipTv)?.text = "已选：$skuAttrText"
        } else {
            val tipNames = mutableListOf<String>()
            mMetaList?.forEachIndexed { index, _ ->
                val item = findViewById<LinearLayout>(R.id.mSkuMetaLayout).getChildAt(index)
                if (item.visibility == View.VISIBLE) {
                    tipNames.add(mMetaList?.get(index)?.name ?: "")
                }
            }
            val tipText = TextUtils.join("、", tipNames)
            findViewById<TextView>(R.id.mSkuSelectTipTv)?.text = "请选择 $tipText"
        }
        //价格
        findViewById<TextView>(R.id.mSkuPriceTv)?.text = skuPrice

        //封面
        if (findViewById<ImageView>(R.id.mSkuCoverIv) != null) {
            HImageLoader.load(context, NetUtils.url(skuCoverPath), R.drawable.icon_empty_image, findViewById<ImageView>(R.id.mSkuCoverIv));
        }

        //请求 sku返券
        if (mType != 2 &&
                skuEntity?.status == 1 &&
                mType != 4 &&
                mType != 3) {
            // The coupon lookup runs only in modes 0, 1 and 5, and only for an available SKU; it
            // comes last so the price text it inspects is already set.
            requestSkuAfterCouponPrice()
        }
    }

    /**
     * Shows the group-buy price range over all SKUs: equal min and max give one price, otherwise
     * "min-max", for example prices 9.9 and 19.9 give a range of the two. An empty list gives 0.0.
     */
    private fun getDefaultGrouponPrice(): String {
        val skuGrouponPriceList = mDetailData?.skus?.map { it.grouponPrice() }
        val minPrice = skuGrouponPriceList?.min() ?: 0.0
        val maxPrice = skuGrouponPriceList?.max() ?: 0.0
        return if (minPrice == maxPrice) {
            Utils.getNoneZeroFormatOnlyPrice(minPrice)
        } else {
            "${Utils.getNoneZeroFormatOnlyPrice(minPrice)}-${Utils.getNoneZeroFormatOnlyPrice(maxPrice)}"
        }
    }

    /**
     * Group buying uses grouponPrice. Otherwise the promotion price applies only when
     * activityStatus is 3, and the normal price otherwise. A null price becomes 0.0 before
     * formatting.
     */
    private fun getSkuPrice(skuEntity: SkuEntityData): String {
        val promotionStatus = skuEntity.promotion?.activityStatus
        val skuPrice = if (isGroupon()) {
            skuEntity.grouponPrice()
        } else {
            if (promotionStatus != 3) {
                skuEntity.price
            } else {
                skuEntity.promotion?.price
            }
        } ?: 0.0
        return Utils.autoFormatPrice(skuPrice, false)
    }


    /**
     * Inflates one group row with its title and option tags. The group code is stored on the tag
     * layout. Tags are added only when the group code is non-empty. Enablement is computed right
     * away against the rows added so far.
     */
    private fun addSkuMetaItem(index: Int, metaOption: MetaEntity?) {
        if (metaOption == null) return
        val viewItem = LayoutInflater.from(context).inflate(R.layout.product_nirvana_sku_meta_view, null)
        viewItem.findViewById<TextView>(R.id.mSkuTitleTv).setText(metaOption.name)
        val tagLayout = viewItem.findViewById<RadioTagLayout>(R.id.mSkuTagLayout)
        tagLayout.setMaxLines(Int.MAX_VALUE)
        tagLayout.setTag(R.id.tag_for_view, metaOption.code)
        metaOption.options?.forEach { subOption ->
            if (EmptyUtils.isNotEmpty(metaOption.code)) {
                addSkuMetaCheckableView(index, tagLayout, subOption)
            }
        }
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        findViewById<LinearLayout>(R.id.mSkuMetaLayout).addView(viewItem, lp)
        updateCheckViewEnable(index)

        val metaCount = mMetaList?.size ?: 0
        // An optional group is hidden initially unless every group is optional, so at least
        // something is shown when all groups carry "$".
        if(mOptionAttrGroups.size != metaCount && mOptionAttrGroups.contains(index)){
            viewItem.visibility = View.GONE
        }

    }

    /**
     * Creates one checkable tag holding the option code as a view tag, which checkAttributeView
     * and updateCheckViewEnable read back as a String.
     */
    private fun addSkuMetaCheckableView(groupIndex: Int, tagLayout: RadioTagLayout, option: MetaOption?) {
        if (option == null) return
        val tagTv = CheckedTextView(context)
        tagTv.setTextSize(12f)
        tagTv.gravity = Gravity.CENTER
        tagTv.setText(option.name)
        tagTv.setTag(R.id.tag_for_view, option.code)
        tagTv.updateStatus(mDetailData?.isBaoJieStyle() == true)

        val dp12 = Utils.dip2px(12)
        tagTv.setPadding(dp12, 0, dp12, 0)
        // Tapping toggles the tag, so tapping a checked option clears that group's selection.
        tagTv.setOnClickListener {
            checkAttributeView(groupIndex, tagLayout, tagTv, tagTv.isChecked.not())
        }

        val lp = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        lp.rightMargin = Utils.dip2px(10)
        lp.topMargin = lp.rightMargin
        lp.height = Utils.dip2px(28)
        tagLayout.addView(tagTv, lp)
    }

    /**
     * Applies a selection change in a fixed order: the view state, the slot in mSelectAttributes,
     * the single-choice state in the tag layout, the enabled state of all options, then the full
     * refresh. Enablement and refresh both depend on the updated array.
     */
    private fun checkAttributeView(groupIndex: Int, tagLayout: RadioTagLayout, view: CheckedTextView, checked: Boolean) {
        view.isChecked = checked

        val optionCode = view.getTag(R.id.tag_for_view) as String
        mSelectAttributes[groupIndex] = if (view.isChecked) optionCode else null
        tagLayout.setCheckedView(view,mDetailData?.isBaoJieStyle() == true)
        updateCheckViewEnable(groupIndex)

        updateCheckedSkuViewData()
    }

    /**
     * For each built group, each option is tried against the selections in the other groups and
     * enabled only if some SKU matches that combination. Optional groups are hidden when none of
     * their options is possible or when nothing is selected anywhere.
     */
    private fun updateCheckViewEnable(currentGroup: Int) {
        val noneChecked = mSelectAttributes.all { it == null }
        val attributeGroupCount = findViewById<LinearLayout>(R.id.mSkuMetaLayout).childCount
        (0 until attributeGroupCount).forEach { groupIndex ->
            val tagView = findViewById<LinearLayout>(R.id.mSkuMetaLayout).getChildAt(groupIndex)
            val tagLayout = tagView.findViewById<RadioTagLayout>(R.id.mSkuTagLayout)
            val optionCount = tagLayout.childCount
            var hasEnabledAttr = false
            // A copy with this group's own slot cleared, so the group's current choice does not
            // limit its alternatives.
            val selectAttrs = Array<String?>(mSelectAttributes.size, { null })
            mSelectAttributes.forEachIndexed { attrIndex, s ->
                if (attrIndex != groupIndex) {
                    selectAttrs[attrIndex] = s
                }
            }
            (0 until optionCount).forEach { optionIndex ->
                val view = tagLayout.getChildAt(optionIndex) as CheckedTextView
                val optionCode = view.getTag(R.id.tag_for_view) as String
                selectAttrs[groupIndex] = optionCode
                view.isEnabled = containsTuple(selectAttrs)
                view.updateStatus(mDetailData?.isBaoJieStyle() == true)
                if(view.isEnabled){
                    hasEnabledAttr = true
                }
            }

            val shouldHide = !hasEnabledAttr && mOptionAttrGroups.contains(groupIndex)
            val shouldHideAll = noneChecked && mOptionAttrGroups.contains(groupIndex)
            tagView.visibility = if(shouldHide || shouldHideAll) View.GONE else View.VISIBLE
        }
    }

    /**
     * True when some SKU equals the tuple at every non-null position. For example, [red, null]
     * matches SKUs [red, L] and [red, $], while [red, M] matches only a SKU with exactly those
     * codes. Null lists give false.
     */
    private fun containsTuple(tuple: Array<String?>): Boolean {
        return mSkuList?.any {
            val skuAttrs = it.localAttrs
            skuAttrs?.let {
                var matchAll = true
                for (i in 0 until tuple.size) {
                    val attrCode = tuple[i]
                    if (attrCode != null && skuAttrs[i] != attrCode) {
                        matchAll = false
                        break
                    }
                }
                matchAll
            } ?: false
        } ?: false
    }

    /**
     * Gathers the non-null selected codes, then returns the first SKU in list order whose non-"$"
     * codes are all among them. For example, with [red, $] listed before [red, L], choosing red
     * alone resolves to the first SKU, and choosing red and L also does, because its only code is
     * included.
     */
    private fun getCurrentSkuEntity(): SkuEntityData? {
        val codes = Array<String>(mSelectAttributes.count { it != null }, init = { "" })
        var index = 0
        mSelectAttributes.forEach {
            if (it != null) {
                codes[index++] = it
            }
        }

        val targetCode = mSkuList?.firstOrNull {
            val skuAttrs = it.localAttrs?.filter { attr -> attr != "$" }
            skuAttrs != null && codes.asList().containsAll(skuAttrs)
        }
        return targetCode
    }

    /**
     * 跳转图片广场
     *
     */
    private fun gotoPictureSquare(picPath: String?, skuId: String?) {
        if (mDetailData != null) {
            val intent = Intent(context, PictureSquareActivity::class.java)
            intent.putExtra("productId", mDetailData!!.productId)
            intent.putExtra("picPath", picPath)
            intent.putExtra("skuId", skuId)
            intent.putExtra("imageMode", true)
            intent.putExtra("skuPanel", true)
            context.startActivity(intent)
        }
    }

    /**
     * Any exception from showing the window is printed and swallowed, so a failed show leaves the
     * dialog hidden without crashing the caller.
     */
    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Adds a 10dp top gap above every combo row except the first, using the row's layout position.
     */
    private class ComboProductDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

            val p = view.layoutParams as RecyclerView.LayoutParams


            outRect.top = if (p.viewLayoutPosition != 0) Utils.dip2px(10) else 0
        }
    }

    /**
     * Reads mComboProducts directly at bind and count time, so the list reflects the current field
     * and the selected flags stored on each ComboProduct.
     */
    private inner class ComboProductAdapter : RecyclerAdapter() {

        override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
            val product = mComboProducts?.get(position)

            (holder.itemView as SkuPanelComboProductView).fillData(product)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
            val view = SkuPanelComboProductView(parent.context)

            return RecyclerHolder(view)
        }

        override fun getItemCount(): Int {
            return mComboProducts?.size ?: 0
        }
    }
}
