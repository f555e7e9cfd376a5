/*
 * Shows SubmitOrderAuthDialog on the Activity passed as "context", handing it the optional "call"
 * and "dismissCall" zero-argument functions from the parameter map; the overload without a
 * callback delegates to the callback overload and returns null.
 */
package com.renvazo.order.action

import android.app.Activity

import com.github.welbetec.android.router.action.HAbstractAction
import com.github.welbetec.android.router.action.HCallback
import com.renvazo.order.widget.SubmitOrderAuthDialog

/**
 * 开通授权弹框
 */
class OrderAuthDialogAction : HAbstractAction<Any>() {

    /**
     * Activity
     * call: returnFunction
     * dismissCall: returnFunction
     */
    override fun action(param: Any?): Any? {
        action(param, null)
        return null
    }

    override fun action(param: Any?, callback: HCallback<Any>?) {
        super.action(param, callback)
        if(param == null || param !is Map<*, *>) {
            return
        }

        val context = param["context"]
        if(context == null || context !is Activity) {
            return
        }

        // A missing key yields null, which is passed to the dialog unchanged.
        val call = param["call"] as Function0<*>?
        val dismissCall = param["dismissCall"] as Function0<*>?

        SubmitOrderAuthDialog(context, call, dismissCall).show()
    }

}
