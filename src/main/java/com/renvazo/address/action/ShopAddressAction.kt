/*
 * Router action that loads shop addresses for a map of request parameters and gives the callback a
 * list made of each studio's userAddress. An empty map fails at once with an RxException, and a
 * null or non-map parameter gets ok(null). For a real request, start is called before subscribing,
 * then ok or failure follows, and complete is called on completion.
 */
package com.renvazo.address.action

import cn.cyrilin.base.utils.EmptyUtils

import com.github.welbetec.android.router.action.HAbstractAction
import com.github.welbetec.android.router.action.HCallback
import com.renvazo.address.data.repository.AddressRepository
import com.renvazo.base.address.model.Address
import com.renvazo.rx.RxException
import com.renvazo.rx.msubscribe

class ShopAddressAction : HAbstractAction<Any?>() {

    override fun action(param: Any?, callback: HCallback<Any?>?) {
        super.action(param, callback)
        if (param != null && param is Map<*, *>) {
            // The cast is unchecked, so the map's keys and values are not verified to be strings
            // here.
            val hashMap = param as Map<String?, String?>
            if (EmptyUtils.isEmpty(hashMap)) {
                callback?.failure(RxException("到店地址:请求参数不能为空"))
                return
            }
            callback?.start()
            val shopAddressApiCall = AddressRepository().getShopAddressList(hashMap)
            shopAddressApiCall.msubscribe(onComplete = {
                callback?.complete()
            }, onNext = {
                val addressList = arrayListOf<Address>()
                val studioList = it?.studio_list
                if (studioList != null) {
                    // A null studio_list still produces ok with an empty list, not null.
                    for (entity in studioList) {
                        addressList.add(entity.userAddress)
                    }
                }
                callback?.ok(addressList, null)
            }, onError = {
                callback?.failure(it)
            })
        } else {
            callback?.ok(null, null)
        }
    }

}
