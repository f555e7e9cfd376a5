/*
 * Fetches live-room data over HTTP as RxJava Observables. Each call starts from the shared common
 * parameter map, adds fraud-check parameters, sets its own keys, and then calls LiveProductService
 * on NEW_COUPON_HOST. The scheduler transformer is applied first and the result-unwrapping
 * transformer second.
 */
package com.renvazo.product.live

import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.NetUtils
import com.renvazo.rx.RxUtil
import com.renvazo.util.FraudMetrixUtil
import common.retrofit.RTHttpClient
import rx.Observable

object LiveProductApi {

    /**
     * The page size is fixed at 20, and page is sent as its decimal string, so page 2 is sent as
     * "2".
     */
    fun list(roomId: String, anchorId: String, page: Int): Observable<LiveProductListData> {
        val map = NetUtils.getCommonMap()
        map.putAll(FraudMetrixUtil.getFraudParams())
        map["liveRoomCode"] = roomId
        map["page"] = "" + page
        map["itemsPerPage"] = "20"
        return RTHttpClient.create(LiveProductService::class.java, Config.NEW_COUPON_HOST)
                .getProductLiveList(map).compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
    }

    fun liveInfo(shopId: String): Observable<LiveRoomInfo> {
        val map = NetUtils.getCommonMap()
        map.putAll(FraudMetrixUtil.getFraudParams())
        // The shop id is sent under the organizationId key.
        map["organizationId"] = shopId
        return RTHttpClient.create(LiveProductService::class.java, Config.NEW_COUPON_HOST)
                .getRoomBriefInfo(map).compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
    }

}
