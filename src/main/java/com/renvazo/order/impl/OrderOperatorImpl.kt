package com.renvazo.order.impl

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.text.Html
import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.H5URL
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.contact.widget.PhoneNoSelectDialog
import com.afollestad.materialdialogs.MaterialDialog
import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.contact.model.ContactInfo
import com.renvazo.base.model.ArtisanData
import com.renvazo.base.order.model.ArtisanVo
import com.renvazo.base.order.model.BaseOrderEntity
import com.renvazo.base.order.model.OrderItemData
import com.renvazo.base.order.model.ServiceItem
import com.renvazo.base.toast.ToastUtil
import com.renvazo.event.MessageUpdateOrder
import com.renvazo.net.model.BaseResp
import com.renvazo.order.R
import com.renvazo.order.data.protocol.CheckCancelReservationData
import com.renvazo.order.service.impl.OrderServiceImpl
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import org.greenrobot.eventbus.EventBus
import rx.Subscription

/**
 * Handles the order-list item actions. Each action logs analytics and then opens a route, shows a
 * dialog or sends a request. mBiPreMap holds extra analytics fields that are merged into several
 * events.
 */
class OrderOperatorImpl(
        var mContext: Activity,
        var mBiPreBundle: Bundle?,
        var mBiPreMap: Map<String, String?>?) : IOrderOperator {

    override fun clickTopArtisan(orderIndex: Int, orderSeq: String?, artisan: ArtisanData?) {
        artisan ?: return
        dealClickTopArtisan(orderIndex, orderSeq, artisan)
    }

    override fun clickTopArtisan(orderIndex: Int, orderSeq: String?, artisanInfo: ArtisanVo?) {
        artisanInfo ?: return
        dealClickTopArtisan(orderIndex, orderSeq, artisanInfo)
    }

    override fun contactShopManager(orderIndex: Int, orderItem: OrderItemData?) {
        orderItem ?: return
        dealContactShopManager(orderIndex, orderItem)
    }

    override fun reserveService(orderIndex: Int, orderItem: OrderItemData?) {
        orderItem ?: return
        doReserveService(orderIndex, orderItem)
    }

    override fun serviceApplyRefund(orderIndex: Int, serviceItem: ServiceItem?) {
        dealServiceApplyRefund(orderIndex, serviceItem)
    }

    override fun serviceAfterSaleDetail(orderIndex: Int, serviceItem: ServiceItem?) {
        dealServiceAfterSaleDetail(orderIndex, serviceItem)
    }

    override fun serviceApplyAfterSale(orderIndex: Int, serviceItem: ServiceItem?) {
        dealServiceApplyAfterSale(orderIndex, serviceItem)
    }

    override fun serviceRefundDetail(orderIndex: Int, serviceItem: ServiceItem?) {
        dealServiceRefundDetail(orderIndex, serviceItem)
    }

    /**
     * Creates the map on first use and stores it back in mBiPreMap, so later calls share one
     * instance. A non-null map passed in must really be a HashMap at runtime, or the cast throws.
     */
    private fun getPreBiMap(): HashMap<String, String> {
        return if (mBiPreMap != null)
            mBiPreMap as HashMap<String, String>
        else {
            mBiPreMap = HashMap<String, String>()
            mBiPreMap as HashMap<String, String>
        }
    }

    override fun artisanStore(orderIndex: Int, orderItemData: OrderItemData?) {
        orderItemData ?: return
        with(orderItemData) {
            // Both artisan and orderSeq are force-unwrapped, so an item missing either one throws
            // here instead of being ignored.
            dealArtisanStore(artisan!!, orderSeq!!)
        }
    }

    override fun artisanStore(orderIndex: Int, serviceItem: ServiceItem?) {
        serviceItem ?: return
        with(serviceItem) {
            // Same as the order variant: a null artisan or serviceSeq throws.
            dealArtisanStore(artisan!!, serviceSeq!!)
        }
    }

    override fun contactTa(orderIndex: Int, orderItemData: OrderItemData?) {
        orderItemData ?: return
        orderItemData.apply {
            // The scm stays empty when orderSeq is empty, and dealContactTa then skips the entry
            // analytics event.
            var scm = ""
            if (StringUtil.isNotEmpty(orderSeq))
                scm = "order.$orderSeq"
            dealContactTa(orderItemData.imInfo?.imUserId ?: "", artisan, scm)
        }
    }

    override fun contactTa(orderIndex: Int, serviceItem: ServiceItem?) {
        serviceItem ?: return
        serviceItem.apply {
            var scm = ""
            if (StringUtil.isNotEmpty(serviceSeq))
                // Service items use the "serviceseq." prefix, while order items use "order.".
                scm = "serviceseq.$serviceSeq"
            dealContactTa(serviceItem.imInfo?.imUserId ?: "", artisan, scm)
        }
    }

    override fun goPayOrder(orderIndex: Int, orderItem: OrderItemData?) {
        orderItem ?: return
        dealGoPayOrder(orderItem)
    }

    /**
     * 去查看拼团详情
     */
    override fun goPinTuanOrderDetail(orderIndex: Int, orderItem: OrderItemData?) {
        orderItem ?: return
        dealGoPinTuanOrder(orderItem)
    }


    override fun orderCancel(orderIndex: Int, orderItem: OrderItemData?) {
        orderItem ?: return
        dealOrderCancel(orderIndex, orderItem)
    }

    /**
     * 删除订单
     */
    override fun orderDelete(orderIndex: Int, orderItem: OrderItemData?) {
        // Deleting needs a non-empty orderSeq, because it is the key sent to the server.
        if (orderItem == null || StringUtil.isEmpty(orderItem.orderSeq)) return
        dealOrderDelete(orderIndex, orderItem.orderSeq!!, orderItem.productType)
    }

    override fun reBuy(orderIndex: Int, orderItemData: OrderItemData?) {
        orderItemData ?: return
        // orderSeq, product and productId are all required here; a null in any of them throws.
        dealReBuy(orderItemData.orderSeq!!, orderItemData.product!!.productId!!)
    }

    private fun dealReBuy(orderSeq: String, productId: String) {
        val spm = "b-order_list.rebook.$"
        // "scm" goes in before the pre map is merged, so an "scm" key in mBiPreMap overrides it.
        val maps = HashMap<String, String>()
        maps["scm"] = "order.$orderSeq"
        maps.putAll(getPreBiMap())
        AppClickAgent.onEvent(mContext, spm, maps)
        HAnalytics.onEvent(spm, maps)
        val bundle = Bundle()
        bundle.putString("spm_pre", spm)
        bundle.putString("scm_pre", orderSeq)
        bundle.putString("productId", productId)
        HRouter.open(mContext, Utils.open("app/product/detail"), bundle)
    }

    override fun reBuy(orderIndex: Int, serviceItem: ServiceItem?) {
        serviceItem ?: return
        dealReBuy(serviceItem.orderSeq!!, serviceItem.product!!.productId!!)
    }

    override fun cancelReserve(orderIndex: Int, serviceItem: ServiceItem?) {
        serviceItem ?: return
        dealCancelReserve(orderIndex, serviceItem)
    }

    override fun appendComment(orderIndex: Int, serviceItem: ServiceItem?) {

    }

    override fun editComment(orderIndex: Int, serviceItem: ServiceItem?) {
    }

    override fun goComment(orderIndex: Int, serviceItem: ServiceItem?) {
        serviceItem ?: return
        dealGoComment(serviceItem, orderIndex)
    }

    private fun dealGoComment(serviceItem: ServiceItem, orderIndex: Int) {
        val serviceSeq = serviceItem.serviceSeq
        if (StringUtil.isNotEmpty(serviceSeq)) {
            val spm = "b-order_list.comment.$"
            AppClickAgent.onEvent(mContext, spm, "scm=order.$serviceSeq")
            HAnalytics.onEvent(spm, mapOf(Pair("order", serviceSeq)))
        }
    }

    /**
     * 商家确认完成
     */
    override fun serviceNeedConfirm(orderIndex: Int, serviceItem: ServiceItem?) {
        dealServiceNeedConfirm(orderIndex, serviceItem)
    }

    /**
     * Analytics is logged only when orderSeq is non-empty, but the record page opens in every
     * case.
     */
    override fun reserveRecordList(index: Int, orderItem: OrderItemData?) {
        orderItem ?: return
        if (StringUtil.isNotEmpty(orderItem.orderSeq)) {
            val spm = "b-order_list.book_record.$"
            AppClickAgent.onEvent(mContext, spm, "scm=order.${orderItem.orderSeq}")
            HAnalytics.onEvent(spm, mapOf(Pair("order", orderItem.orderSeq) as Pair<String, String>))
        }
        val bundle = Bundle()
        bundle.putString("spm_pre", "b-order_list.book_record.$")
        bundle.putBoolean("is_share", false)
        bundle.putString("url", H5URL.getOrderReserveRecordUrl(orderItem.orderSeq, orderItem.orderProductId))
        HRouter.open(mContext, Utils.open("app/activity/webView"), bundle)
    }

    /**
     * 查询取消预约的信息
     */
    private fun dealCancelReserve(orderIndex: Int, serviceItem: ServiceItem) {
        // Shows progress for the check request. onComplete hides it again, whether the dialog ends
        // up shown or not.
        Utils.showEmptyProgress(mContext)
        val serviceImpl = OrderServiceImpl()
        serviceImpl.checkCancelReservation(serviceItem.serviceSeq, object : RxSubscriber<CheckCancelReservationData>() {
            override fun doNext(reservationData: CheckCancelReservationData) {
                alertCancelReserveDialog(reservationData, orderIndex, serviceItem)
            }

            override fun errorCall(e: RxException) {
                ToastUtil.show(mContext, e.apiMessage)
            }

            override fun onComplete() {
                Utils.dismissProgress()
            }
        })
    }

    /**
     * 取消预约
     */
    private fun alertCancelReserveDialog(reservationData: CheckCancelReservationData, orderIndex: Int, serviceItem: ServiceItem) {
        val content = reservationData.warnMessage
        val confirmRequst = reservationData.confirmMessage
        // The dialog needs both the warning text and the confirm label from the server. If either
        // is empty, the cancel flow stops silently and no dialog appears.
        if (StringUtil.isEmpty(content)) {
            return
        }
        if (StringUtil.isEmpty(confirmRequst)) {
            return
        }
        if (StringUtil.isNotEmpty(serviceItem.serviceSeq)) {
            val spm = "b-order_list.cancel_book.$"
            AppClickAgent.onEvent(mContext, spm, "scm=serviceseq.${serviceItem.serviceSeq}")
            HAnalytics.onEvent(spm, mapOf(Pair("serviceseq", serviceItem.serviceSeq)))
        }
        MaterialDialog.Builder(mContext)
                .title(R.string.label_cancel_reserve)
                .titleColorRes(R.color.cl_200a0a)
                .contentColorRes(R.color.cl_8f9399)
                .content(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(content))
                .positiveColorRes(R.color.cl_2c7edc)
                .positiveText(confirmRequst!!)
                .negativeColorRes(R.color.cl_2c7edc)
                .negativeText("再想想")
                .onNegative { _, _ ->
                    val spm = "b-order_list.cancel_book.0"
                    AppClickAgent.onEvent(mContext, spm, "scm=再想想")
                    HAnalytics.onEvent(spm, mapOf(Pair("title", "再想想")))
                }
                .onPositive { dialog, _ ->
                    dialog.dismiss()
                    cancelReserveRequest(orderIndex, serviceItem)
                    val spm = "b-order_list.cancel_book.1"
                    AppClickAgent.onEvent(mContext, spm, "scm=$confirmRequst")
                    HAnalytics.onEvent(spm, mapOf(Pair("title", confirmRequst)))
                }
                .cancelable(false)
                .show()
    }

    /**
     * 发送取消预约请求
     */
    private fun cancelReserveRequest(orderIndex: Int, serviceItem: ServiceItem) {
        Utils.showEmptyProgress(mContext)
        val serviceImpl = OrderServiceImpl()
        serviceImpl.cancelReservation(serviceItem.serviceSeq, object : RxSubscriber<BaseResp<*>>() {
            override fun doNext(reservationData: BaseResp<*>) {
                // On success, the list is told to refresh this index with the "order" tag. No
                // toast is shown.
                EventBus.getDefault().post(MessageUpdateOrder(orderIndex, "order"))
            }

            override fun errorCall(e: RxException) {
                ToastUtil.show(mContext, e.apiMessage)
            }

            override fun onComplete() {
                Utils.dismissProgress()
            }
        })
    }

    /**
     * 删除订单确认弹框
     */
    private fun dealOrderDelete(orderIndex: Int, orderSeq: String,productType:String?) {
        val maps = HashMap<String, String>()
        maps["order_id"] = orderSeq
        AppClickAgent.onEvent(mContext, "b-order_list.del_order", maps)
        HAnalytics.onEvent("b-order_list.del_order", maps)
        MaterialDialog.Builder(mContext)
                .title(R.string.confirm_delete_order)//标题
                .positiveText(android.R.string.ok)
                .positiveColorRes(R.color.dialog_color)
                .negativeText(android.R.string.cancel)
                .negativeColorRes(R.color.dialog_color)
                .onPositive { _, _ ->
                    deleteOrder(orderSeq,productType, orderIndex)
                }
                .show()
    }

    /**
     * 删除订单
     */
    private fun deleteOrder(orderSeq: String,productType: String?, orderIndex: Int) {
        // The progress for delete is shown with a false flag, unlike the other requests in this
        // class.
        Utils.showEmptyProgress(mContext, false)
        val serviceI = OrderServiceImpl()
        serviceI.orderDelete(orderSeq, productType,object : RxSubscriber<BaseResp<*>>() {
            override fun doNext(baseResp: BaseResp<*>) {
                // Posts "orderDelete" so the list removes the row at orderIndex.
                EventBus.getDefault().post(MessageUpdateOrder(orderIndex, "orderDelete"))
                ToastUtil.show(mContext, "订单删除成功")
            }

            override fun errorCall(e: RxException) {
                // The error toast uses the application context and e.message, while other handlers
                // use apiMessage.
                ToastUtil.show(BaseApplication.getInstance(), e.message)
            }

            override fun onComplete() {
                Utils.dismissProgress()
            }
        })

    }

    /**
     * 处理取消订单逻辑
     */
    private fun dealOrderCancel(orderIndex: Int, orderItem: OrderItemData) {
        val maps = HashMap<String, String>()
        // orderSeq is required; a null throws before any analytics is sent.
        maps["order_id"] = orderItem.orderSeq!!
        AppClickAgent.onEvent(mContext, "200034", maps)
        HAnalytics.onEvent("b-order-list-cancel-order", maps)
        val bundle = Bundle()
        bundle.putString("url", H5URL.getCancelOrderUrl(orderItem.orderSeq, orderItem.status, orderItem.isCombineOrder()))
        bundle.putString("title", mContext.resources.getString(R.string.cancel_order))
        bundle.putBoolean("is_share", false)
        HRouter.open(mContext, Utils.open("app/activity/webView"), bundle)
    }


    /**
     * 拼团详情
     */
    private fun dealGoPinTuanOrder(orderItem: OrderItemData) {
        val maps = HashMap<String, String>()
        maps["order_id"] = orderItem.orderSeq!!
        AppClickAgent.onEvent(mContext, "b-order_list.groupon")
        val bundle = Bundle()
        bundle.putString("url", Utils.getOrderDetailGroupUrl(orderItem.orderSeq!!))
        bundle.putString("title", mContext.resources.getString(R.string.cancel_pintuan_detail))
        bundle.putBoolean("is_share", false)
        bundle.putString("spm_pre", "b-order_list.groupon")
        HRouter.open(mContext, Utils.open("app/activity/webView"), bundle)
    }


    private fun dealGoPayOrder(orderItem: OrderItemData) {
        // Only the "_order_pay_type" value and product_type differ between combined and single
        // orders. Combined orders send "10" plus their productType; others send "1".
        val maps = HashMap<String, String>(10)
        maps["order_id"] = orderItem.orderSeq!!
        AppClickAgent.onEvent(mContext, "b-order_list.pay", maps)
        val bundleWith = Bundle()
        //是否是组合订单
        if (orderItem.isCombineOrder()) {
            //订单支付类型
            bundleWith.putString("_order_pay_type", "10")
            bundleWith.putString("product_type", orderItem.productType)
        } else {
            //订单支付类型
            bundleWith.putString("_order_pay_type", "1")
        }
        //订单支付ID
        bundleWith.putString("order_id", orderItem.orderSeq)
        // The product quantity is optional. The pay page gets no "_order_pay_product_num" when
        // product is null.
        if (orderItem.product != null) {
            bundleWith.putInt("_order_pay_product_num", orderItem.product!!.productQuantity)
        }
        //订单支付金额
        bundleWith.putDouble("_order_pay_amount", orderItem.orderPrice)
        //是否含有服务费
        bundleWith.putBoolean("_order_order_pay_type_extra_fee", false)
        bundleWith.putString("spm_pre", "b-order_list.pay")
        HRouter.open(mContext, Utils.open("app/order/pay"), bundleWith)
    }


    private fun dealContactTa(imUserId: String, artisan: ArtisanData?, scm: String) {
        if (StringUtil.isNotEmpty(scm)) {
            AppClickAgent.onEvent(mContext, "b-order_list.concat.$", "scm=$scm")
        }
        // Sends the IM user info action ahead of time, so it runs before the contact dialog is
        // shown.
        if (StringUtil.isNotEmpty(imUserId)) {
            HRouter.action("haction://action/im/user/info/pre", imUserId)
        }
        // The click index i ends up in the spm. "咨询电话" is added only when a telephone exists, so
        // the index of "电话" moves from 2 to 3 when it is present.
        val list = ArrayList<String>()
        list.add("在线聊天")
        list.add("短信")
        //如果咨询电话存在则 进行显示
        if (StringUtil.isNotEmpty(artisan?.artisanTelephone ?: "")) {
            list.add("咨询电话")
        }
        list.add("电话")
        val dialog = PhoneNoSelectDialog(mContext)
        dialog.setData(list)
        dialog.setOnItemPhoneClickListener(object : PhoneNoSelectDialog.OnItemPhoneClickListener {
            override fun onClick(info: ContactInfo?, s: String?, i: Int) {
                if ("在线聊天".equals(s, ignoreCase = true)) {
                    AppClickAgent.onEvent(mContext, "b-order_list.concat.$i", "scm=在线聊天")
                    if (StringUtil.isNotEmpty(imUserId)) {
                        // Chat opens only with an IM user id. Otherwise the click is logged and
                        // the dialog simply closes.
                        Utils.openIm(imUserId)
                    }
                } else if ("短信".equals(s, ignoreCase = true)) {
                    AppClickAgent.onEvent(mContext, "b-order_list.concat.$i", "scm=短信")
                    JumpUtil.sendSms(mContext, arrayOf(artisan?.artisanMobile ?: ""), "")
                } else if ("咨询电话".equals(s, ignoreCase = true)) {
                    AppClickAgent.onEvent(mContext, "b-order_list.concat.$i", "scm=咨询电话")
                    Utils.makeCall(mContext, artisan?.artisanTelephone ?: "")
                } else if ("电话".equals(s, ignoreCase = true)) {
                    AppClickAgent.onEvent(mContext, "b-order_list.concat.$i", "scm=电话")
                    Utils.makeCall(mContext, artisan?.artisanMobile ?: "")
                }
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * 处理联系他逻辑
     */
    fun dealContactTaSimple(artisanId: String?, phoneNo: String?) {
        // Nothing happens when neither an id nor a phone number is given.
        if (EmptyUtils.isEmpty(artisanId) && EmptyUtils.isEmpty(phoneNo)) {
            return
        }
        val list = ArrayList<String>()
        if (EmptyUtils.isNotEmpty(artisanId)) {
            val url = Utils.action("action/im/user/info/pre")
            HRouter.action(url, artisanId!!)
            list.add("在线聊天")
        }
        // With no phone number, this skips the dialog and opens chat directly with artisanId, then
        // returns. When a phone exists, the dialog lists chat only if artisanId is non-empty.
        if (EmptyUtils.isEmpty(phoneNo)) {
            val url = Utils.action("action/im/openChatUI")
            val query = String.format("?imUserId=%s", artisanId)
            HRouter.action(url + query)
            return
        } else {
            list.add("电话")
            list.add("短信")
        }

        val dialog = PhoneNoSelectDialog(mContext)
        dialog.setData(list)
        dialog.setOnItemPhoneClickListener(object : PhoneNoSelectDialog.OnItemPhoneClickListener {
            override fun onClick(info: ContactInfo?, s: String?, i: Int) {
                if ("在线聊天".equals(s, ignoreCase = true)) {
                    val url = Utils.action("action/im/openChatUI")
                    val query = String.format("?imUserId=%s", artisanId)
                    HRouter.action(url + query)
                } else if ("短信".equals(s, ignoreCase = true)) {
                    JumpUtil.sendSms(mContext, arrayOf(phoneNo), "")
                } else if ("电话".equals(s, ignoreCase = true)) {
                    Utils.makeCall(mContext, phoneNo)
                }
                dialog.dismiss()
            }
        })
        dialog.show()
    }


    private fun dealArtisanStore(artisan: ArtisanData, orderSeq: String) {
        val spm = "b-order_list.ta_shop.$"
        val maps = HashMap<String, String>()
        if (StringUtil.isNotEmpty(orderSeq)) {
            maps["scm"] = "serviceseq.$orderSeq"
        }
        maps.putAll(getPreBiMap())
        AppClickAgent.onEvent(mContext, spm, maps)
        val bundle = Bundle()
        bundle.putString("artisanId", artisan.artisanId!!)
        bundle.putString("artisanName", artisan.artisanName!!)
        bundle.putString("spm_pre", spm)
        HRouter.open(mContext, Utils.open("app/artisan/detail"), bundle)
    }

    /**
     * 商家确认完成
     */
    private fun dealServiceNeedConfirm(orderIndex: Int, serviceItem: ServiceItem?) {
        serviceItem ?: return
        dealServiceNeedConfirm(orderIndex, serviceItem.orderSeq, serviceItem.serviceSeq)
    }

    /**
     * 商家确认完成
     */
    fun dealServiceNeedConfirm(orderIndex: Int, orderSeq: String?, serviceSeq: String?, call: ((Boolean) -> Unit)? = null): Subscription? {
        // Each seq is sent only when non-empty, so the request may carry just one of them.
        val reqMap = NetUtils.getCommonMap()
        if (StringUtil.isNotEmpty(orderSeq)) {
            reqMap["orderSeq"] = orderSeq!!
        }
        if (StringUtil.isNotEmpty(serviceSeq)) {
            reqMap["serviceSeq"] = serviceSeq!!
        }
        Utils.showEmptyProgress(mContext)
        val serviceImpl = OrderServiceImpl()
        return serviceImpl.serviceFinish(reqMap, object : RxSubscriber<BaseResp<*>>() {
            override fun doNext(baseResp: BaseResp<*>) {
                // With a callback, the caller handles the result. Without one, the list gets a
                // "serviceFinish" refresh on both success and failure, so the row reloads either
                // way.
                if (call != null) {
                    call(true)
                } else {
                    EventBus.getDefault().post(MessageUpdateOrder(orderIndex, "serviceFinish"))
                }
                // The success toast is shown in both modes.
                ToastUtil.show(mContext, R.string.msg_service_ensure_finish)
            }

            override fun errorCall(e: RxException) {
                if (null == call) {
                    EventBus.getDefault().post(MessageUpdateOrder(orderIndex, "serviceFinish"))
                } else {
                    call(false)
                }
                ToastUtil.show(e.apiMessage)
            }

            override fun onComplete() {
                Utils.dismissProgress()
            }
        })
    }

    /**
     * 退款详情
     */
    private fun dealServiceRefundDetail(orderIndex: Int, serviceItem: ServiceItem?) {
        // Refund detail needs only serviceSeq; the after-sale screens below also need orderSeq.
        if (serviceItem == null || StringUtil.isEmpty(serviceItem.serviceSeq))
            return
        val spm = "b-order_list.refund_detail"
        AppClickAgent.onEvent(mContext, spm)
        val bundle = Bundle()
        bundle.putString("url", Utils.getOrderCancelDetail(serviceItem.serviceSeq))
        bundle.putString("title", "退款详情")
        bundle.putBoolean("is_share", false)
        bundle.putString("spm_pre", spm)
        HRouter.open(mContext, Utils.open("app/activity/webView"), bundle)
    }


    /**
     * 申请售后
     */
    private fun dealServiceApplyAfterSale(orderIndex: Int, serviceItem: ServiceItem?) {
        if (serviceItem == null || StringUtil.isEmpty(serviceItem.orderSeq) || StringUtil.isEmpty(serviceItem.serviceSeq))
            return
        val bundle = Bundle()
        val spm = "b-order_list.after_sale.$"
        AppClickAgent.onEvent(mContext, spm, "scm=serviceseq.${serviceItem.serviceSeq}")
        bundle.putString("url", Utils.getOrderApplyAfterSaleUrl(serviceItem.orderSeq, serviceItem.serviceSeq, serviceItem.status))
        bundle.putString("title", mContext.resources.getString(R.string.after_sale))
        // The order index is passed along so the web page can tag the list refresh for this row.
        bundle.putInt("_key_order_index", orderIndex)
        bundle.putBoolean("is_share", false)
        HRouter.open(mContext, Utils.open("app/activity/webView"), bundle)
    }

    /**
     * 售后详情
     */
    private fun dealServiceAfterSaleDetail(orderIndex: Int, serviceItem: ServiceItem?) {
        if (serviceItem == null || StringUtil.isEmpty(serviceItem.orderSeq) || StringUtil.isEmpty(serviceItem.serviceSeq))
            return

        val spm = "b-order_list.after_sale_detail.$"
        AppClickAgent.onEvent(mContext, spm, "scm=serviceseq.${serviceItem.serviceSeq}")

        val bundle = Bundle()
        bundle.putString("url", Utils.getOrderAfterSaleDetailUrl(serviceItem.orderSeq, serviceItem.serviceSeq, serviceItem.status, serviceItem.afterSaleCode))
        bundle.putString("title", mContext.resources.getString(R.string.after_sale_detail))
        bundle.putInt("_key_order_index", orderIndex)
        bundle.putBoolean("is_share", false)
        HRouter.open(mContext, Utils.open("app/activity/webView"), bundle)
    }

    /**
     * 处理服务申请退款
     */
    private fun dealServiceApplyRefund(orderIndex: Int, serviceItem: ServiceItem?) {
        if (serviceItem == null || StringUtil.isEmpty(serviceItem.serviceSeq) || StringUtil.isEmpty(serviceItem.orderSeq))
            return
        val spm = "b-order_list.refund"
        // Logs serviceSeq under an "order_id=" scm label.
        AppClickAgent.onEvent(mContext, spm, "scm=order_id=${serviceItem.serviceSeq}")
        val bundle = Bundle()
        bundle.putString("url", H5URL.getCancelServiceUrl(serviceItem.serviceSeq, serviceItem.orderSeq, serviceItem.status))
        bundle.putString("title", mContext.resources.getString(R.string.cancel_order))
        bundle.putInt("_key_order_index", orderIndex)
        bundle.putBoolean("is_share", false)
        bundle.putString("spm_pre", spm)
        HRouter.open(mContext, Utils.open("app/activity/webView"), bundle)
    }


    /**
     * 预约
     */
    private fun doReserveService(orderIndex: Int, item: OrderItemData) {
        // This treats the item as a BaseOrderEntity to read orderSeq and isCombineOrder; the
        // item's own productType is still read below.
        val orderData = item as BaseOrderEntity
        val spm = "200572"
        val maps = LinkedHashMap<String, String>()
        // The pre map is merged before the seq check, so an empty seq returns with no event sent.
        maps.putAll(getPreBiMap())
        val curOrderSeq = orderData.orderSeq
        // Two guards: null returns first, then an empty string returns too.
        curOrderSeq ?: return
        if (StringUtil.isEmpty(curOrderSeq)) {
            return
        }
        maps["order_seq"] = curOrderSeq
        AppClickAgent.onEvent(mContext, spm, maps)
        val bundle = Bundle()
        bundle.putString("spm_pre", spm)
        bundle.putString("scm_pre", curOrderSeq)
        bundle.putString("url", H5URL.getOrderDetailUrl(orderData.orderSeq, orderData.isCombineOrder()))
        bundle.putString("order_seq", curOrderSeq)
        if (StringUtil.isNotEmpty(item.productType)) {
            bundle.putString("product_type", item.productType!!)
        }
        bundle.putBoolean("is_share", false)
        bundle.putString("title", mContext.resources.getString(R.string.order_detail_title))
        bundle.putInt("_key_order_index", orderIndex)
        HRouter.open(mContext, Utils.open("app/activity/webView"), bundle)
    }


    private fun dealContactShopManager(orderIndex: Int, orderItem: OrderItemData) {
        // The trailing dot is completed with "$" for the entry event and with the click index for
        // item events. For example, index 1 gives "b-order_list.contact_leader.1".
        val spm = "b-order_list.contact_leader."
        val orderSeq = orderItem.orderSeq
        if (StringUtil.isNotEmpty(orderSeq)) {
            AppClickAgent.onEvent(mContext, spm + "$", "scm=order_seq=$orderSeq")
        }
        val imInfo = orderItem.imInfo
        if (imInfo != null && StringUtil.isNotEmpty(imInfo.imUserId)) {
            HRouter.action("haction://action/im/user/info/pre", imInfo.imUserId)
        }
        val list = ArrayList<String>()
        list.add("在线聊天")
        list.add("短信")
        //如果咨询电话存在则 进行显示
        val artisan = orderItem.artisan
        if (StringUtil.isNotEmpty(artisan?.artisanTelephone ?: ""))
            list.add("咨询电话")
        list.add("电话")
        val dialog = PhoneNoSelectDialog(mContext)
        dialog.setData(list)
        dialog.setOnItemPhoneClickListener(object : PhoneNoSelectDialog.OnItemPhoneClickListener {
            override fun onClick(info: ContactInfo?, s: String?, i: Int) {
                if ("在线聊天".equals(s, ignoreCase = true)) {
                    if (imInfo != null) {
                        if (StringUtil.isNotEmpty(imInfo.imUserId)) {
                            // Unlike dealContactTa, a chat click is logged only when an IM user id
                            // exists.
                            AppClickAgent.onEvent(mContext, spm + "$i", "scm=在线聊天")
                            Utils.openIm(imInfo.imUserId)
                        }
                    }
                } else if ("短信".equals(s, ignoreCase = true)) {
                    AppClickAgent.onEvent(mContext, spm + "$i", "scm=短信")
                    JumpUtil.sendSms(mContext, arrayOf(artisan?.artisanMobile ?: ""), "")
                } else if ("咨询电话".equals(s, ignoreCase = true)) {
                    AppClickAgent.onEvent(mContext, spm + "$i", "scm=咨询电话")
                    Utils.makeCall(mContext, artisan?.artisanTelephone ?: "")
                } else if ("电话".equals(s, ignoreCase = true)) {
                    AppClickAgent.onEvent(mContext, spm + "$i", "scm=电话")
                    Utils.makeCall(mContext, artisan?.artisanMobile ?: "")
                }
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * 处理头部技师点击
     */
    private fun dealClickTopArtisan(orderIndex: Int, orderSeq: String?, artisan: ArtisanData) {
        // Without an artisanId there is no shop to open, so the click is ignored.
        if (StringUtil.isEmpty(artisan.artisanId)) return
        goArtisanShop(orderSeq, artisan.artisanId!!)
    }

    /**
     * 处理头部技师点击
     */
    private fun dealClickTopArtisan(orderIndex: Int, orderSeq: String?, artisan: ArtisanVo) {
        if (StringUtil.isEmpty(artisan.artisanId)) return
        goArtisanShop(orderSeq, artisan.artisanId!!)
    }

    /**
     * 进入技师店铺
     */
    private fun goArtisanShop(orderSeq: String?, artisanId: String) {
        val spm = "b-order_list.artisan.$"
        // scmPre is built even for a null orderSeq. It goes into the map only when the seq is
        // non-empty, but the bundle always gets it.
        val scmPre = "order.$orderSeq"
        val maps = LinkedHashMap<String, String>()
        if (StringUtil.isNotEmpty(orderSeq)) {
            maps["scm"] = scmPre
        }
        maps["artisan_id"] = artisanId
        // Entries from mBiPreMap override "scm" and "artisan_id" when they share a key.
        maps.putAll(getPreBiMap())
        AppClickAgent.onEvent(mContext, spm, maps)
        val bundle = Bundle()
        bundle.putString("spm_pre", spm)
        bundle.putString("scm_pre", scmPre)
        bundle.putString("artisanId", artisanId)
        HRouter.open(mContext, Utils.open("app/artisan/detail"), bundle)
    }

    /**
     * 物流
     */
    override fun orderLogistics(orderIndex: Int, item: BaseOrderEntity) {
        val spm = "订单列表页_查看物流"
        val maps = LinkedHashMap<String, String>()
        maps.putAll(getPreBiMap())
        val curOrderSeq = item.orderSeq
        // Logistics needs a non-empty orderSeq; the pre-map merge above already ran, but nothing
        // is sent before this return.
        curOrderSeq ?: return
        if (StringUtil.isEmpty(curOrderSeq)) {
            return
        }
        maps["order_seq"] = curOrderSeq
        AppClickAgent.onEvent(mContext, spm, maps)
        val bundle = Bundle()
        bundle.putString("spm_pre", spm)
        bundle.putString("scm_pre", curOrderSeq)
        bundle.putString("url", H5URL.getOrderLogistics(curOrderSeq))
        bundle.putBoolean("is_share", false)
        // Only the logistics page sets webviewtype 1; the other web pages in this class leave it
        // unset.
        bundle.putInt("webviewtype", 1)
        HRouter.open(mContext, Utils.open("app/activity/webView"), bundle)
    }
}
