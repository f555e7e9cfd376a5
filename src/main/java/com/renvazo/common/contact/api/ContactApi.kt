/*
 * Builds query maps for the two privacy-number endpoints and calls them through a ContactService
 * proxy created for each call against the "im" host. Each result is composed through
 * RxUtil.combineSchedulerResult, turning the Observable of BaseResp into an Observable of the bare
 * payload type.
 */
package com.renvazo.common.contact.api

import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings

import com.renvazo.common.contact.ContactSource
import com.renvazo.common.contact.ContactType
import com.renvazo.host.HostConfig
import com.renvazo.rx.RxUtil

import common.retrofit.RTHttpClient

import rx.Observable

object ContactApi {

    fun getPrivacyNumberEnable(shopId: String): Observable<PrivacyNumberEnableInfo> {
        val map = NetUtils.getCommonMap()
        map.put("shopId", shopId)

        return RTHttpClient.create(ContactService::class.java, HostConfig.get("im"))
                .getPrivacyNumberEnable(map)
                .compose(RxUtil.combineSchedulerResult<PrivacyNumberEnableInfo>())
    }

    /**
     * The caller side always sends callUserType "1" with the user id from Settings, while the
     * called side sends the numeric value of type as a string.
     */
    fun getPrivacyNumber(myNumber: String,type:ContactType,userId:String,
                         sourceType:ContactSource?,sourceValue:String?): Observable<PrivacyNumber> {
        val map = NetUtils.getCommonMap()

        map.put("callUserType","1")
        map.put("callUserId",Settings.getUserId())

        map.put("callPhone", myNumber)
        map.put("calledUserType", type.value.toString())
        map.put("calledUserId",userId)

        // fromType and fromId are left out of the query when their arguments are null, instead of
        // being sent empty.
        if (sourceType != null) {
            map.put("fromType", sourceType.value)
        }

        if (sourceValue != null) {
            map.put("fromId", sourceValue)
        }

        return RTHttpClient.create(ContactService::class.java, HostConfig.get("im"))
                .getPrivacyNumber(map)
                .compose(RxUtil.combineSchedulerResult<PrivacyNumber>())
    }
}
