/*
 * Checkout helper logic lives in one singleton. Boolean checks over PreSubmitData decide whether
 * shop coupons, shop cards and the join card clash, and navigation helpers open the order pages or
 * the address chooser. Other methods build tracking and extra-parameter strings. The network calls
 * report through RxSubscriber callbacks that call Utils.dismissProgress in onComplete. create
 * flattens PreSubmitData and PreSubmitPriceData into the single request map sent to
 * CheckoutApi.createOrder.
 */
package com.renvazo.shopping.checkout.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.H5URL
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.Utils
import com.github.welbetec.android.router.HRouter
import com.renvazo.base.address.model.Address
import com.renvazo.base.checkout.CheckAgreement
import com.renvazo.base.checkout.CheckoutItem
import com.renvazo.base.checkout.JiakeShareInfo
import com.renvazo.base.toast.ToastUtil
import com.renvazo.net.model.BaseResp
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.shopping.checkout.api.CheckoutApi
import com.renvazo.shopping.checkout.api.model.CheckoutCoupon
import com.renvazo.shopping.checkout.api.model.CheckoutProductInfo
import com.renvazo.shopping.checkout.api.model.CreateOrderData
import com.renvazo.shopping.checkout.api.model.PreSubmitData
import com.renvazo.shopping.checkout.api.model.PreSubmitPriceData
import java.io.Serializable

object CheckoutHelper {

    /**
     * Returns true when any order block whose shopId appears in joinCard.shopIds already uses a
     * shop coupon. A null info, block list, join card or shopIds list gives false. The return
     * inside the nested forEach lambdas is a non-local return, so the function exits at the first
     * match.
     */
    fun alreadyUseShopCouponMutexJoinCard(info:PreSubmitData?): Boolean {
        if (info == null) return false
        info.orderBlockList?.run {
            forEach { block -> info.joinCard?.shopIds?.forEach {
                if (it != null && it==block.shopId && block.alreadyUseShopCoupon()){
                    return true
                }
            } }
        }
        return false
    }

    /**
     * 是否使用了店铺优惠券，这部分优惠券与参数 cardShopIds 互斥
     * @param cardShopIds 互斥的 shopId
     * @param info 预订单
     */
    fun alreadyUseShopCoupon(cardShopIds: List<String>?, info: PreSubmitData?): Boolean {
        // A null cardShopIds returns false at once, before info is read. Example: cardShopIds
        // ["a","b"] with a couponed block at shop "b" finds "b" in shopIdOfCouponFlag and returns
        // true.
        var shopIds = cardShopIds ?: return false
        //1,找到已经选择了优惠券的订单列表
        //2，这些订单的店铺id
        //3，两个列表比对，如果存在店铺id相同的（互斥）则无法选择加盟卡
        val shopIdOfCouponFlag = info?.orderBlockList
                ?.filter { it.alreadyUseShopCoupon() }
                ?.map { it.shopInfo?.shopId }
        // A null info or no couponed blocks skips the comparison entirely.
        if (shopIdOfCouponFlag!=null && shopIdOfCouponFlag.isNotEmpty()) {
            shopIds.forEach { if (shopIdOfCouponFlag.contains(it)) return true }
        }
        return false
    }

    fun alreadyUsePlatformShopCoupon(info:PreSubmitData?):Boolean {
        // True only when at least one platform coupon is both selected and isShopBear; a null info
        // or coupon list falls back to false.
        return info?.platformCoupons?.filter { it.selected && it.isShopBear() }
                ?.isNotEmpty() ?: false
    }

    /**
     * Counts selected shop cards, so the result is true when one or more are selected; a null
     * shopCards leaves count at 0.
     */
    fun alreadyUseShopCard(info: PreSubmitData):Boolean{
        var count = 0
        info.shopCards?.forEach { if (it.selected) count++ }
        return count>0
    }

    /**
     * 是否已选择了适用于某个店铺的卡片，卡片与该店铺的优惠券有互斥的关系
     * @param shopId 店铺id
     * @param info 预订单
     */
    fun alreadyUseShopCard(shopId: String?, info: PreSubmitData): Boolean {
        //1,预订单里面没有shopCards的话则直接false
        //2，查找所有的已经选择的卡片如果卡片的shopIds包含shopId则存在冲突并且返回true
        info.shopCards?.forEach {
            // shopId may be null and is passed to contains as is; comparing with true turns a card
            // with null shopIds into no match.
            if (it.selected && it.shopIds?.contains(shopId)==true)
                return true
        }
        return false
    }

    fun alreadyUseJoinCard(info: PreSubmitData):Boolean{
        // A null joinCard counts as not selected.
        return info.joinCard?.isSelected ?: false
    }

    fun goOrderListOrDetail(context: Context, orderIds: List<String>) {
        // Exactly one id opens the web view detail page for that order; zero or several ids open
        // the order list, so first() is never called on an empty list.
        if (orderIds.size == 1) {

            //单个订单跳转订单详情页面
            val data = Bundle()
            data.putString("url", H5URL.getOrderDetailUrl(orderIds.first(), false))
            data.putString("order_seq", orderIds.first())    //订单号
            data.putString("title", "订单详情")
            data.putBoolean("is_share", false)
            HRouter.open(context, Utils.open("app/activity/webView"), data)
        } else {
            //跳转至订单列表页面

            HRouter.open(context, Utils.open("app/order/list"))
        }
    }

    /**
     * Only the first order block's shop is used; when that shop has no name the result is null.
     */
    fun getShopAddressFromPreSubmit(preSubmit: PreSubmitData?): Address? {
        var address: Address? = null
        var shopInfo = preSubmit?.
                orderBlockList?.
                firstOrNull()?.
                shopInfo
        if (shopInfo?.shopName!=null) {
            address = Address()
            address.address = shopInfo.shopAddress
            // Appends the distance after " | " only when it is non-empty. Example: address "X" and
            // distance "1.2km" give "X | 1.2km", and an empty distance gives "X".
            address.addressOnDistance =
                    "${shopInfo.shopAddress}" +
                            "${if(EmptyUtils.isEmpty(shopInfo.userStoreDistance)) "" else " | ${shopInfo.userStoreDistance}"}"
            // The buyer fields come from the stored user settings, not from the shop.
            address.buyerName = Settings.getUsername()
            address.buyerMobile = Settings.getMobile()
            address.serviceAddressType = "studio"
            address.shopName = shopInfo.shopName
        }
        return address
    }

    fun selectAddressViewClick(
            context: Activity,
            productInfo: CheckoutProductInfo?,
            preSubmit: PreSubmitData?,
            address: Address?,
            reserveTime: String?) {

        var isVisitHome = productInfo?.isVisitHome() ?: false
        // The shop address is built only for visit-shop products; every other product passes null,
        // and no shop-address extra is added.
        val actualAddress = if (productInfo?.isVisitShop() ?: false) {
            getShopAddressFromPreSubmit(preSubmit)
        } else {
            null
        }
        var shopInfo = preSubmit?.
                orderBlockList?.
                firstOrNull()?.
                shopInfo
        // Clearing shopInfo here drops the contact_im_id and contact_phone extras below.
        if (productInfo?.showRecommendArtisan == false) shopInfo = null
        val isEntityProduct = productInfo?.isEntityProduct ?: false

        val intent = Intent(context, HRouter.getActivityName(Utils.open("app/order/address/choose")))
        when {
            // A visit-home product sends every SKU id string under productId; all other cases send
            // the single product id.
            isVisitHome -> intent.putExtra("productId", preSubmit?.getAllSkuIdsStr())
            else -> intent.putExtra("productId", productInfo?.productId)
        }
        intent.putExtra("productIdList", preSubmit?.getAllProductIdsStr())
        intent.putExtra("reserveTime", reserveTime)
        // The chooser receives type 2 for visit-home and 0 otherwise.
        intent.putExtra("type", if (isVisitHome) 2 else 0)
        intent.putExtra("entityProduct", isEntityProduct)
        address?.let { intent.putExtra("address", it as Serializable) }
        actualAddress?.let { intent.putExtra("KEY_NEW_SHOP_ADDRESS_", it as Serializable) }
        shopInfo?.let {
            intent.putExtra("contact_im_id", it.shopId)
            intent.putExtra("contact_phone", it.shopMobile)
        }
        // The chosen address returns to this Activity's onActivityResult under request code 101.
        context.startActivityForResult(intent, 101)
    }



    /**
     * Example: content "c", productId "p1", skuId "s1", isOldProduct false and comboIds "c1,c2"
     * produce "scm=c|product.p1+sku.s1+apiVersion.2+comboProductIds.c1,c2|type=3".
     */
    fun getScm(content:String,productId:String?,skuId:String?,isOldProduct:Boolean,comboIds:String?):String{
        var scm = "product."+productId+"+sku."+skuId + "+apiVersion." + if (isOldProduct) {
            "1"
        } else {
            "2"
        }
        // An empty or null comboIds leaves out the comboProductIds segment.
        if (!TextUtils.isEmpty(comboIds)) {
            scm = scm + "+comboProductIds." + comboIds
        }
        scm = "$content|$scm|type=3"
        return "scm=$scm"
    }

    // 返回最后一个含 serviceType 为 1 或 3 商品的订单块中的首个此类商品
    fun getHomeProductInfo(info: PreSubmitData?): CheckoutProductInfo? {
        var homeProductInfo: CheckoutProductInfo? = null
        info?.orderBlockList?.run {
            forEach {
                // The inner it is the product and shadows the order block.
                val productInfo = it.products?.firstOrNull {
                    var type = it.serviceType
                    type==1 || type==3
                }
                // Blocks without a matching product keep the earlier result; later matches
                // overwrite it.
                if (productInfo!=null) {
                    homeProductInfo = productInfo
                }
            }
        }
        return homeProductInfo
    }

    fun getExtraParams(info: PreSubmitData?): Map<String, String> {
        // Products of every block are flattened in block order, and combo entries are dropped
        // before joining.
        val checkoutList: List<CheckoutProductInfo>? = info
                ?.let { it.orderBlockList?.flatMap { it.products ?: listOf() } }
                ?.filter { !it.combo }

        val map  = mutableMapOf<String, String>()
        // Values are joined with commas in matching order. Example: products p1 and p2 give
        // "p1,p2"; a null info or an empty list gives "".
        val productIds= checkoutList?.joinToString(",") { it.productId }
        val skuIds = checkoutList?.joinToString(",") { it.skuId }
        val category = checkoutList?.joinToString(",") { it.category }

        map.put("product", productIds ?: "")
        map.put("sku", skuIds ?: "")
        map.put("category", category ?: "")

        return map
    }

    /**
     * Same three keys as the PreSubmitData overload, but category is always empty here.
     */
    fun getExtraParams(checkoutList: List<CheckoutItem>?): Map<String, String> {
        val map  = mutableMapOf<String, String>()
        val productIds= checkoutList?.joinToString(",") { it.productId }
        val skuIds = checkoutList?.joinToString(",") { it.skuId }

        map.put("product", productIds ?: "")
        map.put("sku", skuIds ?: "")
        map.put("category", "")
        return map
    }

    /**
     * success runs only with non-null data. Null data and request errors both go to errorCall.
     * Inside the subscriber, errorCall.invoke() refers to the lambda parameter, not the overridden
     * method.
     */
    fun checkAgreement(param: Map<String, String>?, success: (CheckAgreement?) -> Unit, errorCall: () -> Unit) {
        CheckoutApi.checkAgreement(param, object : RxSubscriber<CheckAgreement>() {

            override fun onComplete() {
                Utils.dismissProgress()

            }
            override fun doNext(data: CheckAgreement?) {
                if (data==null) errorCall.invoke()
                else success(data)
            }

            override fun errorCall(error: RxException?) {
                LogUtils.e("$error")
                errorCall.invoke()
            }
        })
    }

    /**
     * The response is ignored; only errors are logged, and the caller gets no result.
     */
    fun submitAgreement() {
        CheckoutApi.submitAgreement(object : RxSubscriber<BaseResp<*>>(){
            override fun onComplete() {
                Utils.dismissProgress()
            }

            override fun errorCall(error: RxException?) {
                LogUtils.e("$error")
            }

            override fun doNext(data: BaseResp<*>?) {

            }
        })
    }

    /**
     * Builds the order request from the pre-submit data, price data and address. The result
     * arrives through callback, and failures through errorCall.
     */
    fun create(
            extraMap: Map<String, String>,
            jiakeId: String?,
            jiakeTimeStamp: String?,
            invokeSubFrom: String,
            placeOderSource: Int,
            selectDiscountType: Int,
            info: PreSubmitData,
            priceInfo: PreSubmitPriceData,
            address: Address,
            latitude:String,
            longitude:String,
            callback: (CreateOrderData) -> Unit,
            errorCall: (error: RxException?) -> Unit) {

        val map = mutableMapOf<String, Any>()
        // extraMap is copied first, so any of its keys that match the fixed keys below are
        // overwritten.
        map.putAll(extraMap)

        map["invokeFrom"] = "unify"
        map["invokeSubFrom"] = invokeSubFrom
        map["placeOderSource"] = placeOderSource
        // The pay-stage flag comes from the first product of the first block only; "" when absent.
        map["submitFieldOption"] =
                info.orderBlockList?.firstOrNull()?.products?.firstOrNull()?.payStageFlag ?: ""
        map["selectDiscountType"] = selectDiscountType

        map["name"] = address.buyerName ?: ""
        map["mobile"] = address.buyerMobile ?: ""
        //各店铺订单块及其商品
        var checkoutShopCart = (info.orderBlockList?.map {
            // Each block becomes a map of its id, shopId, local remark and product maps, with ""
            // for a missing shopId or remark.
            mapOf(
                    Pair("orderBlockId", it.orderBlockId),
                    Pair("shopId", it.shopInfo.shopId ?: ""),
                    Pair("remark", it.localRemark ?: ""),
                    Pair("products",
                    it.products.map {
                        var product = mutableMapOf(
                                Pair("skuId", it.skuId),
                                Pair("productId", it.productId),
                                Pair("productNum", it.productNum),
                                Pair("promotionIds", it.promotionIds ?: emptyList<String>()),
                                Pair("productActivityPrice", it.productActivityPrice),
                                Pair("combo", it.combo),
                                Pair("agentId", it.agentId),
                                Pair("reserveTime", it.reserveTime),
                                Pair("reserveArtisanId", it.reserveArtisanId),
                                Pair("recommenderId", it.recommenderId)
                        )
                        // jiakeShareInfo is attached to every product only when both id and
                        // timestamp are non-empty; that check is what the !! below rely on.
                        if (EmptyUtils.isNotEmpty(jiakeId) && EmptyUtils.isNotEmpty(jiakeTimeStamp)) {
                            product.put("jiakeShareInfo", JiakeShareInfo(
                                    jiakeId!!,
                                    jiakeTimeStamp!!)
                            )
                        }

                        // Groupon fields are added only to groupon products, with 0 and "" as
                        // defaults.
                        if (it.isGroupon) {
                            product["promotionType"] = it.promotionType ?: 0
                            product["groupType"] = it.groupType
                            product["grouponId"] = it.grouponId ?: ""
                        }
                        product
                    }
            ))
        }) ?: emptyList()

        // The list is typed Any so the card pseudo-block, a different map shape, can follow the
        // shop blocks.
        val checkoutSendCart = mutableListOf<Any>()
        checkoutSendCart.addAll(checkoutShopCart)

        //卡片部分
        val joinCard = priceInfo.joinCard?.selectCard
        // A selected join card is sent as an extra block with one card product of quantity 1 under
        // the card's merchantId.
        if (joinCard != null) {
            val products = mutableMapOf(
                    Pair("skuId", joinCard.cardId ?: ""),
                    Pair("productId", joinCard.cardId ?: ""),
                    Pair("productNum", 1),
                    Pair("type", "card")
            )

            val shop = mutableMapOf(
                    Pair("shopId", joinCard.merchantId ?: ""),
                    Pair("products", products))

            checkoutSendCart.add(shop as Any)
        }

        map["orderBlockList"] = checkoutSendCart

        // Selected coupons from all shop blocks are listed first, then selected platform coupons;
        // each is sent with version 0.
        val shopCoupon = (info.orderBlockList?.flatMap {
            it.shopCoupons ?: emptyList()
        }?.filter { it.selected == true })
        val platformCoupon = (info.platformCoupons?.filter { it.selected == true })

        val couponList = mutableListOf<CheckoutCoupon>()

        shopCoupon?.run { couponList.addAll(shopCoupon) }
        platformCoupon?.run { couponList.addAll(platformCoupon) }

        val coupons = couponList.map {
            mapOf(
                    Pair("couponId", it.couponId),
                    Pair("version", 0))
        }

        map["coupons"] = coupons

        // The join card flag is sent as the string "1" or "0".
        map["useJoinCard"] = if (info.joinCard?.isSelected == true) "1" else "0"
        // shopCardVids is set whenever shopCards is non-null, as an empty list if none is
        // selected; a null shopCards omits the key.
        info.shopCards?.filter {
            it.selected
        }?.map { it.vid }?.let { map["shopCardVids"] = it }

        // orderPrice is the payable total from the price data, "" when missing.
        map["orderPrice"] = priceInfo.totalPayableFee ?: ""
        CheckoutApi.createOrder(map, latitude, longitude, object : RxSubscriber<CreateOrderData>() {
            override fun onComplete() {
                Utils.dismissProgress()
            }

            // Null data shows a toast and calls neither callback nor errorCall.
            override fun doNext(data: CreateOrderData?) {
                if (data == null) {
                    ToastUtil.show("提交订单异常，数据返回为空")
                } else {
                    callback.invoke(data)
                }
            }

            // Request errors are passed to the caller unchanged; onComplete still dismisses the
            // progress indicator.
            override fun errorCall(error: RxException?) {
                errorCall.invoke(error)
            }
        }
        )
    }
}
