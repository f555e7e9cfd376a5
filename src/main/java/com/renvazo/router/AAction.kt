/*
 * Holds router action names and their parameter keys, and turns an action name into a haction URL.
 */
package com.renvazo.router

import cn.cyrilin.base.utils.EmptyUtils

object AAction {
    const val actionMagicViewById = "action/magic/view/byId"

    /*参数*/
    const val actionMagicViewById_Key_viewId = "widget_id"
    const val actionMagicViewById_Key_context = "context"
    /**
     * 为action产生url
     */
    @JvmStatic
    fun url(actionName: String?): String {
        if (EmptyUtils.isEmpty(actionName)) {
            return ""
        }
        actionName?.let {
            return if (it.startsWith("haction")) {
                it
            } else "haction://$it"
        }
        throw  NullPointerException()
    }
}
