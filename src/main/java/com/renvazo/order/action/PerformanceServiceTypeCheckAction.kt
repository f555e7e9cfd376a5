/*
 * Switches an order's service type through PerformanceService.changeServiceType and reports the
 * outcome through the router callback. The parameter map must hold a Context and a non-empty
 * "apiParams" map; otherwise the call returns without touching the callback. A progress indicator
 * is shown before the request and dismissed by the first handler given to msubscribe.
 */
package com.renvazo.order.action

import android.content.Context

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.action.HAbstractAction
import com.github.welbetec.android.router.action.HCallback
import com.renvazo.base.checkout.PerformanceServiceTypeCheckData
import com.renvazo.base.toast.ToastUtil
import com.renvazo.order.service.impl.PerformanceService
import com.renvazo.rx.msubscribe

/**
 * 演出下单服务类型切换
 */
class PerformanceServiceTypeCheckAction : HAbstractAction<PerformanceServiceTypeCheckData>() {

    /**
     * Context
     * apiParams: Map<String ,String>
     */
    override fun action(param: Any?, callback: HCallback<PerformanceServiceTypeCheckData>?) {
        super.action(param, callback)
        if (param == null || param !is Map<*, *>) {
            return
        }
        val context = param["context"]
        if (context == null || context !is Context) {
            return
        }

        val apiParams = param["apiParams"]
        if (apiParams == null || apiParams !is Map<*, *>) {
            return
        }

        val apiParamInput = mutableMapOf<String ,String>()
        if(EmptyUtils.isEmpty(apiParams)) {
            return
        }
        // The apiParams entries are copied into a fresh map, so the request gets its own map
        // rather than the caller's.
        apiParamInput.putAll(apiParams as MutableMap<String, String>)

        Utils.showEmptyProgress(context)
        msubscribe(
            PerformanceService.changeServiceType(apiParamInput),
            {
                Utils.dismissProgress()
            },
            {
                callback?.ok(it, null)
            },
            {
                // On failure the error message is shown as a toast before callback.failure is
                // called; on success the data goes to callback.ok with null as the second
                // argument.
                ToastUtil.show(it?.message)
                callback?.failure(it)
            }
        )
    }

}
