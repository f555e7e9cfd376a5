/*
 * Shows a product's coupon descriptions as one row of small white-text labels. On tap it fetches
 * the shop's receivable coupons and opens a coupon-list dialog. Product data arrives through
 * setProductNirvanaDetailData, and a picked SKU arrives through updateCheckedSkuEntityData. Both
 * record the current skuId and rebuild the labels through displayCouponViewData, or hide the whole
 * view when there are no descriptions. A tap logs a click event, then loadCouponList sends a
 * router request with the shop id from the detail data and that skuId. Its success callback passes
 * the result to popCouponListDialog, which routes to a dialog action.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils
import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.github.welbetec.android.router.action.HCallback
import com.renvazo.base.coupon.model.MyCouponItem
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.base.toast.ToastUtil
import com.renvazo.product.R
import com.renvazo.util.ActivityUtils
import kotlinx.android.synthetic.main.product_nirvana_widget_coupon_view.view.*

class ProductNirvanaCouponView : ProductNirvanaBaseLinearLayoutView {

    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    // Holds the sku last supplied by setProductNirvanaDetailData or by a non-null
    // updateCheckedSkuEntityData. The click event, the exposure event and the coupon request all
    // read it; before any data arrives it is null and the event strings carry the text null.
    private var skuId: String? = null

    private fun init(context: Context?) {
        inflate(context, R.layout.product_nirvana_widget_coupon_view, this)
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(Utils.dip2px(15), 0, 0, 0)
        setBackgroundResource(R.color.cl_white)
        // The click event is logged before the request, so it is recorded even when loadCouponList
        // returns early because an id is missing.
        setOnClickListener {
            AppClickAgent.onEvent(BaseApplication.getInstance(),
                    "b-product.CouponsList.\$",
                    "scm=skuId.$skuId")
            loadCouponList()
        }
    }

    // Passes the current activity and the coupon list to a routed dialog action under the keys
    // KEY_ACTIVITY_Data and COUPON_DATA; an empty list is passed through as well.
    private fun popCouponListDialog(couponList: List<MyCouponItem?>) {
        if (context == null) {
            return
        }
        val param = HashMap<String, Any>()
        param["KEY_ACTIVITY_Data"] = ActivityUtils.getInstance().currentActivity
        param["COUPON_DATA"] = couponList
        HRouter.action(
                Utils.action("action/product/receive/coupon/list/dialog"),
                param)
    }

    private fun loadCouponList() {
        // Without detail data there is no shop id, so a tap before data is set does nothing.
        val detail = productNirvanaDetailData ?: return

        val shopId = detail.productSubInfo?.shop?.id
        val skuId = skuId
        // Both ids must be non-empty; otherwise no request is sent and clickEvent is skipped too.
        if (EmptyUtils.isEmpty(shopId) || EmptyUtils.isEmpty(skuId)) {
            return
        }

        val paramMap = NetUtils.getCommonMap()
        paramMap["shopId"] = shopId
        paramMap["skuId"] = skuId
        HRouter.action(Utils.action("action/product/receive/coupon/list"),
                paramMap,
                object : HCallback<List<MyCouponItem?>> {
                    override fun ok(t: List<MyCouponItem?>?, extras: Any?) {
                        // A null or empty result becomes an empty list, so the dialog still opens
                        // after any successful response.
                        val couponItems = ArrayList<MyCouponItem?>()
                        if (EmptyUtils.isNotEmpty(t)) {
                            couponItems.addAll(t!!)
                        }
                        popCouponListDialog(couponItems)
                    }

                    override fun start() {
                    }

                    override fun complete() {
                    }

                    override fun failure(error: Throwable?) {
                        // On failure only a toast is shown and no dialog opens.
                        ToastUtil.show("\u4f18\u60e0\u5238\u5217\u8868\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5")
                    }
                })

        // Runs right after the request is dispatched, not when it completes.
        this.clickEvent()
    }

    // When a SKU is given, only its couponsDesc counts, and the product-level coupons are checked
    // only when skuEntity is null. Content counts as empty unless some entry is a non-empty
    // string, so ["", ""] is empty.
    override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?): Boolean {
        if (skuEntity != null) {
            return !EmptyUtils.isNotEmpty(skuEntity.couponsDesc?.firstOrNull { EmptyUtils.isNotEmpty(it) })
        }
        return !EmptyUtils.isNotEmpty(detailData?.coupons?.firstOrNull { EmptyUtils.isNotEmpty(it) })
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)
        // skuId is recorded before the empty check, so later events use this product's sku even
        // when the view is hidden.
        skuId = detailData?.skuId
        val coupons = detailData?.coupons
        if (EmptyUtils.isEmpty(coupons)) {
            visibility = View.GONE
            return
        }

        displayCouponViewData(coupons!!)
    }

    override fun updateCheckedSkuEntityData(skuEntity: SkuEntityData?) {
        super.updateCheckedSkuEntityData(skuEntity)
        // A null SKU leaves the current skuId and labels unchanged.
        if (skuEntity == null) {
            return
        }
        skuId = skuEntity.skuId
        if (EmptyUtils.isEmpty(skuEntity.couponsDesc)) {
            visibility = View.GONE
            return
        }

        displayCouponViewData(skuEntity.couponsDesc!!)
    }

    private fun displayCouponViewData(coupons: List<String>) {
        if (EmptyUtils.isEmpty(coupons)) {
            visibility = View.GONE
            return
        }

        // Old labels are removed first, so each call replaces the row instead of appending to it.
        mCouponLayout.maxLines = 1
        mCouponLayout.removeAllViews()

        coupons.forEachIndexed { index, item ->
            if (EmptyUtils.isNotEmpty(item)) {
                val textView = TextView(context)
                textView.text = item
                val vPadding = Utils.dip2px(5)
                val hPadding = Utils.dip2px(9)
                textView.setPadding(hPadding, vPadding, hPadding, vPadding)
                textView.setBackgroundResource(R.drawable.img_xiangqing_tiaket)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F)
                textView.setTextColor(ContextCompat.getColor(context, R.color.cl_white))
                textView.gravity = Gravity.CENTER
                val layoutParams = MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // index also counts skipped empty strings: for ["", "A"] the label A still gets
                // the 5dp left gap.
                if (index > 0) {
                    layoutParams.leftMargin = vPadding
                }
                mCouponLayout.addView(textView, layoutParams)
            }
        }

        // Both the inner layout and this view are made visible, which undoes a GONE set by an
        // earlier call that had no coupons.
        mCouponLayout.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        exposureEvent()

        // Logged on every attach with type=2, using whatever skuId is set at that moment.
        AppClickAgent.onEvent(BaseApplication.getInstance(),
                "b-product.CouponsList.\$",
                "scm=skuId.$skuId|type=2")

    }
}
