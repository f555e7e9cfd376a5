/*
 * Sends cart requests to the cart service created on the coupon host and hands the results to the
 * caller's RxSubscriber. Each method starts from NetUtils.getCommonMap(), adds its own keys, and
 * calls one CartService endpoint. It then applies RxUtil.rxSchedulerHelper() and, in every method
 * except exchange, RxUtil.handleMyResult(). The returned Subscription lets the caller cancel the
 * call. update chooses one of three endpoints from its flags.
 */
package com.renvazo.shopping.cart.api

import android.text.TextUtils

import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.NetUtils

import com.renvazo.net.model.BaseResponseV3
import com.renvazo.rx.RxSubscriber
import com.renvazo.rx.RxUtil
import com.renvazo.shopping.cart.api.model.CartDataListInfo
import com.renvazo.shopping.cart.api.model.CartSkuCountInfo

import common.retrofit.RTHttpClient

import rx.Subscription

object CartApi {
    /**
     * 购物车 Service
     */
    private val service = RTHttpClient.create(CartService::class.java, Config.NEW_COUPON_HOST)

    /*
    * 加入购物车
    * */
    @JvmStatic
    fun add(skuIds: List<String>, amount: Int, subscriber: RxSubscriber<CartSkuCountInfo>): Subscription {
        // Values are typed Any because "skus" holds a list of maps, not a string. The common map
        // is copied in first, so the keys added below overwrite any common keys with the same
        // name.
        val params = mutableMapOf<String, Any>()
        params.putAll(NetUtils.getCommonMap())
        // Every id gets the same amount. For example, ids [a, b] with amount 2 become [{skuId=a,
        // skuNum=2}, {skuId=b, skuNum=2}].
        val skus = skuIds.map { skuId ->
            val sku = mutableMapOf<String, Any>()
            sku["skuId"] = skuId
            sku["skuNum"] = amount
            return@map sku
        }
        params["skus"] = skus
        return this.service
            .add(params)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(subscriber)
    }

    /**
     * 获取sku的数量
     * */
    @JvmStatic
    fun skuCount(subscriber: RxSubscriber<CartSkuCountInfo>): Subscription {
        val params = mutableMapOf<String, String>()
        params.putAll(NetUtils.getCommonMap())
        return this.service.skuCount(params)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(subscriber)
    }

    /*
    * 获取购物车列表数据
    * */
    fun list(subscriber: RxSubscriber<CartDataListInfo>): Subscription {
        val params = NetUtils.getCommonMap()
        return this.service.list(params)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(subscriber)
    }

    /**
     * 删除
     * 修改购买数量
     * 修改选中状态
     * */
    fun update(skuIds: List<String>, delete: Boolean, amount: Int, selected: Boolean, subscriber: RxSubscriber<CartDataListInfo>): Subscription {
        val params = NetUtils.getCommonMap()
        // The branch order sets priority: delete wins even when amount > 0. A positive amount
        // changes the quantity of the first id only. Otherwise, including amount 0 or negative,
        // the call only sets the selection state of all ids.
        return when {
            delete -> {
                // The ids are sent as one comma-joined string, so [a, b] becomes "a,b".
                params["skuIds"] = TextUtils.join(",", skuIds)
                this.service
                    .delete(params)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .subscribe(subscriber)
            }
            amount > 0 -> {
                // first() throws NoSuchElementException on an empty list, so this branch needs at
                // least one id.
                params["skuId"] = skuIds.first()
                params["skuNum"] = amount.toString()
                this.service.updateAmount(params)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .subscribe(subscriber)
            }
            else -> {
                params["skuIds"] = TextUtils.join(",", skuIds)
                params["select"] = selected.toString()
                this.service.updateSelect(params)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .subscribe(subscriber)
            }
        }
    }

    fun exchange(oldSku: String, newSku: String, skuNum: Int, subscriber: RxSubscriber<BaseResponseV3>): Subscription {
        val params = NetUtils.getCommonMap()
        params["sourceSkuId"] = oldSku
        params["targetSkuId"] = newSku
        params["sourceSkuNum"] = skuNum.toString()
        // handleMyResult is not applied here, so the subscriber receives the raw BaseResponseV3.
        return this.service.exchange(params).compose(RxUtil.rxSchedulerHelper()).subscribe(subscriber)
    }
}
