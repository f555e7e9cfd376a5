/*
 * Lets the user choose a shop artisan for an order through a router action and, when needed, a
 * service date as well. It checks the parameter map, fetches the shop's artisans with the given
 * API parameters, and shows them in a selection dialog. Choosing an artisan whose timeValid is
 * true, or one with an empty id, returns that artisan through the callback straight away.
 * Otherwise the artisan's service times are loaded and a date dialog is shown, and the artisan is
 * returned together with the chosen date. The artisan dialog is kept in a field so that the nested
 * callbacks can dismiss it after the date step.
 */
package com.renvazo.order.action

import android.content.Context

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.schedule.view.ScheduleDateDialog

import com.afollestad.materialdialogs.MaterialDialog
import com.github.welbetec.android.router.HRouter
import com.github.welbetec.android.router.action.HAbstractAction
import com.github.welbetec.android.router.action.HCallback
import com.renvazo.base.artisan.model.ArtisanScheduleDateData
import com.renvazo.base.checkout.PreSubmitOrderData
import com.renvazo.base.checkout.ShopArtisanData
import com.renvazo.base.checkout.ShopEmployeeEntity
import com.renvazo.base.toast.ToastUtil
import com.renvazo.order.R
import com.renvazo.order.service.impl.PerformanceService
import com.renvazo.order.widget.performance.PerformanceShopArtisansDialog
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.rx.msubscribe
import com.renvazo.util.isContactShop

import java.util.Date

class PerformanceShopArtisanAction : HAbstractAction<ShopEmployeeEntity>() {
    /**
     * Held as a field because the selection lambda is created before the dialog exists, and that
     * lambda must dismiss the dialog that contains it.
     */
    private var performanceShopArtisansDialog: PerformanceShopArtisansDialog? = null
    override fun action(param: Any?, callback: HCallback<ShopEmployeeEntity>?) {
        super.action(param, callback)
        // If a parameter is missing or has the wrong type, this method returns without calling the
        // callback, so the caller gets neither ok nor complete.
        if (param !is Map<*, *>) {
            return
        }
        val paramMap: Map<String, Any?> = param as Map<String, Any?>

        val context = paramMap["context"]
        if (context !is Context) {
            return
        }

        val preSubmitData = paramMap["preSubmitData"]
        if (preSubmitData !is PreSubmitOrderData) {
            return
        }

        val checkArtisanIdValue = paramMap["checkArtisanId"]
        // A missing, non-string or empty value becomes "", which is passed to the dialog as the
        // preselected artisan id.
        val checkArtisanId = if (checkArtisanIdValue is String && EmptyUtils.isNotEmpty(checkArtisanIdValue)) checkArtisanIdValue else ""

        val apiParams = paramMap["apiParams"]
        if (apiParams !is Map<*, *>) {
            return
        }
        val apiMap: Map<String, String> = apiParams as Map<String, String>
        if (EmptyUtils.isEmpty(apiMap)) {
            return
        }

        // Copied into a fresh mutable map so the artisan-specific stock request can be derived
        // from it later without touching the caller's map.
        val map = mutableMapOf<String, String>()
        map.putAll(apiMap)

        Utils.showEmptyProgress(context)
        msubscribe(PerformanceService.getShopArtisans(map), {
            Utils.dismissProgress()
        }, { data ->
            val shopArtisanData = data ?: ShopArtisanData(null, "")
            // A null response was already replaced by an empty ShopArtisanData. Here a list that
            // EmptyUtils treats as empty is replaced by a new ArrayList, so the dialog gets a list
            // rather than null.
            if (EmptyUtils.isEmpty(shopArtisanData.shopArtisans)) {
                shopArtisanData.shopArtisans = ArrayList<ShopEmployeeEntity>()
            }
            performanceShopArtisansDialog = PerformanceShopArtisansDialog(context, shopArtisanData, checkArtisanId, { shopArtisan ->

                // Artisans without a valid time slot need a service date picked first
                if (shopArtisan.timeValid == true || !EmptyUtils.isNotEmpty(shopArtisan.artisanId)) {
                    // On this direct path, ok receives null as its second argument.
                    performanceShopArtisansDialog?.dismiss()
                    callback?.ok(shopArtisan, null)
                    callback?.complete()
                } else {
                    var mapStock = mutableMapOf<String, String>()
                    mapStock.putAll(map)
                    // Removing reserveTime and adding employeeId makes the service-times request
                    // target the chosen artisan. For example, {a=1, reserveTime=x} becomes {a=1,
                    // employeeId=42}.
                    mapStock.remove("reserveTime")
                    mapStock.put("employeeId", shopArtisan.artisanId ?: "")
                    loadArtisanStock(context, mapStock, preSubmitData, { date ->
                        performanceShopArtisansDialog?.dismiss()
                        // A null date still reports success, but passes a plain Any() instead, so
                        // the second argument is never null on this path.
                        if (date != null) {
                            callback?.ok(shopArtisan, date)
                        } else {
                            callback?.ok(shopArtisan, Any())
                        }
                        callback?.complete()
                    })
                }
            })
            // On a request error only a toast is shown, and the callback is never completed.
            performanceShopArtisansDialog?.show()
        }, { error ->
            run {
                ToastUtil.show(error?.message)
            }
        })
    }


    /**
     * Adds the reserve-day count, the product and project versions from preSubmitData, and
     * allowTips=1 to the passed map, changing it in place. It then loads the service times and
     * hands a non-null result to the date dialog, whose selection reaches call.
     */
    internal fun loadArtisanStock(context: Context, mapStock: MutableMap<String, String>, preSubmitData: PreSubmitOrderData, call: (date: Date?) -> Unit) {
        mapStock.put("dateCount", "" + Settings.getReserveday())

        val productInfo = preSubmitData.productInfo
        if (productInfo != null) {
            mapStock.put("productVersion", productInfo.productVersion ?: "")
            mapStock.put("projectCode", productInfo.projectCode ?: "")
            mapStock.put("projectVersion", productInfo.projectVersion ?: "")
        }

        mapStock.put("allowTips", "1")
        Utils.showEmptyProgress(context)
        PerformanceService.loadServiceTimes(mapStock).subscribe(object : RxSubscriber<ArtisanScheduleDateData>() {
            override fun onComplete() {
                Utils.dismissProgress()
            }

            override fun doNext(artisanStockData: ArtisanScheduleDateData?) {
                // A null result never invokes call, so the artisan dialog stays open and the
                // action callback does not complete.
                if (artisanStockData == null) return
                updateArtisanStockDateViewData(context, artisanStockData, preSubmitData) { date -> call(date) }
            }

            override fun errorCall(error: RxException?) {
                error ?: return
                // For errors flagged by isContactShop, a dialog titled with the API message
                // appears. For a shop with isCity set, its positive button opens the routed chat
                // action. Otherwise it opens IM with the shop's imUserId, or shows an error toast
                // when that id is empty.
                if (error.isContactShop()) {
                    MaterialDialog.Builder(context)
                            .title(error.apiMessage)
                            .negativeText("取消")
                            .positiveText(if (preSubmitData.shopInfo != null && preSubmitData.shopInfo!!.isCity) "联系客服" else "联系店铺")
                            .positiveColorRes(R.color.cl_f1a162)
                            .onPositive { _, _ ->
                                if (preSubmitData.shopInfo != null && preSubmitData.shopInfo!!.isCity) {
                                    HRouter.action("haction://action/im/open/qiyuChat", context)
                                } else {
                                    val imUserId = preSubmitData.shopInfo?.imUserId
                                    if (EmptyUtils.isNotEmpty(imUserId)) {
                                        Utils.openIm(imUserId, preSubmitData.shopInfo?.shopId)
                                    } else {
                                        ToastUtil.showShort(R.string.im_user_info_error)
                                    }
                                }
                            }
                            .show()
                } else {
                    ToastUtil.show(error.message)
                }
            }
        })
    }


    /**
     * Every selection made in the date dialog is passed on unchanged to call.
     */
    internal fun updateArtisanStockDateViewData(context: Context, artisanStockData: ArtisanScheduleDateData, preSubmitData: PreSubmitOrderData, call: (date: Date?) -> Unit) {
        val dialog = ScheduleDateDialog(context, true, object : ScheduleDateDialog.OnSelectListener {
            override fun onSelected(date: Date?, timeSelected: String?) {
                call(date)
            }
        })
        var shopId = ""
        var shopMobile = ""
        preSubmitData.shopInfo?.let {
            shopId = it.shopId ?: ""
            shopMobile = it.shopMobile ?: ""
        }
        // Contact info is attached only when the shop id or the mobile is non-empty. A missing
        // shopInfo leaves both as "", so nothing is attached.
        if (EmptyUtils.isNotEmpty(shopId) || EmptyUtils.isNotEmpty(shopMobile)) {
            dialog.setArtisanContactInfo(shopId, shopMobile)
        }
        dialog.setArtisanStockDate(artisanStockData)
        dialog.show()
    }
}
