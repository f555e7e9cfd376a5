/*
 * Router action that finds the reserve address through another router action and stores that
 * address's district ids in CitySettings as one comma-joined string. It always returns null at
 * once, and the store happens later inside the subscriber. Nothing is fetched when the target is
 * the business areaId check route and an area id is already saved.
 */
package com.renvazo.address.action

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter
import com.github.welbetec.android.router.action.HAbstractAction
import com.github.welbetec.android.router.action.HCallback
import com.renvazo.address.service.impl.AddressServiceImpl
import com.renvazo.address.settings.CitySettings
import com.renvazo.base.address.model.Address
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber

import cn.cyrilin.base.utils.LogUtils

import android.text.TextUtils

class AreaIdAction: HAbstractAction<String?>() {
    override fun action(): String? {
        super.action()
        // The route comparison ignores case.
        if("action/check/address/business/areaId".equals(router_target,true)  && EmptyUtils.isNotEmpty(CitySettings.getAreaId())){
            return null
        }
        val address = HRouter.action(Utils.action("action/address/getReserveAddress/display")) as Address?
        if(address!=null){
            refreshAreaId(address,null)
        }
        return null
    }

    /*
     * 地址变更接口
     */
    private fun refreshAreaId(address: Address, callback: HCallback<String?>?) {
        AddressServiceImpl().loadAddressDistinct(address, object : RxSubscriber<Array<Int>>() {
            override fun doNext(arrayList: Array<Int>?) {
                if (arrayList != null && arrayList.isNotEmpty()) {
                    // For example, ids [3, 17] are stored as "3,17".
                    val areaId = TextUtils.join(",",arrayList)
                    CitySettings.setAreaId(areaId)
                    if (callback != null)
                        callback.ok(areaId, null)
                }
            }

            override fun errorCall(rxException: RxException) {
                // An error is only logged, and any saved area id stays as it was.
                LogUtils.e(rxException.message)
            }

            override fun onComplete() {

            }

        })
    }
}
