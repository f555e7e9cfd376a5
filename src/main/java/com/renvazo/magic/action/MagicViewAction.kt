/*
 * Builds a native View from a parameter map. The map must hold a Context under "context" and a
 * non-empty String under "widget_id". The widget id is looked up through
 * WidgetTypeViewMapper.queryHomeWidget, and the resulting class is instantiated by reflection. A
 * missing key, a wrong type or a null lookup returns null. Reflection failures are logged and also
 * return null.
 */
package com.renvazo.magic.action

import android.content.Context
import android.view.View

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.LogUtils

import com.github.welbetec.android.router.action.HAbstractAction
import com.renvazo.magic.WidgetTypeViewMapper

/**
 * 首页 AA 协议 映射到原生ui类
 *
 */

class MagicViewAction : HAbstractAction<View>() {

    /**
     * AA协议转原生ui类
     */
    override fun action(param: Any?): View? {
        if (param is Map<*, *>) {
            val paramMap = param
            //  上下文
            if (!paramMap.containsKey("context")) {
                return null
            }

            var context: Any? = paramMap["context"]

            if (context == null || context !is Context) {
                LogUtils.e("MagicViewAction ", "Context is null or not <? extends Context>:[AAction.actionMagicViewById_Key_viewId]")
                return null
            }
            //  widget id
            if (!paramMap.containsKey("widget_id")) {
                return null
            }

            var widgetId = paramMap["widget_id"]
            if (widgetId == null || widgetId !is String || EmptyUtils.isEmpty(widgetId)) {
                LogUtils.e("MagicViewAction ", "WidgetId is Empty:[AAction.actionMagicViewById_Key_viewId]")
                return null
            }
            try {
                var homeWidget = WidgetTypeViewMapper.queryHomeWidget(widgetId, null)
                homeWidget?.run {
                    // The looked-up class must declare a constructor taking exactly one Context.
                    // Otherwise newInstance throws, and the catch below turns that into a null
                    // result.
                    return getDeclaredConstructor(Context::class.java).newInstance(context) as View
                }
            } catch (e: Exception) {
                LogUtils.e(e)
            }
        }
        return null
    }
}
